/*
 * Logs in as a user with read-only access, waits for the device overview and opens the alarms
 * view. It then checks that the Acknowledge All button exists there but is not visible.
 */
package com.renvirel.paconsole2.view.panels.alarmshistory;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.view.panels.palhome.overview.DeviceOverview;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Status > Alarms with read-only access: the history is shown without Acknowledge All.
 */
class AlarmHistoryReadOnlyTest {

    @Test
    void aReadOnlyUserSeesTheAlarmsWithoutAcknowledgeAll() throws Exception {
        Console.start("-u", "viewer", "-c", "viewer123");
        waitFor(() -> Console.find(DeviceOverview.class, DeviceOverview::isShowing) != null);
        Console.click(i18n.MI_ALARMS);
        // Waiting for the alarms hint text makes sure the panel is built before its buttons are
        // searched.
        waitFor(() -> Console.feedback().equals("Alarms stay in this list until they are acknowledged. The full history is kept under Logs."));
        // The button is matched by its localized label rather than by a field, so the check holds
        // whatever the layout.
        assertFalse(onEdt(() -> Console.find(StylableButton.class, b -> i18n.ACKALL.getUserString().equals(b.getText())).isVisible()));
    }
}

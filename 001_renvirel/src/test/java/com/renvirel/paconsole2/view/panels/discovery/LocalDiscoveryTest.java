/*
 * Logs in, opens the local devices view of device 1, and exercises its two port checkboxes and the
 * Save button that starts discovery. One test turns serial on, starts a search, and checks both
 * the saved settings and the end message. The other clears both ports, checks that the button
 * disables and shows a hint, then turns USB back on. Both tests share one console, so the checkbox
 * state carries over between them.
 */
package com.renvirel.paconsole2.view.panels.discovery;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Device > Local Devices (settings: USB on, serial off). The Discover button of an empty device
 * list leads here too (see EmptyDeviceListPanelTest).
 */
class LocalDiscoveryTest {
    private static EngineServer engine;

    @BeforeAll
    static void showLocalDevices() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(1);
        Console.click(i18n.MI_DEVICE);
        Console.click(i18n.MI_LOCALDEVICES);
        // Both port checkboxes must be showing before either test clicks them.
        waitFor(() -> port(0) != null && port(1) != null);
    }

    @Test
    void discoveryRunsOverTheChosenPortsAndEnds() throws Exception {
        onEdt(() -> {
            port(0).doClick();
            // Clicking column 0 turns serial on while USB is already on, so both columns read 1 in
            // the settings row below.
            Console.button(i18n.SAVE).doClick();
            // Running, until the engine reports it has ended.
            assertFalse(Console.button(i18n.SAVE).isEnabled());
            return null;
        });
        eventually(() -> Console.sql(engine, "select enableserial, enableusb from localdiscoverysettings where id = 1").equals(List.of("1", "1")));
        waitFor(() -> Console.feedback().equals("Discovery has finished.") && Console.button(i18n.SAVE).isEnabled());
    }

    @Test
    void withNoPortChosenDiscoveryCannotStart() throws Exception {
        onEdt(() -> {
            // Serial is cleared only if it is set, because the other test may have left it on. USB
            // is clicked off unconditionally.
            if (port(0).isSelected())
                port(0).doClick();
            port(1).doClick();
            return null;
        });
        waitFor(() -> !Console.button(i18n.SAVE).isEnabled());
        // With neither port chosen, the button stays disabled and the feedback line explains why.
        assertEquals("Select Serial, USB or both before searching for devices.", onEdt(Console::feedback));
        onEdt(() -> {
            port(1).doClick();
            return null;
        });
        // Turning USB back on must re-enable the button.
        waitFor(() -> Console.button(i18n.SAVE).isEnabled());
    }

    /** The Serial (0) or USB (1) checkbox. */
    private static GridCellCheckbox port(int col) {
        return Console.find(GridCellCheckbox.class, c -> c.isShowing() && c.getColNumber() == col
                && SwingUtilities.getAncestorOfClass(LocalDiscovery.class, c) != null);
    }
}

/*
 * Checks the device list against the seeded engine. It reads the state text shown for each device.
 * It checks that a click on a name cell sets the selected device and swaps the home panel:
 * DeviceOverview for UPS 1, DeviceUnavailable for UPS 5. It checks that the offline panel follows
 * rowstatus and state values written straight into the database, and that it returns after logging
 * out and in without a logged StackOverflowError. Finally it checks that an inserted alarm appears
 * in the state cell's tooltip. The helpers find a name cell by its text, then the DeviceStateIcon
 * with the same parent and y. home() reads the HomePanelContainer's first child. All tests share
 * one engine and one capture of error records.
 */
package com.renvirel.paconsole2.view.panels.palhome.devices;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.startup.HomePanelContainer;
import com.renvirel.paconsole2.util.debug.LogLevel;
import com.renvirel.paconsole2.view.panels.palhome.offline.DeviceUnavailable;
import com.renvirel.paconsole2.view.panels.palhome.overview.DeviceOverview;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.logging.LogRecord;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The device list: each device with its state and alarm, and a click on a row choosing the home
 * panel, the offline panel for the offline UPS 5 of seed-start.sql, also when logging in again.
 */
class DevicesTest {
    /**
     * Kept so tests can change devices and alarms rows directly with Console.sql.
     */
    private static EngineServer engine;
    /** What the console logs at the error level. */
    private static List<LogRecord> errors;

    @BeforeAll
    static void start() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        // Error-level records are captured from startup on, so the relogin test can look for
        // throwables logged at any point.
        errors = Console.logged("com.renvirel", LogLevel.ERROR);
    }

    @Test
    void aClickOnARowShowsThePanelOfTheDeviceOrItsOfflinePanel() throws Exception {
        // The list fills after login, so both state cells must exist before their text is read.
        waitFor(() -> stateCell("UPS 1") != null && stateCell("UPS 5") != null);
        assertEquals("Normal", onEdt(() -> stateCell("UPS 1").getText()));
        assertEquals("Offline", onEdt(() -> stateCell("UPS 5").getText()));

        Console.mouseClick(onEdt(() -> nameCell("UPS 1")));
        // The condition needs both the controller's selected id and the panel type, so it holds
        // only once the home panel has actually been replaced.
        waitFor(() -> AppController.get().getSelectedDeviceId() == 1 && home() instanceof DeviceOverview);

        Console.mouseClick(onEdt(() -> nameCell("UPS 5")));
        waitFor(() -> AppController.get().getSelectedDeviceId() == 5 && home() instanceof DeviceUnavailable);
        // The offline panel's large status text for UPS 5 matches its state cell.
        assertEquals("Offline", onEdt(() -> offlineText()));
    }

    @Test
    void theOfflinePanelShowsTheRowStatusAndGivesWayWhenTheDeviceIsActiveAgain() throws Exception {
        // There is no @TestMethodOrder in this class, so each test selects UPS 5 itself instead of
        // relying on an earlier test.
        Console.selectDevice(5);
        waitFor(() -> home() instanceof DeviceUnavailable);
        // RowStatus notReady = 3, active = 1; DeviceState normal = 0.
        Console.sql(engine, "update devices set rowstatus = '3' where id = 5");
        // The text changes without a new selection, showing that the offline panel reacts to the
        // row's status in the database.
        waitFor(() -> "Not ready: some required settings are missing".equals(offlineText()));
        // An active row in the normal state must replace the offline panel with the overview.
        Console.sql(engine, "update devices set rowstatus = '1', state = '0' where id = 5");
        waitFor(() -> home() instanceof DeviceOverview);
        // State 5 is offline, as noted above, so UPS 5 is offline again for the other tests that
        // expect it.
        Console.sql(engine, "update devices set state = '5' where id = 5");
    }

    @Test
    void theOfflinePanelShowsAgainAfterLoggingOutAndIn() throws Exception {
        Console.selectDevice(5);
        waitFor(() -> home() instanceof DeviceUnavailable);
        Console.logOutAndIn();
        // Both the offline text and a comm status starting with "Logged in to " are needed: the
        // panel has returned and the new session is up.
        waitFor(() -> "Offline".equals(offlineText()) && AppController.get().getAppView().getCommStatusMsg().startsWith("Logged in to "));
        // Among the throwables carried by the captured error records, none may be a
        // StackOverflowError.
        assertTrue(Console.thrown(errors).stream().noneMatch(StackOverflowError.class::isInstance));
    }

    @Test
    void theStateCellOfADeviceInAlarmTellsTheAlarm() throws Exception {
        // An unacknowledged alarm in the device's state category (DeviceState offline = 5).
        Console.sql(engine, "insert into alarms (rowstatus, acknowledged, category, date, datecleared, description, detail, deviceid, objectkey, time)"
                + " values ('1', '0', '5', '2024-07-02 08:00:00+00:00', '', 'Lost contact', 'No answer from the UPS', '5', '855638030', '08:00:00')");
        // The MOUSE_ENTERED event is sent again on every poll, so the tooltip is reread after a
        // fresh hover until the inserted alarm shows up in it.
        waitFor(() -> {
            DeviceStateIcon cell = stateCell("UPS 5");
            cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 2, 2, 0, false));
            // The expected text is the alarm's detail followed by " - Unacknowledged", since the
            // row was inserted with acknowledged '0'.
            return "No answer from the UPS - Unacknowledged".equals(cell.getToolTipText());
        });
    }

    /** The cell that shows the device's name in its row of the device list. */
    private static Component nameCell(String deviceName) {
        // Any component type under a Devices panel can match, as long as its label or text equals
        // the name.
        return Console.find(Component.class, c -> SwingUtilities.getAncestorOfClass(Devices.class, c) != null && deviceName.equals(text(c)));
    }

    private static DeviceStateIcon stateCell(String deviceName) {
        Component name = nameCell(deviceName);
        // A state icon with the same parent and y as the name cell sits in the same row. Null is
        // returned while the name is missing, so waitFor can poll.
        return name == null ? null : Console.find(DeviceStateIcon.class, i -> i.getParent() == name.getParent() && i.getY() == name.getY());
    }

    private static String text(Component c) {
        // Components that are neither labels nor text components yield null, so they never match a
        // name.
        return c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
    }

    private static Component home() {
        HomePanelContainer container = Console.find(HomePanelContainer.class, c -> true);
        // The first child of the HomePanelContainer is the panel currently shown; an empty
        // container gives null.
        return container.getComponentCount() == 0 ? null : container.getComponent(0);
    }

    /** The large status text of the offline panel. */
    private static String offlineText() {
        DeviceUnavailable panel = Console.find(DeviceUnavailable.class, Component::isShowing);
        // Null when no offline panel is showing, so the "...".equals(offlineText()) checks in
        // waitFor fail instead of throwing.
        return panel == null ? null : panel.getStatusLabel().getText();
    }
}

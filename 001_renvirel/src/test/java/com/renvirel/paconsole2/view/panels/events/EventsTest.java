/*
 * Logs in, opens the events view of device 1, and flips the Enabled checkboxes of two event rows.
 * It then saves and checks each row's rowstatus in the engine's events table. The helper ties an
 * event name to its checkbox through the grid row number, searching only inside the Events panel.
 */
package com.renvirel.paconsole2.view.panels.events;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.grid.GridCell;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Device > Events of the UPS: On Battery is enabled, Self Test Started is not.
 */
class EventsTest {
    private static EngineServer engine;

    @BeforeAll
    static void showTheUpsEvents() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(1);
        Console.click(i18n.MI_DEVICE);
        Console.click(i18n.MI_EVENTS);
        // Setup waits until both event rows and their checkboxes are showing.
        waitFor(() -> enabled("Self Test Started") != null && enabled("On Battery") != null);
    }

    @Test
    void anEventIsEnabledAndAnotherDisabled() throws Exception {
        onEdt(() -> {
            // Checking the starting state first means each expected rowstatus follows from a
            // single click.
            assertFalse(enabled("Self Test Started").isSelected());
            assertTrue(enabled("On Battery").isSelected());
            enabled("Self Test Started").doClick();
            enabled("On Battery").doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        // RowStatus active 1, notInService 2
        eventually(() -> Console.sql(engine, "select rowstatus from events where id = 2002").equals(List.of("1")));
        eventually(() -> Console.sql(engine, "select rowstatus from events where id = 2000").equals(List.of("2")));
    }

    /** The Enabled checkbox on the row of the named event. */
    private static GridCellCheckbox enabled(String event) {
        Component name = Console.find(Component.class, c -> c instanceof GridCell && c.isShowing()
                && ((GridCell<?>) c).getCellContents().equals(event) && SwingUtilities.getAncestorOfClass(Events.class, c) != null);
        // This returns null while the name cell is not yet showing, which lets setup's waitFor
        // keep checking. The checkbox is whichever one in the Events panel shares the name cell's
        // row number.
        return name == null ? null : Console.find(GridCellCheckbox.class, c -> c.isShowing()
                && c.getRowNumber() == ((GridCell<?>) name).getRowNumber() && SwingUtilities.getAncestorOfClass(Events.class, c) != null);
    }
}

/*
 * Logs in, opens the loads view of device 2 and waits for its four status lamps. One test turns
 * the main load off with the main buttons and turns the one off load on through a lamp's popout,
 * checking the mainloads and loads rows. The other edits a description plus a ramp and a shed
 * action in their popouts, and checks the text each cell shows. It then saves and checks the
 * stored values. Both tests share one console, so each sees whatever the other left.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.model.constants.RampAction;
import com.renvirel.paconsole2.model.constants.ShedAction;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.buttons.JComboBoxChooser;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.properties.dateandtime.TimeSpinner;

import java.awt.event.MouseEvent;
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
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Device > Loads of the PDU: switch the main load and a load, and set a load's description, ramp
 * and shed.
 */
class LoadsTest {
    private static EngineServer engine;

    @BeforeAll
    static void showThePduLoads() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(2);
        Console.click(i18n.MI_DEVICE);
        Console.click(i18n.MI_LOADS);
        // Four showing lamps, one per load, mark the view as loaded.
        waitFor(() -> Console.findAll(PopoutLoadStatusLamp.class, l -> l.isShowing()).size() == 4);
    }

    @Test
    void theMainLoadAndAPoppedOutLoadSwitchAndTheTotalsShow() throws Exception {
        // The totals labels must match in full, units included, e.g. "Total power: 770 W".
        waitFor(() -> label("Total current: 6.4 A") != null && label("Total power: 770 W") != null);

        onEdt(() -> {
            mainButtons().getOffButton().doClick();
            return null;
        });
        // Switching the main load off is expected to store state 1 with execute back at 0.
        eventually(() -> Console.sql(engine, "select state, execute from mainloads where id = 2").equals(List.of("1", "0")));
        waitFor(() -> mainButtons().getOnButton().isVisible() && mainButtons().getOnButton().isEnabled()
                && !mainButtons().getOffButton().isVisible());

        // Load 3 is the one load that is off.
        onEdt(() -> {
            // The one lamp reading Off is found by its text. A single left click at (2, 2)
            // dispatched to it opens that load's buttons in a LoadButtonsPopout window.
            PopoutLoadStatusLamp<?, ?> lamp = Console.find(PopoutLoadStatusLamp.class, l -> l.isShowing() && l.getText().equals("Off"));
            lamp.dispatchEvent(new MouseEvent(lamp, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor(() -> popoutButtons() != null && popoutButtons().getOnButton().isEnabled());
        onEdt(() -> {
            popoutButtons().getOnButton().doClick();
            return null;
        });
        // Load 3 is row id 2002, and switching it on is expected to store state 2 with execute 0.
        eventually(() -> Console.sql(engine, "select state, execute from loads where id = 2002").equals(List.of("2", "0")));
    }

    @Test
    void aLoadsDescriptionRampAndShedAreSavedAsEntered() throws Exception {
        // The description cell is found by its current text. It belongs to load id 2001, which is
        // checked after the save.
        Console.type(onEdt(() -> Console.find(GridCellText.class, c -> c.isShowing() && c.getText().equals("Core switch"))), "Core switch A");

        // Ramp and shed popouts are found by the summary their cell shows, which changes once they
        // are edited.
        RampShedEditorPopout ramp = onEdt(() -> rampShed("Load 3: remain off (delay 00:00)"));
        Console.open(ramp);
        onEdt(() -> {
            // No delay goes with remaining off; one goes with turning on.
            assertFalse(spinner(ramp).isEnabled());
            // Choosing turn-on-after-delay enables the spinner, and 90 seconds is then set as the
            // delay.
            chooser(ramp).setSelectedItem(RampAction.onAfterDelay);
            spinner(ramp).setSeconds(90);
            assertTrue(spinner(ramp).isEnabled());
            ramp.getDlg().dispose();
            return null;
        });
        RampShedEditorPopout shed = onEdt(() -> rampShed("Load 2: remain on (delay 00:00)"));
        Console.open(shed);
        onEdt(() -> {
            // Choosing turn-off-after-delay with 45 seconds gives load 2 a delayed shed.
            chooser(shed).setSelectedItem(ShedAction.offAfterDelay);
            spinner(shed).setSeconds(45);
            shed.getDlg().dispose();
            return null;
        });
        // The summaries show delays as minutes and seconds: 90 s reads 01:30 and 45 s reads 00:45.
        assertEquals("Load 3: turn on after 01:30", onEdt(ramp::getText));
        assertEquals("Load 2: turn off after 00:45", onEdt(shed::getText));
        // The load that can't be switched has no ramp or shed to edit.
        assertNull(onEdt(() -> rampShed("Not controllable")));
        // Exactly two labels read Not controllable, standing where the ramp and shed editors of
        // the unswitchable load would be.
        assertEquals(2, (int) onEdt(() -> Console.findAll(GridCellLabel.class, c -> c.isShowing() && c.getText().equals("Not controllable")).size()));

        Console.press(i18n.SAVE);
        eventually(() -> Console.sql(engine, "select description from loads where id = 2001").equals(List.of("Core switch A")));
        // The delayed ramp and shed actions both store code 1, with their delays stored in
        // seconds: 90 and 45.
        eventually(() -> Console.sql(engine, "select rampaction, rampdata from loads where id = 2002").equals(List.of("1", "90")));
        eventually(() -> Console.sql(engine, "select shedaction, sheddata from loads where id = 2001").equals(List.of("1", "45")));
    }

    private static StylableLabel label(String text) {
        return Console.find(StylableLabel.class, l -> l.isShowing() && l.getText().equals(text));
    }

    private static LoadButtons<?, ?> mainButtons() {
        // The main buttons are the LoadButtons that are not inside a LoadButtonsPopout window,
        // which keeps them apart from the popout's own buttons.
        return Console.find(LoadButtons.class, b -> b.isShowing() && !(SwingUtilities.getWindowAncestor(b) instanceof LoadButtonsPopout));
    }

    private static LoadButtons<?, ?> popoutButtons() {
        return Console.find(LoadButtons.class, b -> b.isShowing() && SwingUtilities.getWindowAncestor(b) instanceof LoadButtonsPopout);
    }

    private static RampShedEditorPopout rampShed(String text) {
        return Console.find(RampShedEditorPopout.class, c -> c.isShowing() && c.getText().equals(text));
    }

    private static JComboBoxChooser chooser(RampShedEditorPopout cell) {
        return (JComboBoxChooser) find(cell, JComboBoxChooser.class);
    }

    private static TimeSpinner spinner(RampShedEditorPopout cell) {
        return (TimeSpinner) find(cell, TimeSpinner.class);
    }

    /**
     * Returns the first direct child of the popout's editor content that has the given type, or
     * null if there is none.
     */
    private static Object find(RampShedEditorPopout cell, Class<?> type) {
        for (java.awt.Component c : cell.getCustomEditorContent().getComponents()) {
            if (type.isInstance(c))
                return c;
        }
        return null;
    }
}

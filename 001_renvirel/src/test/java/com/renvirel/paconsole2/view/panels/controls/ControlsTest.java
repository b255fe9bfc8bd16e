/*
 * Logs in as an administrator, selects device 1 and opens its controls view once for both tests.
 * Each test picks a control by name in the controls list, enters any parameters, and presses the
 * button under the i18n.SAVE key. It then checks the engine's controls and controlcommands tables
 * for the command. The helpers find the list and the parameter cell through their ancestor panels,
 * so showing lists or cells elsewhere are ignored.
 */
package com.renvirel.paconsole2.view.panels.controls;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Device > Controls of the UPS: pick a control, enter its parameters, Execute.
 */
class ControlsTest {
    private static EngineServer engine;

    @BeforeAll
    static void showTheUpsControls() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(1);
        Console.click(i18n.MI_DEVICE);
        Console.click(i18n.MI_CONTROLS);
    }

    @Test
    void aPickedControlRunsWithTheParameterEntered() throws Exception {
        pick("Shut Down Output");
        // The parameter cell is found by its default text 120, so it appears only once the sheet
        // of Shut Down Output is shown. After 240 is typed it no longer matches, so it is fetched
        // before typing.
        waitFor(() -> delayCell() != null);
        Console.type(onEdt(ControlsTest::delayCell), "240");
        Console.press(i18n.SAVE);

        // The typed 240 is stored for command 2001, and its execute flag must reach 1 in the
        // controls table.
        eventually(() -> Console.sql(engine, "select value from controlcommands where id = 2001").equals(List.of("240")));
        eventually(() -> Console.sql(engine, "select execute from controls where id = 2001").equals(List.of("1")));
    }

    @Test
    void onlyAvailableDisplayableControlsAreListedAndOneWithoutParametersSaysItWasSent() throws Exception {
        List<String> names = onEdt(() -> {
            List<String> shown = new ArrayList<>();
            ListModel<?> model = list().getModel();
            for (int i = 0; i < model.getSize(); i++)
                shown.add(model.getElementAt(i).toString());
            return shown;
        });
        assertTrue(names.containsAll(List.of("Battery Self Test", "Shut Down Output", "Silence Alarm")), names::toString);
        // Factory Calibration exists on the device but must be filtered out of the list.
        assertFalse(names.contains("Factory Calibration"), names::toString);

        pick("Silence Alarm");
        waitFor(() -> Console.feedback().equals("Silence Alarm takes no parameters. Press Execute to run it."));
        Console.press(i18n.SAVE);
        eventually(() -> Console.sql(engine, "select execute from controls where id = 2002").equals(List.of("1")));
        // After execution the feedback switches from the no-parameters hint to the sent message.
        assertEquals("The Silence Alarm command was sent to the device.", onEdt(Console::feedback));
    }

    private static void pick(String control) throws Exception {
        // The list fills after the view opens, so picking waits until it has entries.
        waitFor(() -> list() != null && list().getModel().getSize() > 0);
        onEdt(() -> {
            JList<?> list = list();
            // Entries are matched by their toString. If none matches, nothing is selected and the
            // waits that follow cannot succeed.
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().equals(control))
                    list.setSelectedIndex(i);
            }
            return null;
        });
    }

    /**
     * Only a showing list inside a ControlsList panel counts, which excludes any other lists on
     * screen.
     */
    private static JList<?> list() {
        return Console.find(JList.class, l -> l.isShowing() && l.getParent() != null
                && SwingUtilities.getAncestorOfClass(ControlsList.class, l) != null);
    }

    private static GridCellText delayCell() {
        return Console.find(GridCellText.class, c -> c.isShowing() && c.getText().equals("120")
                && SwingUtilities.getAncestorOfClass(ControlSheet.class, c) != null);
    }
}

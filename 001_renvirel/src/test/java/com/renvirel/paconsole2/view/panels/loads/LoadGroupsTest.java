/*
 * Logs in, opens the load groups grid of device 2, and edits groups through the grid and each
 * row's members popout, a dialog holding one checkbox per load. The first test adds a group at row
 * 2 and gives it load 3. It saves, switches that load on through a status lamp's popout buttons,
 * then removes the group. The second test shows that unchecking a load in one group frees it for
 * another, and that Cancel discards the change. Both confirm the results in the engine's
 * loadgroups and loads tables.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Device > Load Groups of the PDU (groups Critical with loads 1-2 and Spare with none; load 4
 * can't be switched): add a group of loads, switch it, remove it; who may join which group.
 */
class LoadGroupsTest {
    private static EngineServer engine;

    @BeforeAll
    static void showThePduLoadGroups() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(2);
        Console.click(i18n.MI_DEVICE);
        Console.click(i18n.MI_LOADGROUPS);
        // The members cells of rows 0 and 1, the two existing groups, showing means the grid is
        // loaded.
        waitFor(() -> members(0) != null && members(1) != null);
    }

    @Test
    void aGroupIsAddedWithItsLoadSwitchedAndRemoved() throws Exception {
        // The plus button appends a row, which lands at index 2 after the two existing groups.
        Console.press(i18n.PLUSSIGN);
        waitFor(() -> cell(2, 1) != null);
        Console.type(onEdt(() -> cell(2, 1)), "Storage");
        Console.type(onEdt(() -> cell(2, 2)), "Backup gear");
        LoadGroupEditorPopout members = onEdt(() -> members(2));
        Console.open(members);
        // Load labels are padded to width two, so load 3 reads " 3". It is the only load offered,
        // because loads 1 and 2 belong to Critical and load 4 cannot be switched.
        assertEquals(List.of(" 3"), onEdt(() -> enabled(members)));
        onEdt(() -> {
            checkbox(members, 3).doClick();
            members.getDlg().dispose();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        eventually(() -> !Console.sql(engine, "select id from loadgroups where name = 'Storage' and description = 'Backup gear' and deviceid = '2'").isEmpty());
        // The new group's id is read once its row exists. Load 3, table id 2002, must then carry
        // that id as its groupid.
        String id = Console.sql(engine, "select id from loadgroups where name = 'Storage'").get(0);
        eventually(() -> Console.sql(engine, "select groupid from loads where id = 2002").equals(List.of(id)));

        // The new group switches its load on. Until the console has the saved row, its lamp only
        // warns, and the grid's reload closes a popout, so the lamp is clicked again as a user would.
        waitFor(() -> {
            // Each check first clicks the popout's On button if a popout is open and the button is
            // enabled, then stops. Otherwise, while no popout is open, it sends a single left
            // click at (2, 2) to row 2's lamp, still reading Unknown, to open one. Returning false
            // keeps waitFor trying.
            LoadButtons<?, ?> buttons = popoutButtons();
            if (buttons != null && buttons.getOnButton().isEnabled()) {
                buttons.getOnButton().doClick();
                return true;
            }
            PopoutLoadStatusLamp<?, ?> lamp = lamp(2, "Unknown");
            if (buttons == null && lamp != null)
                lamp.dispatchEvent(new MouseEvent(lamp, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            return false;
        });
        // Switching on is expected to leave state 2 in load 3's row.
        eventually(() -> Console.sql(engine, "select state from loads where id = 2002").equals(List.of("2")));
        // Removed once the grid shows the saved group as it is now, not as it was before the save.
        waitFor(() -> lamp(2, "On") != null);

        onEdt(() -> {
            if (popoutButtons() != null)
                SwingUtilities.getWindowAncestor(popoutButtons()).dispose();
            // Row 2 is selected directly in the row model, so the minus button removes the new
            // group.
            grid().getRowModel().setRowSelected(2, true);
            Console.button(i18n.MINUSSIGN).doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select id from loadgroups where name = 'Storage'").isEmpty());
        // Removing the group resets load 3's groupid to 0.
        eventually(() -> Console.sql(engine, "select groupid from loads where id = 2002").equals(List.of("0")));
    }

    @Test
    void aLoadTakenOutOfOneGroupIsFreeForAnotherUntilCancel() throws Exception {
        LoadGroupEditorPopout critical = onEdt(() -> members(0));
        Console.open(critical);
        onEdt(() -> {
            // Unchecking load 2 in Critical (row 0) changes that cell's text from "1-2" to "1".
            checkbox(critical, 2).doClick();
            critical.getDlg().dispose();
            return null;
        });
        assertEquals("1", onEdt(critical::getText));

        LoadGroupEditorPopout spare = onEdt(() -> members(1));
        Console.open(spare);
        // This is read before Cancel: Spare (row 1) now offers load 2 first, because the unsaved
        // edit freed it.
        List<String> free = onEdt(() -> enabled(spare));
        onEdt(() -> {
            spare.getDlg().dispose();
            // Cancel drops the unsaved edit, so Critical reads "1-2" again and Spare no longer
            // offers load 2.
            Console.button(i18n.CANCEL).doClick();
            return null;
        });
        assertEquals(" 2", free.get(0), free::toString);
        waitFor(() -> members(0) != null && members(0).getText().equals("1-2"));

        LoadGroupEditorPopout spareAgain = onEdt(() -> members(1));
        Console.open(spareAgain);
        assertEquals(false, onEdt(() -> enabled(spareAgain).contains(" 2")));
        onEdt(() -> {
            spareAgain.getDlg().dispose();
            return null;
        });
        // The database never saw the edit: load 2 (id 2001) still has groupid 2000.
        assertEquals(List.of("2000"), Console.sql(engine, "select groupid from loads where id = 2001"));
    }

    private static PropertyGridPanel grid() {
        return Console.find(PropertyGridPanel.class, p -> p.isShowing() && SwingUtilities.getAncestorOfClass(LoadGroups.class, p) != null);
    }

    private static GridCellText cell(int row, int col) {
        return Console.find(GridCellText.class, c -> c.isShowing() && c.getRowNumber() == row && c.getColNumber() == col
                && SwingUtilities.getAncestorOfClass(LoadGroups.class, c) != null);
    }

    private static LoadGroupEditorPopout members(int row) {
        // No panel ancestor check is made, so the row number alone picks the members popout cell.
        return Console.find(LoadGroupEditorPopout.class, c -> c.isShowing() && c.getRowNumber() == row);
    }

    private static PopoutLoadStatusLamp<?, ?> lamp(int row, String state) {
        return Console.find(PopoutLoadStatusLamp.class, l -> l.isShowing() && l.getRowNumber() == row && l.getText().equals(state));
    }

    private static LoadButtons<?, ?> popoutButtons() {
        return Console.find(LoadButtons.class, b -> b.isShowing() && SwingUtilities.getWindowAncestor(b) instanceof LoadButtonsPopout);
    }

    private static GridCellCheckbox checkbox(LoadGroupEditorPopout cell, int load) {
        for (Component c : cell.getCustomEditorContent().getComponents()) {
            // Each child is cast to a checkbox and matched by its %2d label, e.g. load 3 gives "
            // 3". A load with no checkbox gives null.
            if (((GridCellCheckbox) c).getText().equals(String.format("%2d", load)))
                return (GridCellCheckbox) c;
        }
        return null;
    }

    /** The loads the group may take, by label. */
    private static List<String> enabled(LoadGroupEditorPopout cell) {
        List<String> loads = new ArrayList<>();
        for (Component c : cell.getCustomEditorContent().getComponents()) {
            // Disabled checkboxes are loads the group may not take, such as loads held by another
            // group.
            if (c.isEnabled())
                loads.add(((GridCellCheckbox) c).getText());
        }
        return loads;
    }
}

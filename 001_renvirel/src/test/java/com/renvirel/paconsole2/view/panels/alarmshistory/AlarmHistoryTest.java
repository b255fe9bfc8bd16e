/*
 * Drives the alarms view of a console logged in as an administrator through three tests that run
 * in a fixed order and share one engine and its alarm table. The first checks the five initial
 * alarms and the totals. The second acknowledges one alarm and removes another by their
 * checkboxes. The third uses Acknowledge All on what remains. Each later test depends on the rows
 * the earlier one left, so reordering the tests or running one alone changes the expected data.
 * The helpers read the grids' cell models rather than painted text.
 */
package com.renvirel.paconsole2.view.panels.alarmshistory;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.panels.palhome.overview.DeviceOverview;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Status > Alarms, its totals and history, and the acknowledgement of one alarm by its box
 * and of all by Acknowledge All: an active alarm is acknowledged, an inactive one removed.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AlarmHistoryTest {
    /**
     * The engine behind the console, kept so every test can query its alarms table with
     * Console.sql.
     */
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        // The console opens on the overview of the device it selects.
        waitFor(() -> Console.find(DeviceOverview.class, DeviceOverview::isShowing) != null);
        Console.click(i18n.MI_ALARMS);
        // Five filled Detail rows mark the history as loaded before any test runs.
        waitFor(() -> history().size() == 5);
    }

    @Test
    @Order(1)
    void theTotalsCountTheAlarmsByStateAndTheHistoryListsActiveOnesFirst() throws Exception {
        onEdt(() -> {
            assertEquals(List.of("Back door open", "Utility power lost", "Battery below 25 %", "Condensate pump failed",
                    "Utility power dipped"), history());
            // The totals grid is told apart from the history by having exactly seven rows. Each
            // entry joins column 0 and column 1, e.g. "Critical 2". Critical 2, Warning 2 and
            // Informational 1 add up to the five history rows.
            assertEquals(List.of("Normal 0", "Critical 2", "Warning 2", "Informational 1", "Status 0", "Offline 0", "Inactive 0"),
                    rows(Console.find(PropertyGridPanel.class, p -> p.isShowing() && p.getRowModel().getSize() == 7), 0, 1));
            return null;
        });
    }

    @Test
    @Order(2)
    void theBoxAcknowledgesAnActiveAlarmAndRemovesAnInactiveOne() throws Exception {
        Console.mouseClick(onEdt(() -> ackBox("Back door open")));
        // Alarm 1000 stays in the table with acknowledged set to 1, while alarm 1003 below is
        // deleted outright.
        eventually(() -> Console.sql(engine, "select acknowledged from alarms where id = 1000").equals(List.of("1")));
        Console.mouseClick(onEdt(() -> ackBox("Condensate pump failed")));
        eventually(() -> Console.sql(engine, "select id from alarms where id = 1003").isEmpty());
        // The grid follows the database, so the on-screen check comes after both table checks.
        waitFor(() -> !history().contains("Condensate pump failed") && history().contains("Back door open"));
    }

    @Test
    @Order(3)
    void acknowledgeAllAcknowledgesTheActiveAlarmsAndRemovesTheInactiveOnes() throws Exception {
        onEdt(() -> {
            Console.find(StylableButton.class, b -> b.isShowing() && i18n.ACKALL.getUserString().equals(b.getText())).doClick();
            return null;
        });
        // The rows come back flattened as id and acknowledged pairs. Four alarms were left after
        // the previous test; now only three remain, all acknowledged, so one was deleted rather
        // than acknowledged.
        eventually(() -> Console.sql(engine, "select id, acknowledged from alarms order by id")
                .equals(List.of("1000", "1", "1001", "1", "1002", "1")));
        // The history shrinks from four rows to three, matching the table.
        waitFor(() -> history().size() == 3);
    }

    /** The Detail column of the history's filled rows; call it on the event thread. */
    private static List<String> history() {
        // The history is the showing property grid whose column header contains Detail. It can be
        // absent while the view loads, so null yields an empty list, which the waitFor callers
        // simply check again.
        PropertyGridPanel history = Console.find(PropertyGridPanel.class, p -> p.isShowing()
                && p.getColHeader().getModel().contains(i18n.DETAIL));
        return history == null ? List.of() : rows(history, history.getColHeader().getModel().getColNumber(i18n.DETAIL));
    }

    /** The given cells of each filled row, joined by spaces. */
    private static List<String> rows(PropertyGridPanel pgp, int... cols) {
        RowModel rowModel = pgp.getRowModel();
        List<String> rows = new ArrayList<>();
        // Reading stops at the first row whose first requested cell is null, so the trailing
        // unfilled rows end the scan.
        for (int row = 0; row < rowModel.getSize() && rowModel.get(row, cols[0]) != null; row++) {
            StringBuilder text = new StringBuilder();
            // Cells are joined with single spaces, e.g. columns 0 and 1 of a totals row give
            // "Warning 2".
            for (int col : cols)
                text.append(text.length() > 0 ? " " : "").append(rowModel.get(row, col).getCellContents());
            // A row without an alarm shows a no-break space.
            if (!text.toString().replace('\u00a0', ' ').isBlank())
                rows.add(text.toString());
        }
        return rows;
    }

    /**
     * Finds the showing grid cell whose contents equal the detail, then the checkbox with the same
     * parent and row number in column 2. That checkbox is the one the tests click to acknowledge.
     */
    private static GridCellCheckbox ackBox(String detail) {
        Component cell = Console.find(Component.class, c -> c instanceof GridCell && c.isShowing()
                && detail.equals(((GridCell<?>) c).getCellContents()));
        return Console.find(GridCellCheckbox.class, b -> b.getParent() == cell.getParent()
                && b.getRowNumber() == ((GridCell<?>) cell).getRowNumber() && b.getColNumber() == 2);
    }
}

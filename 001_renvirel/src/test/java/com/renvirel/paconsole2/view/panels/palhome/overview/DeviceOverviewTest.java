/*
 * Runs three ordered tests on one console session. The first checks the UPS overview's Input,
 * Battery and Output meter groups, with their rows and scales. The second selects device 2 and
 * checks the rebuilt meters: Battery hidden, no "Config error" logged, and the power flow's output
 * voltage. The third logs out and in and checks the power flow with no throwable logged. rows()
 * turns a group's row model into "label value" strings that the tests compare with lists. The
 * order matters because the third test expects the device-2 values that the second test selected.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.temporarywidgets.LinearScale;
import com.renvirel.paconsole2.util.debug.LogLevel;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.panels.palhome.overview.pf.PowerFlowPanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The overview of the UPS the console starts on, with its input, battery and output meter
 * groups and the scale of the chosen row, rebuilt for the PDU, and the power flow of the PDU after
 * logging out and in again.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeviceOverviewTest {

    /** What the console logs at the error level. */
    private static List<LogRecord> errors;

    @BeforeAll
    static void start() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        // Captured once, from startup on; the second test checks the messages and the third the
        // throwables.
        errors = Console.logged("com.renvirel", LogLevel.ERROR);
    }

    @Test
    @Order(1)
    void theUpsOverviewShowsItsMeterGroupsAndTheScaleOfTheDefaultRow() throws Exception {
        // The groups fill after startup, so their sizes are awaited before the exact contents are
        // compared below.
        waitFor(() -> rows("Input").size() == 2 && rows("Battery").size() == 3 && rows("Output").size() == 3);
        onEdt(() -> {
            assertEquals(List.of("Input Voltage 120", "Input Frequency 60"), rows("Input"));
            assertEquals(List.of("Battery Capacity 100", "Battery Voltage 27.1", "Runtime Remaining 42"), rows("Battery"));
            assertEquals(List.of("Output Voltage 120", "Total Load Current 2.5", "Output Load 35"), rows("Output"));
            // The Input scale follows its Input Voltage row, 120, and carries that row's
            // thresholds: 90 as the critical low and 130 as the normal high.
            LinearScale scale = meter("Input").getScale();
            assertEquals("120", scale.getDisplayValue());
            assertEquals(90.0, scale.getThreshold(VariablesTable.Col.scalecriticallow));
            assertEquals(130.0, scale.getThreshold(VariablesTable.Col.scalenormalhigh));
            // The Output scale is expected to show Total Load Current, 2.5, rather than the value
            // of its first row, Output Voltage 120.
            assertEquals("2.5", meter("Output").getScale().getDisplayValue());
            return null;
        });
    }

    @Test
    @Order(2)
    void anotherDeviceRebuildsTheMetersWithEveryFieldInAColumn() throws Exception {
        Console.selectDevice(2);
        // The values 121 and 6.4 only appear once the meters have been rebuilt for device 2.
        waitFor(() -> rows("Input").contains("Input Voltage 121") && rows("Output").contains("Total Load Current 6.4"));
        onEdt(() -> {
            // For this device the Battery group is no longer showing.
            assertFalse(meter("Battery").isShowing());
            assertEquals("6.4", meter("Output").getScale().getDisplayValue());
            return null;
        });
        // The assertion message is the whole list of records, so a failure shows what was logged.
        assertTrue(errors.stream().noneMatch(e -> String.valueOf(e.getMessage()).contains("Config error")), errors::toString);
        // The power flow's output label is the PDU's, as its Output Voltage row.
        waitFor(() -> "121 V".equals(powerFlow().getOutputVoltageLabel().getText()));
    }

    @Test
    @Order(3)
    void thePowerFlowShowsThePduAgainAfterLoggingOutAndIn() throws Exception {
        Console.logOutAndIn();
        // powerFlow() is null until the panel shows again after login, so it is checked before its
        // labels are read.
        waitFor(() -> powerFlow() != null && "121 V".equals(powerFlow().getInputVoltageLabel().getText())
                && "121 V".equals(powerFlow().getOutputVoltageLabel().getText()));
        // Console.thrown must find no throwable in any error record logged since startup.
        assertEquals(List.of(), Console.thrown(errors));
    }

    private static PowerFlowPanel powerFlow() {
        return Console.find(PowerFlowPanel.class, Component::isShowing);
    }

    private static VariablesGroupMeter meter(String title) {
        return Console.find(VariablesGroupMeter.class, m -> title.equals(m.getTitle()));
    }

    /** The label and value of each row of a meter group; call it on the event thread. */
    private static List<String> rows(String title) {
        List<String> rows = new ArrayList<>();
        // A missing group gives an empty list, so the size checks in waitFor simply fail until it
        // appears.
        if (meter(title) == null)
            return rows;
        // Only the first PGP of the group is read; in its row model, column 0 holds the label and
        // column 1 the value.
        RowModel rowModel = meter(title).getPGP(0).getRowModel();
        for (int row = 0; row < rowModel.getSize(); row++)
            rows.add(rowModel.get(row, 0).getCellContents() + " " + rowModel.get(row, 1).getCellContents());
        return rows;
    }
}

/*
 * Edits the Temperature Upper Limit threshold of device 3 under Details and checks the engine's
 * variable 1021. A value above the field's maximum is refused with the reason in the feedback
 * line, and 95 stays stored. A value within the limits is saved. The tests run in order against
 * one engine.
 */
package com.renvirel.paconsole2.view.panels.palhome.details;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.grid.GridCell;

import java.awt.Component;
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
 * The EnviroSense's thresholds under Status > Details; a value past its limit is refused
 * with the reason, one within its limits is saved.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StatusDetailsTest {
    /**
     * The stored upper limit, which starts at 95.
     */
    private static final String UPPER_LIMIT = "select value from variables where id = 1021";
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(3);
        Console.click(i18n.MI_DETAILS);
        Console.choose(i18n.THRESHOLD);
        waitFor(() -> value("Temperature Upper Limit") != null);
    }

    @Test
    @Order(1)
    void aValuePastItsLimitIsRefusedWithTheReason() throws Exception {
        Console.type(onEdt(() -> value("Temperature Upper Limit")), "130");
        // Save and the feedback read share one event-thread call, so the message read is the one
        // this click left.
        assertEquals("The changes cannot be saved: The value cannot be more than 122.0.", onEdt(() -> {
            Console.button(i18n.SAVE).doClick();
            return Console.feedback();
        }));
        // 130 exceeds the 122.0 maximum, so the engine still holds 95.
        assertEquals(List.of("95"), Console.sql(engine, UPPER_LIMIT));
    }

    @Test
    @Order(2)
    void aValueWithinItsLimitsIsSaved() throws Exception {
        Console.type(onEdt(() -> value("Temperature Upper Limit")), "100");
        Console.press(i18n.SAVE);
        // The save reaches the engine after the click, so the table is polled until 100 appears.
        eventually(() -> Console.sql(engine, UPPER_LIMIT).equals(List.of("100")));
    }

    /** The value cell of the showing row with the given name; call it on the event thread. */
    private static GridCellText value(String name) {
        // The row is found by its name cell; the value cell is then the GridCellText in the same
        // parent and row, in column 3.
        Component label = Console.find(Component.class, c -> c instanceof GridCell && c.isShowing()
                && name.equals(((GridCell<?>) c).getCellContents()));
        // Null when no showing row carries the name, which the setup's wait relies on.
        return label == null ? null : Console.find(GridCellText.class, c -> c.getParent() == label.getParent()
                && c.getRowNumber() == ((GridCell<?>) label).getRowNumber() && c.getColNumber() == 3);
    }
}

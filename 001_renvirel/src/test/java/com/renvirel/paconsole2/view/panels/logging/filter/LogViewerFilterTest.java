/*
 * Checks the event log's filter rule by rule, on one page opened once for the class. A date range
 * keeps its bounds, and choices in one field widen while separate fields narrow. The system-event
 * choice keeps rows with no device, and unmet criteria empty the grid. A bad range keeps every row
 * and warns. Each test first resets and must see all nine rows again, so none depends on fields
 * another left set.
 */
package com.renvirel.paconsole2.view.panels.logging.filter;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.panels.logging.LogPage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The filter rules of the log pages, on the event log of the seed (engine/seed-logs.sql): Apply
 * keeps the rows every filled-in field accepts.
 */
class LogViewerFilterTest {
    /**
     * The event log's names, newest first, as the unfiltered grid shows them; the reset check and
     * the bad-range test compare against it.
     */
    private static final List<String> ALL = Arrays.asList("Battery failure", "Outlet 3 switched off", "Low disk space",
            "Battery test due", "Load bank current normal", "Load bank overcurrent", "Utility power restored", "On battery",
            "Engine started");

    @BeforeAll
    static void openTheEventLog() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        LogPage.open(i18n.MI_EVENT);
    }

    @BeforeEach
    void resetTheFilters() throws Exception {
        LogPage.press(i18n.RESET_FILTERS);
        // A failure here means Reset left a field from the previous test in force.
        assertEquals(ALL, LogPage.columnNow(i18n.NAME));
    }

    @Test
    void aDateRangeKeepsTheRowsAtItsBoundsAndThoseBetween() throws Exception {
        // The bounds are read from the grid's own date/time cells, so the pickers get exactly the
        // times of those two rows.
        LogPage.range(LogPage.cell(i18n.DATE_SLASH_TIME, i18n.NAME, "Load bank overcurrent"),
                LogPage.cell(i18n.DATE_SLASH_TIME, i18n.NAME, "Low disk space"));
        LogPage.press(i18n.APPLY_FILTERS);
        // Both bound rows are kept along with the two between them, four in all, so the bounds are
        // inclusive.
        assertEquals(Arrays.asList("Low disk space", "Battery test due", "Load bank current normal", "Load bank overcurrent"),
                LogPage.columnNow(i18n.NAME));
        // The feedback line reports how many rows Apply kept.
        assertEquals(new Message(i18n.RESULTCOUNT, 4).getUserString(), onEdt(Console::feedback));
    }

    @Test
    void choicesOfOneFieldWidenAndFieldsNarrowEachOther() throws Exception {
        LogPage.select(LogViewerFilter::getCategoryChooser, "Critical", "Warning");
        LogPage.select(LogViewerFilter::getDeviceChooser, "UPS 1");
        LogPage.range(LogPage.cell(i18n.DATE_SLASH_TIME, i18n.NAME, "On battery"),
                LogPage.cell(i18n.DATE_SLASH_TIME, i18n.NAME, "Battery test due"));
        LogPage.press(i18n.APPLY_FILTERS);
        // Critical and Warning together accept more rows; UPS 1 and the range then narrow them to
        // the two rows that every field accepts.
        assertEquals(Arrays.asList("Battery test due", "On battery"), LogPage.columnNow(i18n.NAME));
    }

    @Test
    void theSystemEventChoiceKeepsTheRowsWithoutADevice() throws Exception {
        // The system-event choice is picked by its localized label, as the device list shows it.
        LogPage.select(LogViewerFilter::getDeviceChooser, i18n.SYSTEM_EVENT.getUserString());
        LogPage.press(i18n.APPLY_FILTERS);
        assertEquals(Arrays.asList("Low disk space", "Engine started"), LogPage.columnNow(i18n.NAME));
    }

    @Test
    void criteriaNoRowMeetsLeaveTheGridEmpty() throws Exception {
        LogPage.select(LogViewerFilter::getDeviceChooser, "PDU 1");
        LogPage.select(LogViewerFilter::getCategoryChooser, "Warning");
        LogPage.press(i18n.APPLY_FILTERS);
        assertEquals(Collections.emptyList(), LogPage.columnNow(i18n.NAME));
        assertEquals(new Message(i18n.RESULTCOUNT, 0).getUserString(), onEdt(Console::feedback));
    }

    @Test
    void aRangeEndingBeforeItStartsOrOutsideTheLogLeavesTheRowsAndWarns() throws Exception {
        LogPage.select(LogViewerFilter::getDeviceChooser, "PDU 1");
        // The start is the newest entry and the end the oldest, so this range ends before it
        // starts.
        LogPage.range(LogPage.cell(i18n.DATE_SLASH_TIME, i18n.NAME, "Battery failure"),
                LogPage.cell(i18n.DATE_SLASH_TIME, i18n.NAME, "Engine started"));
        LogPage.press(i18n.APPLY_FILTERS);
        // Although PDU 1 is chosen, the refused range means no filtering at all: every row stays.
        assertEquals(ALL, LogPage.columnNow(i18n.NAME));
        assertEquals(i18n.START_MUST_BE_BEFORE_END.getUserString(), onEdt(Console::feedback));

        // The current time lies after every entry, so a range from now to now falls outside the
        // log.
        String now = new DateTimeFormatter().formatLocaleDateTime(new Date());
        LogPage.range(now, now);
        LogPage.press(i18n.APPLY_FILTERS);
        assertEquals(ALL, LogPage.columnNow(i18n.NAME));
        assertEquals(i18n.DATES_OUT_OF_RANGE.getUserString(), onEdt(Console::feedback));
    }
}

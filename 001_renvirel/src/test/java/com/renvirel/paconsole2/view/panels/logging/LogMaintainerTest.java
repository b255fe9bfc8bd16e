/*
 * Drives the data and accounting log pages as an admin against one engine, started once for the
 * class. It checks that Refresh brings back rows a filter had hidden. It also checks that Clear
 * empties the accounting log in the grid and in the engine's table, while the event log keeps its
 * entries.
 */
package com.renvirel.paconsole2.view.panels.logging;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.panels.logging.filter.LogViewerFilter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The log pages with read-write access: Refresh reloads the log and shows all of it again; Clear
 * rotates the log of the page, and only that one, and shows it empty.
 */
class LogMaintainerTest {

    /**
     * Kept so the Clear test can query the engine's accountings table directly.
     */
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
    }

    @Test
    void refreshReloadsTheLogAndShowsAllOfIt() throws Exception {
        LogPage.open(i18n.MI_DATA);
        LogPage.select(LogViewerFilter::getDeviceChooser, "PDU 1");
        LogPage.press(i18n.APPLY_FILTERS);
        // The PDU 1 filter cuts the data log's nine rows to four, so seeing nine again after
        // Refresh proves the reload dropped the filter.
        assertEquals(4, LogPage.columnNow(i18n.VALUE).size());

        LogPage.press(i18n.REFRESH_LOG);
        // The reload takes time, so the check polls until the filter is back and all nine rows are
        // in.
        waitFor(() -> LogPage.filter() != null && LogPage.column(i18n.VALUE).size() == 9);
        assertEquals(i18n.formatMsg(i18n.LOG_VIEWER_BUTTONS_HELP, i18n.REFRESH_LOG, i18n.ROTATE_LOG).getUserString(), onEdt(Console::feedback));
    }

    @Test
    void clearRotatesTheLogOfThePageAndShowsItEmpty() throws Exception {
        LogPage.open(i18n.MI_ACCOUNTING);
        assertEquals(6, LogPage.columnNow(i18n.EVENT).size());

        LogPage.press(i18n.ROTATE_LOG);
        waitFor(() -> LogPage.filter() != null && LogPage.column(i18n.EVENT).isEmpty());
        assertEquals(Collections.emptyList(), Console.sql(engine, "select * from accountings"));

        LogPage.open(i18n.MI_EVENT);
        // Only the page's own log was rotated; the event log still starts with its two newest
        // entries.
        assertEquals(Arrays.asList("Battery failure", "Outlet 3 switched off"), LogPage.columnNow(i18n.NAME).subList(0, 2));
    }
}

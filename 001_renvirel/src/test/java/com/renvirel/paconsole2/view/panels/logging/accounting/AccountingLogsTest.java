package com.renvirel.paconsole2.view.panels.logging.accounting;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.panels.logging.LogPage;
import com.renvirel.paconsole2.view.panels.logging.filter.LogViewerFilter;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Logs > Accounting shows the accounting log newest first; the origin field offers the
 * interfaces (the origin up to its first space), and the filter narrows the rows.
 */
class AccountingLogsTest {

    @Test
    void theAccountingLogIsListedNewestFirstAndItsFilterNarrowsIt() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        LogPage.open(i18n.MI_ACCOUNTING);
        assertEquals(Arrays.asList("Login", "Settings changed", "Login failed", "Login", "Logout", "Login"), LogPage.columnNow(i18n.EVENT));
        assertEquals(Arrays.asList("console", "web"), LogPage.choices(LogViewerFilter::getOriginChooser));
        assertTrue(onEdt(LogPage::fitsTheWindow));

        LogPage.select(LogViewerFilter::getOriginChooser, "web");
        LogPage.select(LogViewerFilter::getUserChooser, "admin");
        LogPage.press(i18n.APPLY_FILTERS);
        assertEquals(Arrays.asList("web 192.168.1.21"), LogPage.columnNow(i18n.ORIGIN));
    }
}

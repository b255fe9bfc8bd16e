package com.renvirel.paconsole2.view.panels.logging.data;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.panels.logging.LogPage;
import com.renvirel.paconsole2.view.panels.logging.filter.LogViewerFilter;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Logs > Data shows the data log newest first, and its filter narrows the rows by variable
 * and device.
 */
class DataLogsTest {

    @Test
    void theDataLogIsListedNewestFirstAndItsFilterNarrowsIt() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        LogPage.open(i18n.MI_DATA);
        assertEquals(Arrays.asList("6.4", "120", "122", "97", "6.1", "118", "100", "121", "119"), LogPage.columnNow(i18n.VALUE));
        // Every row is a variable row, so the type field offers nothing to choose.
        assertFalse(onEdt(() -> LogPage.filter().getTypeChooser().isEnabled()));
        assertTrue(onEdt(LogPage::fitsTheWindow));

        LogPage.select(LogViewerFilter::getVariableChooser, "Input Voltage");
        LogPage.select(LogViewerFilter::getDeviceChooser, "PDU 1");
        LogPage.press(i18n.APPLY_FILTERS);
        assertEquals(Arrays.asList("122", "121"), LogPage.columnNow(i18n.VALUE));
    }
}

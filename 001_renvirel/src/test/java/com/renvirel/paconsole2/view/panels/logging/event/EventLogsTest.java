package com.renvirel.paconsole2.view.panels.logging.event;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.TinyImageButton;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.panels.logging.LogPage;
import com.renvirel.paconsole2.view.panels.logging.filter.LogViewerFilter;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimePickerPopout;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Logs > Event shows the event log newest first, with device labels, and the filter narrows
 * the rows by device and by a start day picked in the start picker; a row is selected by a click
 * and deselected by a control-click.
 */
class EventLogsTest {

    @Test
    void theEventLogIsListedNewestFirstAndTheFilterNarrowsIt() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        LogPage.open(i18n.MI_EVENT);
        assertEquals(Arrays.asList("Battery failure", "Outlet 3 switched off", "Low disk space", "Battery test due",
                "Load bank current normal", "Load bank overcurrent", "Utility power restored", "On battery", "Engine started"),
                LogPage.columnNow(i18n.NAME));
        assertEquals(Arrays.asList("UPS 1", "PDU 1", ""), LogPage.columnNow(i18n.DEVICE).subList(0, 3));

        // The start picker opens at the first entry; the next day keeps its time of day.
        DateTimePickerPopout start = onEdt(() -> Console.find(DateTimePickerPopout.class, p -> p.isShowing()));
        Calendar first = Calendar.getInstance();
        first.setTime(onEdt(start::getSelectedDateTime));
        String nextDay = String.valueOf(first.get(Calendar.DAY_OF_MONTH) + 1);
        Console.open(start);
        onEdt(() -> {
            Console.find(TinyImageButton.class, b -> nextDay.equals(b.getText()) && b.isShowing()
                    && PopoutGridCell.isPopout(SwingUtilities.getWindowAncestor(b))).doClick();
            start.getDlg().dispose();
            return null;
        });
        LogPage.select(LogViewerFilter::getDeviceChooser, "UPS 1");
        LogPage.press(i18n.APPLY_FILTERS);
        waitFor(() -> LogPage.column(i18n.NAME).equals(Arrays.asList("Battery failure", "Battery test due")));

        // A click selects a row; a control-click on it deselects it.
        RowModel rows = onEdt(() -> Console.find(PropertyGridPanel.class,
                p -> SwingUtilities.isDescendingFrom(p, LogPage.page())).getRowModel());
        for (int modifiers : new int[] {0, InputEvent.CTRL_DOWN_MASK}) {
            onEdt(() -> {
                JComponent cell = rows.get(0, 0).asComponent();
                cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, 0, modifiers, 2, 2, 1, false));
                return null;
            });
            assertEquals(modifiers == 0 ? Set.of(0) : Set.of(), onEdt(rows::getSelectedRows));
        }
    }
}

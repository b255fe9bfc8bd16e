package com.renvirel.paconsole2.view.panels.logging;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.grid.CellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.panels.logging.filter.LogViewerFilter;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimePickerPopout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;

/**
 * The log page on show, as its user sees it: the rows the grid shows, the filter's choosers and
 * pickers and the buttons under it.
 */
public final class LogPage {
    private LogPage() {
    }

    /** Logs > the given log, and waits until its rows are in and the filter is shown. */
    public static void open(i18n log) throws Exception {
        Console.click(i18n.MI_LOGS);
        Console.click(log);
        waitFor(() -> page() != null && filter() != null);
    }

    public static LogViewerBase<?, ?> page() {
        return Console.find(LogViewerBase.class, LogViewerBase::isShowing);
    }

    public static LogViewerFilter filter() {
        return Console.find(LogViewerFilter.class, LogViewerFilter::isShowing);
    }

    /** The texts of a column in the rows the grid shows, top to bottom; call it on the event thread. */
    public static List<String> column(i18n key) {
        PropertyGridPanel pgp = Console.find(PropertyGridPanel.class, p -> SwingUtilities.isDescendingFrom(p, page()));
        RowModel rows = pgp.getRowModel();
        List<String> texts = new ArrayList<>();
        for (int row = 0; row < rows.getSize(); row++) {
            JComponent cell = rows.get(row, 0).asComponent();
            if (cell.isVisible() && !CellFactory.isDummy(cell))
                texts.add(rows.get(row, rows.getColNumber(key)).getCellContents());
        }
        return texts;
    }

    public static List<String> columnNow(i18n key) throws Exception {
        return onEdt(() -> column(key));
    }

    /** The text in column {@code key} of the first row whose column {@code rowKey} reads {@code rowText}. */
    public static String cell(i18n key, i18n rowKey, String rowText) throws Exception {
        return onEdt(() -> column(key).get(column(rowKey).indexOf(rowText)));
    }

    /** The choices a field of the filter offers, such as {@code LogViewerFilter::getDeviceChooser}. */
    public static List<String> choices(Function<LogViewerFilter, JList<?>> chooser) throws Exception {
        return onEdt(() -> {
            JList<?> list = chooser.apply(filter());
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++)
                texts.add(String.valueOf(list.getModel().getElementAt(i)));
            return texts;
        });
    }

    /** Selects the given choices of a field of the filter, as a control-click on each does. */
    public static void select(Function<LogViewerFilter, JList<?>> chooser, String... values) throws Exception {
        List<String> choices = choices(chooser);
        onEdt(() -> {
            chooser.apply(filter()).setSelectedIndices(Arrays.stream(values).mapToInt(choices::indexOf).toArray());
            return null;
        });
    }

    /** Sets the start and end pickers to the given texts, as picking a day in each does. */
    public static void range(String start, String end) throws Exception {
        onEdt(() -> {
            List<DateTimePickerPopout> pickers = Console.findAll(DateTimePickerPopout.class, p -> SwingUtilities.isDescendingFrom(p, filter()));
            pickers.get(0).setDateTime(start);
            pickers.get(1).setDateTime(end);
            return null;
        });
    }

    /** Presses the button of the page that carries the label. */
    public static void press(i18n label) throws Exception {
        onEdt(() -> {
            button(label).doClick();
            return null;
        });
    }

    public static StylableButton button(i18n label) {
        return Console.find(StylableButton.class, b -> label.getUserString().equals(b.getText()) && SwingUtilities.isDescendingFrom(b, page()));
    }

    /** Whether the last button under the filter lies inside the window; call it on the event thread. */
    public static boolean fitsTheWindow() {
        JRootPane root = SwingUtilities.getRootPane(page());
        StylableButton reset = button(i18n.RESET_FILTERS);
        return SwingUtilities.convertRectangle(reset.getParent(), reset.getBounds(), root).getMaxX() <= root.getWidth();
    }
}

package com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.view.SchedulingView;

import java.util.Calendar;
import java.util.List;

import javax.swing.SwingUtilities;

import net.sourceforge.jdatepicker.DateModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Configuration > Scheduling of the UPS against the engine stand-in: its tasks with the card's date
 * and time and the device time zone, and a task created and deleted.
 */
class SchedulingPageTest {
    private static EngineServer engine;
    private static SchedulingView view;

    @BeforeAll
    static void showTheUpsTasks() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(1);
        Console.click(i18n.MI_ACTIONS);
        Console.click(i18n.MI_SCHEDULING);
        waitFor(() -> Console.find(SchedulingView.class, SchedulingView::isShowing) != null);
        view = onEdt(() -> Console.find(SchedulingView.class, SchedulingView::isShowing));
        // Two seeded tasks and a hidden glass panel mean the list is loaded.
        waitFor(() -> view.getScheduledTasks().getRowCount() == 2 && !view.getGlassPanel().isVisible());
    }

    @Test
    void theDevicesTasksAreListedWithTheCardTimeAndTimeZone() throws Exception {
        onEdt(() -> {
            ScheduledTasksTable tasks = view.getScheduledTasks();
            // Column 0 is the id, 3 the task, 6 the repetition and 5 the end of the first row.
            assertEquals(List.of(3001, "Battery Self Test", "Weekly", "Forever"),
                    List.of(tasks.getValueAt(0, 0), tasks.getValueAt(0, 3), tasks.getValueAt(0, 6), tasks.getValueAt(0, 5)));
            assertEquals(List.of(3002, "Shut Down Output", "Once"), List.of(tasks.getValueAt(1, 0), tasks.getValueAt(1, 3), tasks.getValueAt(1, 6)));
            // The label must read as a date, a time and a signed hours:minutes offset.
            assertTrue(view.getCurrentDateAndTimeValuelabel().getText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d"));
            assertEquals("(UTC-05:00) US/Eastern", view.getTimeZoneSelectorComboBox().getSelectedItem().toString());
            assertTrue(view.getDstCheckBox().isSelected());
            return null;
        });
    }

    @Test
    void withNoTasksLeftTheListIsEmptyAndThePageUsable() throws Exception {
        String columns = "id, key, date, rule, until, countfired, countlimit, lasttimefired, nextdate, deviceid, objectid";
        // The rows come back as one flat list, 11 values per row in the order of columns.
        List<String> tasks = Console.sql(engine, "select " + columns + " from schedules");
        Console.sql(engine, "delete from schedules where id > 0");
        try {
            showAgain();
            waitFor(() -> view.getScheduledTasks().getRowCount() == 0 && !view.getGlassPanel().isVisible());
        } finally {
            // Each step of 11 takes one row back out of the flat list and inserts it with every
            // value quoted; the finally block restores the tasks even when the wait above fails.
            for (int i = 0; i < tasks.size(); i += 11) {
                Console.sql(engine, "insert into schedules (" + columns + ") values ('" + String.join("', '", tasks.subList(i, i + 11)) + "')");
            }
            showAgain();
            waitFor(() -> view.getScheduledTasks().getRowCount() == 2 && !view.getGlassPanel().isVisible());
        }
    }

    /** Leaves the page and comes back to it, which lists the tasks anew. */
    private static void showAgain() throws Exception {
        Console.click(i18n.MI_EVENT_ACTIONS);
        Console.click(i18n.MI_SCHEDULING);
    }

    @Test
    void aDailyTaskUntilADateIsCreatedAndThenDeleted() throws Exception {
        // The click is posted without waiting, so the test goes on to wait for the dialog even if
        // the click doesn't return while the dialog is open.
        SwingUtilities.invokeLater(() -> Console.button(i18n.PLUSSIGN).doClick());
        waitFor(() -> view.getScheduleTaskDialog().isShowing());
        // Dates in the next year lie after today, whatever today is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        onEdt(() -> {
            view.getTaskComboBox().setSelectedIndex(0);
            view.getStartComboBox().setSelectedItem("9:30 PM");
            view.getRepetitionStartDate().getModel().setDate(year, Calendar.JANUARY, 15);
            view.getDailyRadioButton().setSelected(true);
            view.getRorEndByRadioButton().setSelected(true);
            DateModel<?> end = view.getRepetitionEndDate().getModel();
            end.setDate(year, Calendar.JANUARY, 31);
            end.setSelected(true);
            view.getOkBtn().doClick();
            return null;
        });

        String task = "select id from schedules where deviceid = 1 and rule = 'freq=daily;interval=1'";
        eventually(() -> Console.sql(engine, task).size() == 1);
        String id = Console.sql(engine, task).get(0);
        // 9:30 PM becomes 21:30:00 at -05:00, the January offset of US/Eastern. The end date is
        // stored at its last second, 23:59:59, and no count limit is stored as 0.
        assertEquals(List.of("12", year + "-01-15 21:30:00-05:00", year + "-01-31 23:59:59-05:00", "2000", "0"),
                Console.sql(engine, "select key, date, until, objectid, countlimit from schedules where id = " + id));

        // The new task must show as a third row.
        waitFor(() -> view.getScheduledTasks().getRowCount() == 3);
        onEdt(() -> {
            ScheduledTasksTable tasks = view.getScheduledTasks();
            // The row whose id column matches the new task is selected for the minus button.
            for (int row = 0; row < tasks.getRowCount(); row++) {
                if (String.valueOf(tasks.getValueAt(row, 0)).equals(id))
                    tasks.setRowSelectionInterval(row, row);
            }
            Console.button(i18n.MINUSSIGN).doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, task).isEmpty());
        waitFor(() -> view.getScheduledTasks().getRowCount() == 2);
    }
}

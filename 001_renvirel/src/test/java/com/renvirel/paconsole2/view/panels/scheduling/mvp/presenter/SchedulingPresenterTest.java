package com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter;

import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.dao.Controls;
import com.renvirel.paconsole2.dao.LoadsDao;
import com.renvirel.paconsole2.dao.Schedules;
import com.renvirel.paconsole2.dao.SchedulesDao;
import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.dao.TimeSettings;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.dao.event.TimeSettingsEvent;
import com.renvirel.paconsole2.model.network.PalNetworkModel;
import com.renvirel.paconsole2.service.Scheduling.SchedulingService;
import com.renvirel.paconsole2.service.UtilService;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.palhome.event.DeviceSelectedEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.ControlsListEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesListEvent;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.Schedule;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.view.SchedulingView;
import com.renvirel.paconsole2.view.presenter.event.DefaultEventBus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;


import net.sourceforge.jdatepicker.DateModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The scheduling presenter over the real view: the task dialog's rules, the schedule it hands the
 * scheduling service for the insert, and the list after a delete. The service records its calls,
 * since the real one sends to a logged-in engine.
 */
class SchedulingPresenterTest {
	private static EngineServer engine;
	private static AppController appController;

	/**
	 * Instance fields are new for each test, as JUnit makes one instance per test by default, so
	 * recorded inserts and deletes never carry over.
	 */
	private final EventBus eventBus = new DefaultEventBus();
	private final List<Schedule> inserts = new ArrayList<>();
	private final List<List<Integer>> deletes = new ArrayList<>();
	private SchedulingView display;

	@BeforeAll
	static void startApp() throws Exception {
		// Debug is booted only once per JVM, when no earlier test has loaded it.
		if (!Debug.isLoaded()) {
			Debug.appBoot();
		}
		// The view's panels take AppController.get(), so one is created as PAL creates it, against
		// the engine stand-in, without logging in. isApplet lets destroy() clear it again.
		engine = new EngineServer(0);
		CmdLine cmdLine = new CmdLine(new String[] {"-a", "127.0.0.1", "-p", String.valueOf(engine.getPort()), "-ssl", "false"});
		assertTrue(cmdLine.parse());
		EventBus appBus = new DefaultEventBus();
		AppView view = stub(AppView.class, (proxy, method, args) -> method.getName().equals("getEventBus") ? appBus
				: method.getName().equals("isApplet") ? Boolean.TRUE : defaultValue(method.getReturnType()));
		appController = onEdt(() -> AppController.create(view, cmdLine, new PalNetworkModel()));
	}

	@AfterAll
	static void stopApp() throws Exception {
		onEdt(() -> {
			// The controller is destroyed on the event thread before the engine it was pointed at
			// is closed.
			appController.destroy(false);
			return null;
		});
		engine.close();
	}

	@BeforeEach
	void showDeviceSeven() throws Exception {
		SchedulingService service = stub(SchedulingService.class, (proxy, method, args) -> {
			// Only a saveOrUpdate whose first argument is a Schedule counts as an insert.
			if (method.getName().equals("saveOrUpdate") && args[0] instanceof Schedule) {
				inserts.add((Schedule) args[0]);
			} else if (method.getName().equals("deleteTasks")) {
				// The ids are copied, so later changes to the schedule's list don't alter the
				// record; the same list is returned to the caller.
				deletes.add(new ArrayList<>(((Schedule) args[0]).getTasksToDelete()));
				return ((Schedule) args[0]).getTasksToDelete();
			}
			return defaultValue(method.getReturnType());
		});
		onEdt(() -> {
			display = new SchedulingView(new DefaultValidationResultModel());
			// The presenter is not kept; the test reaches it only through the view and the event
			// bus.
			new SchedulingPresenter(display, eventBus, new Schedule(), service, stub(UtilService.class, null),
					stub(LoadsDao.class, null), stub(TimeSettingsDao.class, null), stub(SchedulesDataDao.class, null));
			// Device 7 is selected first, so the saved schedules carry deviceid 7.
			eventBus.fireEvent(new DeviceSelectedEvent(7));
			Controls control = new Controls();
			// The control's id 3 is what a saved task carries as objectid.
			control.setId(3);
			control.setDeviceid(7);
			control.setLabel("Self test");
			eventBus.fireEvent(new ControlsListEvent(Arrays.asList(control)));
			// 18000 s west of UTC without DST is US/Eastern.
			TimeSettings timeSettings = new TimeSettings();
			timeSettings.setTimezoneoffset(18000);
			// The expected offset -05:00 and zone US/Eastern follow from these 18000 seconds.
			eventBus.fireEvent(new TimeSettingsEvent(Arrays.<TimeSettingsDao>asList(timeSettings)));
			return null;
		});
	}

	@Test
	void aValidWeeklyTaskIsHandedOnForItsInsert() throws Exception {
		onEdt(() -> {
			enterTask();
			display.getWeeklyRadioButton().setSelected(true);
			display.getRpWWeeksTextField().setText("2");
			display.getRpWMondayCheckBox().setSelected(true);
			display.getRpWWednesdayCheckBox().setSelected(true);
			display.getRorEndAfterRadioButton().setSelected(true);
			display.getRorEndAfterTextField().setText("5");
			display.getOkBtn().doClick();
			return null;
		});
		// Checked right after onEdt returns, so the save must reach the service within the click.
		assertEquals(1, inserts.size());
		Schedule schedule = inserts.get(0);
		assertEquals(12, schedule.getKey());
		assertEquals(7, schedule.getDeviceid());
		assertEquals(3, schedule.getObjectid());
		// Every 2 weeks on Monday and Wednesday, ending after 5 repeats, so until stays null.
		assertEquals("freq=weekly;interval=2;byday=mo,we", schedule.getRule());
		assertEquals(5, schedule.getCountlimit());
		assertNull(schedule.getUntil());
		// The schedule holds the view's start date picker itself, not a copy of its date.
		assertSame(display.getRepetitionStartDate(), schedule.getDate());
		assertEquals("9:30 PM", schedule.getSelectedTime());
		assertEquals("US/Eastern", schedule.getTimeZoneId());
		assertEquals("-05:00", schedule.getTimeZoneOffset());
	}

	@Test
	void eachRepeatPatternHasItsRule() throws Exception {
		List<String> rules = onEdt(() -> {
			List<String> sent = new ArrayList<>();
			enterTask();
			// With no repeat pattern chosen, the rule is empty.
			sent.add(save().getRule());
			display.getDailyRadioButton().setSelected(true);
			display.getRpDDailyTextField().setText("3");
			sent.add(save().getRule());
			display.getMonthlyRadioButton().setSelected(true);
			display.getRpMDayRadioButton().setSelected(true);
			display.getRpMDayTextField().setText("15");
			sent.add(save().getRule());
			display.getRpMMonthlySelectionRadioButton().setSelected(true);
			display.getRpMOrderComboBox().setSelectedItem("second");
			display.getRpMDayOfWeekComboBox().setSelectedItem("weekday");
			display.getRpMEveryNumberOfMonthsTextField().setText("2");
			// Second and weekday give bysetpos=2 with the five days mo to fr, every 2 months.
			sent.add(save().getRule());
			display.getYearlyRadioButton().setSelected(true);
			display.getRpYEveryRadioButton().setSelected(true);
			display.getRpYMonthComboBox().setSelectedItem("March");
			display.getRpYDayOfMonthTextField().setText("31");
			sent.add(save().getRule());
			display.getRpYMonthlySelectionRadioButton().setSelected(true);
			display.getRpYOrderComboBox().setSelectedItem("last");
			display.getRpYDayOfWeekComboBox().setSelectedItem("Sunday");
			display.getRpYRelativeOfMonthComboBox().setSelectedItem("November");
			// Last gives bysetpos=-1, and November gives bymonth=11.
			sent.add(save().getRule());
			return sent;
		});
		assertEquals(Arrays.asList("", "freq=daily;interval=3", "freq=monthly;interval=1;bymonthday=15",
				"freq=monthly;interval=2;byday=mo,tu,we,th,fr;bysetpos=2", "freq=yearly;bymonth=3;bymonthday=31",
				"freq=yearly;bymonth=11;byday=su;bysetpos=-1"), rules);
	}

	@Test
	void aRepeatingTaskEndsByADateNotBeforeItsStartOrNever() throws Exception {
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		List<Object> ranges = onEdt(() -> {
			enterTask();
			display.getDailyRadioButton().setSelected(true);
			display.getRorEndByRadioButton().setSelected(true);
			DateModel<?> end = display.getRepetitionEndDate().getModel();
			end.setDate(year, Calendar.JANUARY, 10);
			end.setSelected(true);
			// An end date earlier than the start date must disable OK.
			boolean earlyEndRefused = !display.getOkBtn().isEnabled();
			end.setDate(year, Calendar.FEBRUARY, 1);
			// An end date later than the start date lets the save through, and until is the end
			// date picker.
			Object until = save().getUntil();
			display.getRorNoEndDateRadioButton().setSelected(true);
			// With no end, until is null and countlimit is 0.
			Schedule open = save();
			return Arrays.asList(earlyEndRefused, until, open.getUntil(), open.getCountlimit());
		});
		assertEquals(Arrays.asList(true, display.getRepetitionEndDate(), null, 0), ranges);
	}

	@Test
	void aTaskWithoutATaskIsRefused() throws Exception {
		onEdt(() -> {
			enterTask();
			// Index -1 leaves no task selected.
			display.getTaskComboBox().setSelectedIndex(-1);
			display.getOkBtn().doClick();
			return null;
		});
		assertRefusedWith(SchedulingPresenterConstants.ERROR_TASK_MANDATORY);
	}

	@Test
	void aWeeklyTaskWithoutADayIsRefused() throws Exception {
		onEdt(() -> {
			enterTask();
			display.getWeeklyRadioButton().setSelected(true);
			display.getOkBtn().doClick();
			return null;
		});
		assertRefusedWith(SchedulingPresenterConstants.ERROR_DAY_OF_WEEK_MANDATORY);
	}

	@Test
	void aDeletedTaskLeavesTheList() throws Exception {
		ScheduledTasksTable table = display.getScheduledTasks();
		onEdt(() -> {
			// Two tasks belong to device 7 and one to device 8; row 0 is task 21.
			eventBus.fireEvent(new SchedulesListEvent(Arrays.asList(task(21, 7), task(22, 7), task(23, 8))));
			table.setRowSelectionInterval(0, 0);
			display.getButtonPanel().getMinusButton().doClick();
			return null;
		});
		// One delete, of task 21. Of the two rows for device 7 only 22 is left, and task 23 of
		// device 8 is never listed.
		assertEquals(Arrays.asList(Arrays.asList(21)), deletes);
		assertEquals(1, table.getRowCount());
		assertEquals(22, table.getValueAt(0, 0));
	}

	/**
	 * Presses Save and returns the schedule handed on, which the presenter reuses for the next one.
	 */
	private Schedule save() {
		// This click must add exactly one insert.
		int sent = inserts.size();
		display.getOkBtn().doClick();
		assertEquals(sent + 1, inserts.size());
		return inserts.get(sent);
	}

	/**
	 * Picks the task and a start next year on January 15 at 9:30 PM.
	 */
	private void enterTask() {
		// Index 0 is the one control fed in before the test.
		display.getTaskComboBox().setSelectedIndex(0);
		display.getStartComboBox().setSelectedItem("9:30 PM");
		DateModel<?> start = display.getRepetitionStartDate().getModel();
		start.setDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 15);
		start.setSelected(true);
	}

	private void assertRefusedWith(String message) {
		assertFalse(display.getOkBtn().isEnabled());
		assertTrue(display.getValidationResultModel().getResult().getMessagesText().contains(message));
		assertTrue(inserts.isEmpty());
	}

	private static SchedulesDao task(int id, int deviceId) {
		Schedules task = new Schedules();
		task.setId(id);
		task.setDeviceid(deviceId);
		task.setControlsLabel("Self test");
		task.setRule("freq=daily;interval=1");
		return task;
	}

	/**
	 * @param handler answers the calls, or null for a stub that does nothing
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, InvocationHandler handler) {
		// The proxy implements only the given interface, so type must be an interface or
		// newProxyInstance throws IllegalArgumentException.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				handler != null ? handler : (proxy, method, args) -> defaultValue(method.getReturnType()));
	}

	/**
	 * A proxy returning null for a primitive result throws NullPointerException, so boolean, int,
	 * long and float get false or zero; any other type gets null.
	 */
	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == long.class)
			return 0L;
		return type == float.class ? (Object) 0f : null;
	}

}

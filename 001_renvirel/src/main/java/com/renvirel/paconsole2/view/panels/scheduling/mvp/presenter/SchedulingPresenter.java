package com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter;

import com.google.inject.Inject;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.dao.ControlsDao;
import com.renvirel.paconsole2.dao.LoadsDao;
import com.renvirel.paconsole2.dao.SchedulesDao;
import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.dao.event.LoadsEvent;
import com.renvirel.paconsole2.dao.event.LoadsEventHandler;
import com.renvirel.paconsole2.dao.event.SchedulesDataEvent;
import com.renvirel.paconsole2.dao.event.SchedulesDataEventHandler;
import com.renvirel.paconsole2.dao.event.TimeSettingsEvent;
import com.renvirel.paconsole2.dao.event.TimeSettingsEventHandler;
import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.ScheduleFrequency;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.service.Scheduling.SchedulingService;
import com.renvirel.paconsole2.service.UtilService;
import com.renvirel.paconsole2.util.datetime.TimeZones;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.MinusButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.PlusButtonListener;
import com.renvirel.paconsole2.util.swing.validation.FieldValidationMessage;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.palhome.event.DeviceSelectedEvent;
import com.renvirel.paconsole2.view.panels.palhome.event.DeviceSelectedEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.CardDateEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.CardDateEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.ControlsListEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.ControlsListEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.NewScheduleEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.NewScheduleEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulableControlsReceivedEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulableControlsReceivedEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesChangedEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesChangedEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesDeleteEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesDeleteEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesListEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesListEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulingServiceErrorEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulingServiceErrorEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.Schedule;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.SchedulingViewListModel;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.enums.ScheduleTime;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.view.SchedulingView;
import com.renvirel.paconsole2.view.presenter.swing.SwingDisplay;
import com.renvirel.paconsole2.view.presenter.swing.SwingPresenter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sourceforge.jdatepicker.DateModel;
import net.sourceforge.jdatepicker.JDatePicker;

/**
 * Presenter for the scheduling page. It loads the selected device's schedulable controls, then its
 * loads, time settings, card time and scheduled tasks through the services, whose replies arrive as
 * event-bus events. The plus button opens the task dialog, whose entries are validated as they
 * change and on Save are turned into a {@link Schedule} for {@link SchedulingService#saveOrUpdate(Schedule)};
 * the minus button deletes the selected tasks.
 * <p>
 * The repeat pattern becomes the schedule's rule: {@code freq=<frequency>} as
 * {@link ScheduleFrequency} writes it, followed by {@code ;name=value} parts in the manner of an
 * iCalendar recurrence rule (interval, byday, bymonthday, bymonth, bysetpos). A task without repeat
 * has the empty rule of {@link ScheduleFrequency#once}.
 */
public class SchedulingPresenter extends SwingPresenter<SchedulingPresenter.Display> implements SchedulingPresenterConstants {
	private static final FormattingLogger log = Debug.getLog(SchedulingPresenter.class);

	private static final String SERVICE_ERROR = "There was a service level error";
	private static final String ERROR_TIME_SETTINGS_MISSING = "The device time settings have not been received yet.";
	private static final String ERROR_START_DATE_MANDATORY = "A start date must be selected.";
	private static final String ERROR_START_IN_PAST = "The start must be in the future.";
	private static final String ERROR_WEEKLY_MINIMUM = "The 'Weekly' figure must be at least 1 and above.";
	private static final String ERROR_MONTHLY_MINIMUM = "The 'Monthly' figure must be at least 1 and above.";
	private static final String ERROR_DAY_OF_MONTH = "The day must be a day of the month.";
	private static final String ERROR_OCCURRENCES_MINIMUM = "The number of occurrences must be at least 1.";
	private static final String ERROR_END_DATE = "The end date must be selected and not be before the start date.";

	/**
	 * Minutes between two entries of the start time box, which runs from 12:00 AM to 11:45 PM.
	 */
	private static final int START_TIME_STEP = 15;
	private static final int MINUTES_PER_DAY = 24 * 60;

	/**
	 * Rule codes of Sunday to Saturday, in the order of the day check boxes and of entries 3-9 of
	 * the day-of-week boxes.
	 */
	private static final String[] DAY_CODES = {"su", "mo", "tu", "we", "th", "fr", "sa"};
	/**
	 * Entries 0-2 of the day-of-week boxes: "day", "weekday" and "weekend day".
	 */
	private static final String[] DAY_SETS = {"su,mo,tu,we,th,fr,sa", "mo,tu,we,th,fr", "su,sa"};
	/**
	 * Positions of the order boxes' entries "first" to "fourth" and "last".
	 */
	private static final int[] ORDER_POSITIONS = {1, 2, 3, 4, -1};

	private final Schedule schedule;
	private final SchedulingService schedulingService;
	private final UtilService utilService;
	private final LoadsDao loads;
	private final TimeSettingsDao timeSettings;
	private final SchedulesDataDao schedulesData;

	/** The device whose tasks are shown. */
	private int deviceId;
	/** The device's time settings, needed for the offset of the dates sent. */
	private TimeSettingsDao timeSetting;
	/** The load chosen for the task just sent, linked to it once the new schedule id arrives. */
	private LoadsDao pendingLoad;

	/**
	 * Re-validates the task dialog whenever one of its entries changes.
	 */
	private final Revalidator revalidator = new Revalidator();

	@Inject
	public SchedulingPresenter(Display display, EventBus eventBus, Schedule schedule, SchedulingService schedulingService,
			UtilService utilService, LoadsDao loads, TimeSettingsDao timeSettings, SchedulesDataDao schedulesData) {
		super(display, eventBus);
		this.schedule = schedule;
		this.schedulingService = schedulingService;
		this.utilService = utilService;
		this.loads = loads;
		this.timeSettings = timeSettings;
		this.schedulesData = schedulesData;
		bind();
	}

	@Override
	public void refreshDisplay() {
		// not used
	}

	@Override
	protected void onBind() {
		initialise();
		registerHandlers();
	}

	@Override
	protected void onUnbind() {}

	private void initialise() {
		// Tasks are saved from the dialog and deleted at once, so the sheet's own Save and Cancel
		// have nothing to do. Plus waits for the controls, minus for a selected task.
		SchedulingView view = display.getSchedulingView();
		view.setButtonEnabled(i18n.SAVE, false);
		view.setButtonEnabled(i18n.CANCEL, false);
		view.setButtonEnabled(i18n.PLUSSIGN, false);
		view.setButtonEnabled(i18n.MINUSSIGN, false);

		String[] startTimes = new String[MINUTES_PER_DAY / START_TIME_STEP];
		for (int i = 0; i < startTimes.length; i++) {
			// The service reads this text as "h:mm AM" or "h:mm PM".
			int hour = i * START_TIME_STEP / 60;
			startTimes[i] = String.format("%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, i * START_TIME_STEP % 60, hour < 12 ? "AM" : "PM");
		}
		display.getStartComboBox().setModel(new DefaultComboBoxModel(startTimes));

		// The monthly day-of-week box gets the entries of the yearly one.
		JComboBox yearlyDays = display.getRpYDayOfWeekComboBox();
		Object[] days = new Object[yearlyDays.getItemCount()];
		for (int i = 0; i < days.length; i++) {
			days[i] = yearlyDays.getItemAt(i);
		}
		display.getRpMDayOfWeekComboBox().setModel(new DefaultComboBoxModel(days));
		String[] months = Arrays.copyOf(DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths(), 12);
		display.getRpYMonthComboBox().setModel(new DefaultComboBoxModel(months));
		display.getRpYRelativeOfMonthComboBox().setModel(new DefaultComboBoxModel(months));

		// The time zone and DST of the device are shown, not edited, here.
		display.getTimeZoneSelectorComboBox().setModel(new DefaultComboBoxModel(TimeZones.values()));
		display.getTimeZoneSelectorComboBox().setSelectedIndex(-1);
		display.getCardDateTimeButton().setVisible(true);
		// The load row shows once the device turns out to have controllable loads.
		display.getLoadLabel().setVisible(false);
		display.getLoadComboBox().setVisible(false);

		view.getButtonPanel().addPlusButtonListener(new PlusButtonListener() {
			@Override
			public void buttonClicked(ButtonEvent evt) {
				openTaskDialog();
			}
		});
		view.getButtonPanel().addMinusButtonListener(new MinusButtonListener() {
			@Override
			public void buttonClicked(ButtonEvent evt) {
				deleteSelectedTasks();
			}
		});
		display.getScheduledTasks().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				display.getSchedulingView().setButtonEnabled(i18n.MINUSSIGN, display.getScheduledTasks().getSelectedRowCount() > 0);
			}
		});
		display.getCardDateTimeButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				utilService.getCardDateTime();
			}
		});
		display.getOkBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveTask();
			}
		});
		display.getCancelBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				display.getScheduleTaskDialog().setVisible(false);
			}
		});
		display.getGlassPanel().addMouseListener(new MouseAdapter() {
			/* Empty listener so the glass panel swallows mouse events */
		});

		// The page is reloaded for the selected device each time it is put on screen.
		view.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				deviceId = display.getAppController().getSelectedDeviceId();
				load();
			}

			public void ancestorRemoved(AncestorEvent event) {}

			public void ancestorMoved(AncestorEvent event) {}
		});

		ItemListener repeatListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				showRepeatPattern();
			}
		};
		for (JRadioButton button : Arrays.asList(display.getNoneRadioButton(), display.getDailyRadioButton(),
				display.getWeeklyRadioButton(), display.getMonthlyRadioButton(), display.getYearlyRadioButton())) {
			button.addItemListener(repeatListener);
		}
		for (JComboBox box : Arrays.asList(display.getTaskComboBox(), display.getLoadComboBox(), display.getStartComboBox(),
				display.getRpMOrderComboBox(), display.getRpMDayOfWeekComboBox(), display.getRpYMonthComboBox(),
				display.getRpYOrderComboBox(), display.getRpYDayOfWeekComboBox(), display.getRpYRelativeOfMonthComboBox())) {
			box.addActionListener(revalidator);
		}
		for (AbstractButton button : Arrays.asList(display.getRorNoEndDateRadioButton(), display.getRorEndAfterRadioButton(),
				display.getRorEndByRadioButton(), display.getRpMDayRadioButton(), display.getRpMMonthlySelectionRadioButton(),
				display.getRpYEveryRadioButton(), display.getRpYMonthlySelectionRadioButton())) {
			button.addItemListener(revalidator);
		}
		for (JCheckBox box : dayCheckBoxes()) {
			box.addItemListener(revalidator);
		}
		for (JTextField field : Arrays.asList(display.getRpDDailyTextField(), display.getRpWWeeksTextField(),
				display.getRpMDayTextField(), display.getRpMMonthsTextField(), display.getRpMEveryNumberOfMonthsTextField(),
				display.getRpYDayOfMonthTextField(), display.getRorEndAfterTextField())) {
			field.getDocument().addDocumentListener(revalidator);
		}
		display.getRepetitionStartDate().getModel().addChangeListener(revalidator);
		display.getRepetitionEndDate().getModel().addChangeListener(revalidator);
		showRepeatPattern();
	}

	private void registerHandlers() {

		registerHandler(eventBus.addHandler(DeviceSelectedEvent.TYPE, new DeviceSelectedEventHandler() {
			public void onDeviceSelectedEvent(DeviceSelectedEvent event) {
				deviceId = event.getDeviceid();
				// While off screen the page is reloaded when it is shown again.
				if (display.getSchedulingView().isShowing()) {
					load();
				}
			}
		}));

		registerHandler(eventBus.addHandler(ControlsListEvent.TYPE, new ControlsListEventHandler() {
			public void onControlsListEvent(ControlsListEvent event) {
				DefaultComboBoxModel model = new DefaultComboBoxModel();
				// The service sends null instead of an empty list.
				if (event.getControls() != null) {
					for (ControlsDao control : event.getControls()) {
						model.addElement(new TaskItem(control));
					}
				}
				display.getTaskComboBox().setModel(model);
				display.getTaskComboBox().setSelectedIndex(-1);
				display.getSchedulingView().setButtonEnabled(i18n.PLUSSIGN, model.getSize() > 0);
				eventBus.fireEvent(new SchedulableControlsReceivedEvent());
			}
		}));

		registerHandler(eventBus.addHandler(SchedulableControlsReceivedEvent.TYPE, new SchedulableControlsReceivedEventHandler() {
			public void onSchedulableControlsReceivedEvent(SchedulableControlsReceivedEvent event) {
				// The controls query has been answered, so the scheduling service's shared reply
				// handler may now be set to schedules. Loads, time settings and card time have
				// handlers of their own.
				loads.getLoads();
				timeSettings.getTimeSettings();
				utilService.getCardDateTime();
				schedulingService.getSchedules();
			}
		}));

		registerHandler(eventBus.addHandler(LoadsEvent.TYPE, new LoadsEventHandler() {
			public void onLoadsEvent(LoadsEvent event) {
				// A task controls a load only when one is chosen, so the box starts with an empty
				// entry.
				DefaultComboBoxModel model = new DefaultComboBoxModel();
				model.addElement(new LoadItem(null));
				for (LoadsDao load : event.getLoadsList()) {
					if (load.getDeviceid() == deviceId && load.getControllable() != 0) {
						model.addElement(new LoadItem(load));
					}
				}
				display.getLoadComboBox().setModel(model);
				display.getLoadLabel().setVisible(model.getSize() > 1);
				display.getLoadComboBox().setVisible(model.getSize() > 1);
			}
		}));

		registerHandler(eventBus.addHandler(TimeSettingsEvent.TYPE, new TimeSettingsEventHandler() {
			public void onTimeSettingsEvent(TimeSettingsEvent event) {
				if (event.getTimeSettingsList() == null || event.getTimeSettingsList().isEmpty()) {
					return;
				}
				timeSetting = event.getTimeSettingsList().get(0);
				display.getTimeZoneSelectorComboBox().setSelectedItem(getTimeZone());
				display.getTimeZoneSelectorComboBox().setVisible(true);
				display.getDstCheckBox().setSelected(timeSetting.isEnabledst());
				display.getDstCheckBox().setVisible(true);
				showValidation();
			}
		}));

		registerHandler(eventBus.addHandler(CardDateEvent.TYPE, new CardDateEventHandler() {
			public void onCardDateEvent(CardDateEvent event) {
				display.getCurrentDateAndTimeValuelabel().setText(event.getCardDate().getCardDate());
				display.getCurrentDateAndTimeValuelabel().setVisible(true);
			}
		}));

		registerHandler(eventBus.addHandler(SchedulesListEvent.TYPE, new SchedulesListEventHandler() {
			public void onSchedulesListEvent(SchedulesListEvent event) {
				showTasks(event.getSchedules());
				pleaseWait(false);
			}
		}));

		registerHandler(eventBus.addHandler(NewScheduleEvent.TYPE, new NewScheduleEventHandler() {
			public void onNewScheduleEvent(NewScheduleEvent event) {
				// An id comes with the reply to this presenter's insert, after which the service
				// reloads the list itself. Id 0 is an engine notice of someone's insert.
				if (event.getId() > 0) {
					if (pendingLoad != null) {
						schedulesData.setScheduleid(event.getId());
						schedulesData.setLinkid(pendingLoad.getId());
						schedulesData.setValue(String.valueOf(getLoadNumber(pendingLoad)));
						pendingLoad = null;
						schedulingService.saveOrUpdate(schedulesData);
					}
				} else {
					eventBus.fireEvent(new SchedulesChangedEvent());
				}
			}
		}));

		registerHandler(eventBus.addHandler(SchedulesDataEvent.TYPE, new SchedulesDataEventHandler() {
			public void onSchedulesDataEvent(SchedulesDataEvent event) {
				// A task's load link was stored.
				eventBus.fireEvent(new SchedulesChangedEvent());
			}
		}));

		registerHandler(eventBus.addHandler(SchedulesDeleteEvent.TYPE, new SchedulesDeleteEventHandler() {
			public void onSchedulesDeleteEvent(SchedulesDeleteEvent event) {
				eventBus.fireEvent(new SchedulesChangedEvent());
			}
		}));

		registerHandler(eventBus.addHandler(SchedulesChangedEvent.TYPE, new SchedulesChangedEventHandler() {
			public void onSchedulesChangedEvent(SchedulesChangedEvent event) {
				if (deviceId != 0) {
					schedulingService.getSchedules();
				}
			}
		}));

		registerHandler(eventBus.addHandler(SchedulingServiceErrorEvent.TYPE, new SchedulingServiceErrorEventHandler() {
			public void onSchedulingServiceErrorEvent(SchedulingServiceErrorEvent event) {
				log.error(null, "%s: %s", SERVICE_ERROR, event.getMsg());
				ValidationResult validationResult = new ValidationResult();
				validationResult.addError(SERVICE_ERROR);
				display.getValidationResultModel().setResult(validationResult);
				pleaseWait(false);
			}
		}));
	}

	/**
	 * Empties the list and asks for the device's schedulable controls; the other queries follow
	 * their reply.
	 */
	private void load() {
		pleaseWait(true);
		display.getScheduledTasks().getListModel().setRowCount(0);
		schedulingService.getSchedulableControls(deviceId);
	}

	private void showTasks(List<SchedulesDao> schedules) {
		SchedulingViewListModel model = display.getScheduledTasks().getListModel();
		model.setRowCount(0);
		for (SchedulesDao task : schedules) {
			if (task.getDeviceid() != deviceId) {
				continue;
			}
			String action = task.getControlsLabel();
			LoadItem load = findLoad(task.getLinkid());
			if (load != null) {
				action = action + " (" + load + ")";
			}
			// Without an until date a task runs forever, unless it has a count limit.
			String until = task.getUntil();
			if (until == null || until.isEmpty()) {
				until = task.getCountlimit() == 0 ? i18n.FOREVER.getUserString() : "";
			}
			String frequency = ScheduleFrequency.HACKED_FACTORY.fromEngineString(task.getRule()).i18n().getUserString();
			model.addRow(new Object[] {task.getId(), task.getKey(), task.getDeviceLabel(), action, task.getDate(), until,
					frequency, task.getCountfired(), task.getCountlimit()});
		}
	}

	private LoadItem findLoad(int loadId) {
		JComboBox box = display.getLoadComboBox();
		for (int i = 0; i < box.getItemCount(); i++) {
			LoadItem item = (LoadItem) box.getItemAt(i);
			if (item.load != null && item.load.getId() == loadId) {
				return item;
			}
		}
		return null;
	}

	private void openTaskDialog() {
		display.getDeviceNameLabel().setText(display.getAppController().getSelectedDeviceName());
		display.getTaskComboBox().setSelectedIndex(-1);
		if (display.getLoadComboBox().getItemCount() > 0) {
			display.getLoadComboBox().setSelectedIndex(0);
		}
		// The task starts today at the next quarter hour, or tomorrow at midnight.
		Calendar now = Calendar.getInstance();
		DateModel<?> startDate = display.getRepetitionStartDate().getModel();
		startDate.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		startDate.setSelected(true);
		int next = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / START_TIME_STEP + 1;
		if (next < display.getStartComboBox().getItemCount()) {
			display.getStartComboBox().setSelectedIndex(next);
		} else {
			startDate.addDay(1);
			display.getStartComboBox().setSelectedIndex(0);
		}
		display.getNoneRadioButton().setSelected(true);
		display.getRorNoEndDateRadioButton().setSelected(true);
		showValidation();
		JDialog dialog = display.getScheduleTaskDialog();
		dialog.setLocationRelativeTo(display.getSchedulingView());
		dialog.setVisible(true);
	}

	/**
	 * Shows the panel of the chosen repeat pattern. A task without repeat has no range.
	 */
	private void showRepeatPattern() {
		display.getDailyPanel().setVisible(display.getDailyRadioButton().isSelected());
		display.getWeeklyPanel().setVisible(display.getWeeklyRadioButton().isSelected());
		display.getMonthlyPanel().setVisible(display.getMonthlyRadioButton().isSelected());
		display.getYearlyPanel().setVisible(display.getYearlyRadioButton().isSelected());
		boolean repeats = !display.getNoneRadioButton().isSelected();
		display.getRorNoEndDateRadioButton().setEnabled(repeats);
		display.getRorEndAfterRadioButton().setEnabled(repeats);
		display.getRorEndAfterTextField().setEnabled(repeats);
		display.getRorEndByRadioButton().setEnabled(repeats);
		((Component) display.getRepetitionEndDate()).setEnabled(repeats);
		showValidation();
	}

	private void showValidation() {
		ValidationResult validationResult = validate();
		display.getValidationResultModel().setResult(validationResult);
		display.getOkBtn().setEnabled(!validationResult.hasErrors());
	}

	/**
	 * Checks the task dialog. Save stays disabled while the result holds errors.
	 */
	public ValidationResult validate() {
		ValidationResult validationResult = new ValidationResult();
		if (display.getTaskComboBox().getSelectedIndex() < 0) {
			addError(validationResult, ERROR_TASK_MANDATORY, display.getTaskComboBox());
		}
		if (getTimeZone() == null) {
			addError(validationResult, ERROR_TIME_SETTINGS_MISSING, display.getTimeZoneSelectorComboBox());
		}
		Calendar start = getStart();
		if (start == null) {
			addError(validationResult, ERROR_START_DATE_MANDATORY, display.getRepetitionStartDate());
		} else if (!start.after(Calendar.getInstance())) {
			addError(validationResult, ERROR_START_IN_PAST, ScheduleTime.TIME);
		}

		if (display.getDailyRadioButton().isSelected()) {
			if (getNumber(display.getRpDDailyTextField()) < 1) {
				addError(validationResult, ERROR_DAILY_MINIMUM, display.getRpDDailyTextField());
			}
		} else if (display.getWeeklyRadioButton().isSelected()) {
			if (getNumber(display.getRpWWeeksTextField()) < 1) {
				addError(validationResult, ERROR_WEEKLY_MINIMUM, display.getRpWWeeksTextField());
			}
			if (getWeekDays().isEmpty()) {
				addError(validationResult, ERROR_DAY_OF_WEEK_MANDATORY, display.getWeeklyPanel());
			}
		} else if (display.getMonthlyRadioButton().isSelected()) {
			JTextField months;
			if (display.getRpMDayRadioButton().isSelected()) {
				int day = getNumber(display.getRpMDayTextField());
				if (day < 1 || day > 31) {
					addError(validationResult, ERROR_DAY_OF_MONTH, display.getRpMDayTextField());
				}
				months = display.getRpMMonthsTextField();
			} else {
				months = display.getRpMEveryNumberOfMonthsTextField();
			}
			if (getNumber(months) < 1) {
				addError(validationResult, ERROR_MONTHLY_MINIMUM, months);
			}
		} else if (display.getYearlyRadioButton().isSelected() && display.getRpYEveryRadioButton().isSelected()) {
			// February counts 29 days, as a task may fall on it in a leap year.
			Calendar month = new GregorianCalendar(2000, display.getRpYMonthComboBox().getSelectedIndex(), 1);
			int day = getNumber(display.getRpYDayOfMonthTextField());
			if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				addError(validationResult, ERROR_DAY_OF_MONTH, display.getRpYDayOfMonthTextField());
			}
		}

		if (!display.getNoneRadioButton().isSelected()) {
			if (display.getRorEndAfterRadioButton().isSelected()) {
				if (getNumber(display.getRorEndAfterTextField()) < 1) {
					addError(validationResult, ERROR_OCCURRENCES_MINIMUM, display.getRorEndAfterTextField());
				}
			} else if (display.getRorEndByRadioButton().isSelected()) {
				DateModel<?> end = display.getRepetitionEndDate().getModel();
				if (!end.isSelected() || start == null
						|| new GregorianCalendar(end.getYear(), end.getMonth(), end.getDay()).before(
								new GregorianCalendar(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)))) {
					addError(validationResult, ERROR_END_DATE, display.getRepetitionEndDate());
				}
			}
		}
		return validationResult;
	}

	private static void addError(ValidationResult validationResult, String text, Object key) {
		validationResult.add(new FieldValidationMessage(text, Severity.ERROR, key));
	}

	/**
	 * Turns the validated dialog into the schedule and sends it.
	 */
	private void saveTask() {
		ValidationResult validationResult = validate();
		display.getValidationResultModel().setResult(validationResult);
		if (validationResult.hasErrors()) {
			return;
		}
		TaskItem task = (TaskItem) display.getTaskComboBox().getSelectedItem();
		LoadItem load = (LoadItem) display.getLoadComboBox().getSelectedItem();
		pendingLoad = load == null ? null : load.load;
		// A task on a load is a load control, linked to its load through schedulesdata; any other
		// task executes its control.
		schedule.setKey(pendingLoad != null ? LOAD_CONTROL_KEY : ActionType.controlExecute.ordinal());
		schedule.setDeviceid(deviceId);
		schedule.setObjectid(task.control.getId());
		schedule.setDate(display.getRepetitionStartDate());
		schedule.setSelectedTime((String) display.getStartComboBox().getSelectedItem());
		schedule.setRule(getRule());
		boolean repeats = !display.getNoneRadioButton().isSelected();
		schedule.setCountlimit(repeats && display.getRorEndAfterRadioButton().isSelected()
				? getNumber(display.getRorEndAfterTextField()) : 0);
		schedule.setUntil(repeats && display.getRorEndByRadioButton().isSelected() ? display.getRepetitionEndDate() : null);
		schedule.setTimeSettings(timeSetting);
		TimeZones timeZone = getTimeZone();
		schedule.setTimeZoneId(timeZone.getId());
		schedule.setTimeZoneOffset(timeZone.getFormattedOffset());

		display.getScheduleTaskDialog().setVisible(false);
		pleaseWait(true);
		schedulingService.saveOrUpdate(schedule);
	}

	private String getRule() {
		StringBuilder rule = new StringBuilder();
		if (display.getDailyRadioButton().isSelected()) {
			rule.append(ScheduleFrequency.daily.getEngineValue());
			rule.append(";interval=").append(getNumber(display.getRpDDailyTextField()));
		} else if (display.getWeeklyRadioButton().isSelected()) {
			rule.append(ScheduleFrequency.weekly.getEngineValue());
			rule.append(";interval=").append(getNumber(display.getRpWWeeksTextField()));
			StringBuilder days = new StringBuilder();
			for (String day : getWeekDays()) {
				days.append(days.length() > 0 ? "," : "").append(day);
			}
			rule.append(";byday=").append(days);
		} else if (display.getMonthlyRadioButton().isSelected()) {
			rule.append(ScheduleFrequency.monthly.getEngineValue());
			if (display.getRpMDayRadioButton().isSelected()) {
				rule.append(";interval=").append(getNumber(display.getRpMMonthsTextField()));
				rule.append(";bymonthday=").append(getNumber(display.getRpMDayTextField()));
			} else {
				rule.append(";interval=").append(getNumber(display.getRpMEveryNumberOfMonthsTextField()));
				appendRelativeDay(rule, display.getRpMOrderComboBox(), display.getRpMDayOfWeekComboBox());
			}
		} else if (display.getYearlyRadioButton().isSelected()) {
			rule.append(ScheduleFrequency.yearly.getEngineValue());
			if (display.getRpYEveryRadioButton().isSelected()) {
				rule.append(";bymonth=").append(display.getRpYMonthComboBox().getSelectedIndex() + 1);
				rule.append(";bymonthday=").append(getNumber(display.getRpYDayOfMonthTextField()));
			} else {
				rule.append(";bymonth=").append(display.getRpYRelativeOfMonthComboBox().getSelectedIndex() + 1);
				appendRelativeDay(rule, display.getRpYOrderComboBox(), display.getRpYDayOfWeekComboBox());
			}
		} else {
			rule.append(ScheduleFrequency.once.getEngineValue());
		}
		return rule.toString();
	}

	/**
	 * "The second weekday" becomes the days of the set and the position among them, here
	 * ";byday=mo,tu,we,th,fr;bysetpos=2".
	 */
	private static void appendRelativeDay(StringBuilder rule, JComboBox order, JComboBox dayOfWeek) {
		int day = dayOfWeek.getSelectedIndex();
		rule.append(";byday=").append(day < DAY_SETS.length ? DAY_SETS[day] : DAY_CODES[day - DAY_SETS.length]);
		rule.append(";bysetpos=").append(ORDER_POSITIONS[order.getSelectedIndex()]);
	}

	private List<String> getWeekDays() {
		List<String> days = new ArrayList<String>();
		List<JCheckBox> boxes = dayCheckBoxes();
		for (int i = 0; i < boxes.size(); i++) {
			if (boxes.get(i).isSelected()) {
				days.add(DAY_CODES[i]);
			}
		}
		return days;
	}

	private List<JCheckBox> dayCheckBoxes() {
		return Arrays.asList(display.getRpWSundayCheckBox(), display.getRpWMondayCheckBox(), display.getRpWTuesdayCheckBox(),
				display.getRpWWednesdayCheckBox(), display.getRpWThursdayCheckBox(), display.getRpWFridayCheckBox(),
				display.getRpWSaturdayCheckBox());
	}

	/**
	 * @return the start date at the chosen time, or null while no date is selected
	 */
	private Calendar getStart() {
		DateModel<?> date = display.getRepetitionStartDate().getModel();
		if (!date.isSelected()) {
			return null;
		}
		int minutes = Math.max(display.getStartComboBox().getSelectedIndex(), 0) * START_TIME_STEP;
		return new GregorianCalendar(date.getYear(), date.getMonth(), date.getDay(), minutes / 60, minutes % 60);
	}

	/**
	 * @return the device's time zone, or null until its time settings are known
	 */
	private TimeZones getTimeZone() {
		if (timeSetting == null) {
			return null;
		}
		// The stored offset is in seconds west of UTC; TimeZones counts hundredths of an hour east.
		long offset = timeSetting.getTimezoneoffset() / -36;
		for (TimeZones timeZone : TimeZones.values()) {
			if (timeZone.getOffset() == offset) {
				return timeZone;
			}
		}
		return null;
	}

	/**
	 * @return the whole number in the field, or 0 if there is none
	 */
	private static int getNumber(JTextField field) {
		try {
			return Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The load number is the low 16 bits of the load's key.
	 */
	private static int getLoadNumber(LoadsDao load) {
		return load.getKey() & 0xFFFF;
	}

	/**
	 * Deletes the selected tasks and takes them off the list.
	 */
	private void deleteSelectedTasks() {
		ScheduledTasksTable table = display.getScheduledTasks();
		SchedulingViewListModel model = table.getListModel();
		List<Integer> ids = new ArrayList<Integer>();
		for (int row : table.getSelectedRows()) {
			ids.add((Integer) model.getValueAt(table.convertRowIndexToModel(row), 0));
		}
		if (ids.isEmpty()) {
			return;
		}
		schedule.setTasksToDelete(ids);
		// deleteTasks sends its request, which must happen on the event thread, and then waits until
		// the service's reply handler holds a reply. The rows listed came from such a reply, so the
		// wait ends at once.
		List<Integer> deleted = schedulingService.deleteTasks(schedule);
		for (int row = model.getRowCount() - 1; row >= 0; row--) {
			if (deleted.contains(model.getValueAt(row, 0))) {
				model.removeRow(row);
			}
		}
		eventBus.fireEvent(new SchedulesChangedEvent());
	}

	private void pleaseWait(boolean on) {
		if (on) {
			display.getSchedulingView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			display.getGlassPanel().setVisible(true);
			display.getGlassPanel().setOpaque(true);
			// An alpha of 50 out of 255 lays roughly 20% black over the view.
			display.getGlassPanel().setBackground(new Color(0, 0, 0, 50));
		} else {
			// A null cursor makes the view inherit its parent's cursor.
			display.getSchedulingView().setCursor(null);
			display.getGlassPanel().setVisible(false);
		}
	}

	/**
	 * A task box entry: the control, shown by its label.
	 */
	private static class TaskItem {
		private final ControlsDao control;

		TaskItem(ControlsDao control) {
			this.control = control;
		}

		@Override
		public String toString() {
			return control.getLabel();
		}
	}

	/**
	 * A load box entry: the load, shown by its number and label, or no load.
	 */
	private static class LoadItem {
		private final LoadsDao load;

		LoadItem(LoadsDao load) {
			this.load = load;
		}

		@Override
		public String toString() {
			if (load == null) {
				return "";
			}
			return load.getLabel() == null || load.getLabel().isEmpty()
					? String.valueOf(getLoadNumber(load)) : getLoadNumber(load) + " " + load.getLabel();
		}
	}

	private class Revalidator implements ActionListener, ItemListener, DocumentListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			showValidation();
		}

		public void itemStateChanged(ItemEvent e) {
			showValidation();
		}

		public void insertUpdate(DocumentEvent e) {
			showValidation();
		}

		public void removeUpdate(DocumentEvent e) {
			showValidation();
		}

		public void changedUpdate(DocumentEvent e) {
			showValidation();
		}

		public void stateChanged(ChangeEvent e) {
			showValidation();
		}
	}

	//---------------------------------------------------------------------------------
	// DISPLAY INTERFACE
	//---------------------------------------------------------------------------------

	public interface Display extends SwingDisplay {

		SchedulingView getSchedulingView();

		AppController getAppController();

		JDialog getScheduleTaskDialog();

		JRadioButton getNoneRadioButton();

		JComboBox getTaskComboBox();

		JRadioButton getDailyRadioButton();

		JRadioButton getWeeklyRadioButton();

		JRadioButton getMonthlyRadioButton();

		JRadioButton getYearlyRadioButton();

		JPanel getDailyPanel();

		JPanel getMonthlyPanel();

		JPanel getYearlyPanel();

		JPanel getWeeklyPanel();

		JButton getCancelBtn();

		JComboBox getStartComboBox();

		JButton getOkBtn();

		JTextField getRpDDailyTextField();

		JDatePicker getRepetitionStartDate();

		JDatePicker getRepetitionEndDate();

		ScheduledTasksTable getScheduledTasks();

		JTextField getRpWWeeksTextField();

		JCheckBox getRpWSundayCheckBox();

		JCheckBox getRpWMondayCheckBox();

		JCheckBox getRpWTuesdayCheckBox();

		JCheckBox getRpWWednesdayCheckBox();

		JCheckBox getRpWThursdayCheckBox();

		JCheckBox getRpWFridayCheckBox();

		JCheckBox getRpWSaturdayCheckBox();

		JRadioButton getRpMDayRadioButton();

		JTextField getRpMDayTextField();

		JTextField getRpMMonthsTextField();

		JRadioButton getRpMMonthlySelectionRadioButton();

		JComboBox getRpMOrderComboBox();

		JComboBox getRpMDayOfWeekComboBox();

		JTextField getRpMEveryNumberOfMonthsTextField();

		JRadioButton getRpYEveryRadioButton();

		JComboBox getRpYMonthComboBox();

		JTextField getRpYDayOfMonthTextField();

		JRadioButton getRpYMonthlySelectionRadioButton();

		JComboBox getRpYOrderComboBox();

		JComboBox getRpYDayOfWeekComboBox();

		JComboBox getRpYRelativeOfMonthComboBox();

		JRadioButton getRorNoEndDateRadioButton();

		JRadioButton getRorEndAfterRadioButton();

		JTextField getRorEndAfterTextField();

		JRadioButton getRorEndByRadioButton();

		JCheckBox getDstCheckBox();

		JComboBox getTimeZoneSelectorComboBox();

		JLabel getCurrentDateAndTimeValuelabel();

		JLabel getDeviceNameLabel();

		JButton getCardDateTimeButton();

		JPanel getGlassPanel();

		JLabel getLoadLabel();

		JComboBox getLoadComboBox();

		ButtonGroup getRepeatPatternButtonGroup();

		ButtonGroup getRangeOfRepetitionButtonGroup();

		ButtonGroup getMonthlyButtonGroup();

		ButtonGroup getYearlyButtonGroup();

		ValidationResultModel getValidationResultModel();
	}
}

/*
 * Drives a Swing preferences page for the device clock: the time zone, the DST rules, and the
 * choice between NTP sync and the internal real-time clock. At start-up, time, SNTP and RTC
 * settings are requested from DateTimePrefsService and come back as event-bus events. Their
 * handlers cache the first item of each list and copy its values into the display's DateTimePrefs
 * and widgets; the SNTP reply also lifts the busy overlay and arms the DST builders. User edits
 * flow through bindings and combo or spinner listeners into validate(), which sets the messages
 * and enables Save and Cancel. Save either stores the edited prefs or resets the RTC, and a
 * one-minute timer keeps the GMT and local time labels moving.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter;

import com.google.inject.Inject;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.renvirel.paconsole2.dao.RtcSettingsDao;
import com.renvirel.paconsole2.dao.SntpSettingsDao;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.dao.event.RtcSettingsEvent;
import com.renvirel.paconsole2.dao.event.RtcSettingsEventHandler;
import com.renvirel.paconsole2.dao.event.SntpSettingsEvent;
import com.renvirel.paconsole2.dao.event.SntpSettingsEventHandler;
import com.renvirel.paconsole2.dao.event.TimeSettingsEvent;
import com.renvirel.paconsole2.dao.event.TimeSettingsEventHandler;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.pojo.CardDate;
import com.renvirel.paconsole2.service.DateTimePrefs.DateTimePrefsService;
import com.renvirel.paconsole2.service.ServiceErrorEvent;
import com.renvirel.paconsole2.service.ServiceErrorEventHandler;
import com.renvirel.paconsole2.service.UtilService;
import com.renvirel.paconsole2.util.datetime.TimeZones;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.enums.DayOfWeek;
import com.renvirel.paconsole2.util.enums.MonthsCode;
import com.renvirel.paconsole2.util.enums.Occurrence;
import com.renvirel.paconsole2.util.swing.buttons.ButtonUtils;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.SaveButtonListener;
import com.renvirel.paconsole2.util.swing.components.JTextFieldNumeric;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.model.DateTimePrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.view.DateTimePrefsView;
import com.renvirel.paconsole2.view.panels.scheduling.event.CardDateEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.CardDateEventHandler;
import com.renvirel.paconsole2.view.presenter.event.PresenterRevealedEvent;
import com.renvirel.paconsole2.view.presenter.swing.SwingDisplay;
import com.renvirel.paconsole2.view.presenter.swing.SwingPresenter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.BindingListener;
import org.jdesktop.beansbinding.PropertyStateEvent;

/**
 * Presenter that reaches the widgets only through the Display interface declared at the bottom and
 * the backend only through the injected services and the event bus.
 */
public class DateTimePrefsPresenter extends SwingPresenter<DateTimePrefsPresenter.Display> {
	private static final FormattingLogger log = Debug.getLog(DateTimePrefsPresenter.class);
	
	private static final String SERVICE_ERROR = "There was a service level error";
	/**
	 * The interval error is shown as two lines split across these two messages, so the range text
	 * must be kept in step with MIN_INTERVAL_VALUE and MAX_INTERVAL_VALUE.
	 */
	private static final String ERROR_VALID_INTERVAL_MSG = "Valid interval values are";
	private static final String ERROR_VALID_INTERVAL_VALUES_MSG = "from 2 to 1440";
	private static final String INFO_CHANGES_MADE_MSG = "Changes have been made.";
	private static final String INFO_PRESS_SAVE_MSG = "Press 'Save' to save your changes";
	/**
	 * These two info lines are always added one after the other, following INFO_PRESS_SAVE_MSG, so
	 * together they read as one sentence.
	 */
	private static final String INFO_UPDATE_SYSTEM_TIME_MSG1 = "and update PowerAlert time";
	private static final String INFO_UPDATE_SYSTEM_TIME_MSG2 = " with PC time.";
	private static final String INFO_UPDATE_RTC_MSG = "Press save to update RTC.";
	private static final String INFO_SUCCESSFUL_SAVE_MSG = "Successful save.";
	
	/**
	 * Inclusive bounds checked by validate(); values outside them, or text that is not a number,
	 * produce the two interval errors.
	 */
	private static final int MIN_INTERVAL_VALUE = 2;
	private static final int MAX_INTERVAL_VALUE = 1440;
	
	/**
	 * Baseline copy of the prefs that is passed to saveOrUpdate next to the edited display copy.
	 * It is replaced by the display copy when an empty SNTP list reports a completed save.
	 */
	private DateTimePrefs dateTimePrefs;
	/**
	 * Cached first items of the latest service replies. Cancel reloads the page from them and
	 * saveState writes the current display values into them, so both need the matching replies to
	 * have arrived first.
	 */
	private SntpSettingsDao sntpSetting;
	private TimeSettingsDao timeSetting;
	private RtcSettingsDao rtcSetting;
	private DateTimePrefsService dateTimePrefsService;
	private UtilService utilService;
	
	/**
	 * Latest card date taken from CardDateEvent; the test button reads its date value.
	 */
	private CardDate cardDate;
	@Inject private DateTimeFormatter dtf;
	
	TimeZone tz = Calendar.getInstance().getTimeZone();
	/**
	 * Switched to GMT in initialise; only the test button formats with it.
	 */
	DateFormat gmtdf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	
	/**
	 * Local-time formatter whose zone follows the selected time zone. It is set both when the page
	 * is filled and when the user picks a zone, and syncLocalTime formats through it.
	 */
	DateFormat localdf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	
	/**
	 * Kept in a field so populateDateTimePrefs can detach and reattach this exact listener around
	 * a programmatic selection.
	 */
	ActionListener tzComboBoxActionListener;
	
	/**
	 * Created during instance initialisation, after the super constructor has set display. Each
	 * editor is installed on its spinner in initialise together with a TimeModel.
	 */
	JSpinner.DateEditor dstStartTimeEditor = new JSpinner.DateEditor(display.getDstStartTimeSpinner(),"HH:mm:ss");
	JSpinner.DateEditor dstEndTimeEditor = new JSpinner.DateEditor(display.getDstEndTimeSpinner(),"HH:mm:ss");

	/**
	 * False until the first non-empty SNTP reply. While it is false, buildDstStart and buildDstEnd
	 * compute their strings but neither store them nor validate, so filling the DST widgets from
	 * the device does not count as a user change.
	 */
	boolean finishedLoadingDefaults = false;
	JProgressBar progressBar = new JProgressBar(0, 100);
	
	//---------------------------------------------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------------------------------------------

	@Inject
	public DateTimePrefsPresenter(Display display, EventBus eventBus, DateTimePrefs dateTimePrefs, CardDate cardDate, DateTimePrefsService dateTimePrefsService, UtilService utilService) {
		super(display, eventBus);
		this.dateTimePrefs = dateTimePrefs;
		this.cardDate = cardDate;
		this.dateTimePrefsService = dateTimePrefsService;
		this.utilService = utilService;
		// The page stays covered with a wait cursor until the SNTP reply or a service error calls
		// pleaseWait(false).
		pleaseWait(true);
		// bind() leads through onBind into initialise, which registers the handlers and sends the
		// first requests.
		bind();
	}

	@Override
	public void refreshDisplay() {
		// not used
	}
	
	
	@Override
	protected void onBind() {
		initialise();
	}
	
	private void initialise() {
		// Cancel stays disabled until validate() finds something to undo.
		display.getButtonPanel().getCancelButton().setEnabled(false);
		// DST rules are edited through the order, day, month and time widgets instead of these
		// text fields.
		display.getDstStartTextField().setVisible(false);
		display.getDstEndTextField().setVisible(false);
		
		// The combo holds TimeZones values, but populateDateTimePrefs selects a plain label
		// String, so code reading the selection goes through toString().
		DefaultComboBoxModel tzModel = new DefaultComboBoxModel(TimeZones.values());
		display.getTimeZoneSelectorComboBox().setModel(tzModel);
		
		// FIFTH and LAST are removed from the start choices; the end combo below gets the same
		// reduced list.
		DefaultComboBoxModel orderStartModel = new DefaultComboBoxModel(Occurrence.values());
		orderStartModel.removeElement(Occurrence.FIFTH);
		orderStartModel.removeElement(Occurrence.LAST);
		display.getDstStartOrderComboBox().setModel(orderStartModel);
		
		DefaultComboBoxModel orderEndModel = new DefaultComboBoxModel(Occurrence.values());
		orderEndModel.removeElement(Occurrence.FIFTH);
		orderEndModel.removeElement(Occurrence.LAST);
		display.getDstEndOrderComboBox().setModel(orderEndModel);
		
		DefaultComboBoxModel dowStartModel = new DefaultComboBoxModel(DayOfWeek.values());
		display.getDowDstStartComboBox().setModel(dowStartModel);
		
		DefaultComboBoxModel dowEndModel = new DefaultComboBoxModel(DayOfWeek.values());
		display.getDowDstEndComboBox().setModel(dowEndModel);
		
		DefaultComboBoxModel monthStartModel = new DefaultComboBoxModel(MonthsCode.values());
		display.getMonthDstStartComboBox().setModel(monthStartModel);
		
		DefaultComboBoxModel monthEndModel = new DefaultComboBoxModel(MonthsCode.values());
		display.getMonthDstEndComboBox().setModel(monthEndModel);
		
		
		// The editor is set before the model, and its text field is made read-only, so times
		// change only through the TimeModel arrows in 15-minute steps.
		display.getDstStartTimeSpinner().setEditor(dstStartTimeEditor);
		display.getDstStartTimeSpinner().setModel(new TimeModel());
		dstStartTimeEditor.getTextField().setEditable(false);
		
		display.getDstEndTimeSpinner().setEditor(dstEndTimeEditor);
		display.getDstEndTimeSpinner().setModel(new TimeModel());
		dstEndTimeEditor.getTextField().setEditable(false);
		
		// Handlers are registered before the requests at the end of this method so that the
		// replies find their listeners.
		registerHandlers();
		
		customPropertyChangeHandlers();
		
		// set the format to GMT
		gmtdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// No result is taken from these calls; the data comes back as TimeSettingsEvent,
		// SntpSettingsEvent and RtcSettingsEvent.
		dateTimePrefsService.getTimeSettingsList();
		dateTimePrefsService.getSntpSettingsList();
		dateTimePrefsService.getRtcSettingsList();
		
		// Starts with an empty result so the validation component shows no messages.
		display.getValidationResultModel().setResult(new ValidationResult());
		
		/*
		 * Start timer for requesting the RTC settings once a minute
		 */
		   new Timer(60000, new ActionListener() {
			   private java.util.Date d;

			// Every 60 000 ms a fresh RTC request is sent. Its reply rebuilds the GMT label and,
			// through syncLocalTime, the local label. The Swing Timer fires on the event dispatch
			// thread, so this runs alongside the other widget listeners.
			public void actionPerformed(ActionEvent event) {
		       dateTimePrefsService.getRtcSettingsList();
		   }
		}).start();

		
	}

	
	/**
	 * Every change to a start widget calls buildDstStart and every change to an end widget calls
	 * buildDstEnd. Programmatic changes made by parseDisplayDSTValues fire these listeners too,
	 * which is why the builders check finishedLoadingDefaults.
	 */
	private void customPropertyChangeHandlers() {

		
		display.getDstStartOrderComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				buildDstStart();
			}
		});
		
		display.getDowDstStartComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				buildDstStart();
			}
		});

		display.getMonthDstStartComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				buildDstStart();
			}
		});
		
		display.getDstEndOrderComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				buildDstEnd();
			}
		});
		
		display.getDowDstEndComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				buildDstEnd();
			}
		});

		display.getMonthDstEndComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				buildDstEnd();
			}
		});
		
		display.getDstStartTimeSpinner().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				buildDstStart();
			}
		});
		
		display.getDstEndTimeSpinner().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				buildDstEnd();
			}
		});

		
	}

	
	/**
	 * Two listeners end up on the time zone combo, and both fire on every selection; only
	 * tzComboBoxActionListener is detached during programmatic selection.
	 */
	private void registerHandlers() {
		
		registerHandler(eventBus.addHandler(TimeSettingsEvent.TYPE, new TimeSettingsEventHandler() {
			public void onTimeSettingsEvent(TimeSettingsEvent event) {
				// Expects a non-empty list because only the first item is used and there is no
				// size check. The DST widgets are parsed from the same item right after the prefs
				// are filled.
				timeSetting = event.getTimeSettingsList().get(0);
				populateDateTimePrefs(timeSetting);
				parseDisplayDSTValues(timeSetting);
			}
		}));
		
		registerHandler(eventBus.addHandler(SntpSettingsEvent.TYPE, new SntpSettingsEventHandler() {
			public void onSntpSettingsEvent(SntpSettingsEvent event) {
				// A non-empty list is a load result: the fields are filled, the DST widgets are
				// locked and the page is released. An empty list is handled as the reply to a
				// save.
				if (event.getSntpSettingsList().size() > 0) {
					sntpSetting = event.getSntpSettingsList().get(0);
					populateDateTimePrefs(sntpSetting);
					log.info(null, "Finished populating page");
					// The DST rule widgets are disabled once loading ends, so they stay read-only
					// on this page.
					display.getDstStartOrderComboBox().setEnabled(false);
					display.getDstEndOrderComboBox().setEnabled(false);
					display.getDowDstStartComboBox().setEnabled(false);
					display.getDowDstEndComboBox().setEnabled(false);
					display.getMonthDstStartComboBox().setEnabled(false);
					display.getMonthDstEndComboBox().setEnabled(false);
					display.getDstStartTimeSpinner().setEnabled(false);
					display.getDstEndTimeSpinner().setEnabled(false);
					
					// From here on, DST widget changes are written into the prefs and validated.
					finishedLoadingDefaults = true;
					progressBar.setIndeterminate(false);
					display.getDateTimePrefsView().setCursor(null);
				} else {
					// The success result is built first and shown only at the end of this branch,
					// after the buttons are set.
					ValidationResult validationResult = new ValidationResult();
					validationResult.addInfo(INFO_SUCCESSFUL_SAVE_MSG);
					display.getDateTimePrefsView().validate();
					// The edited display copy becomes the new baseline for the next saveOrUpdate.
					// saveState copies the same values into the cached DAOs, so Cancel then
					// restores what was just saved.
					dateTimePrefs = display.getDateTimePrefs();
					saveState(display.getDateTimePrefs());
					// Keep save enabled while the RTC is the selected time source
					if (display.getRtcButton().isSelected()) {
						display.getButtonPanel().getSaveButton().setEnabled(true);
						validationResult.addInfo(INFO_UPDATE_RTC_MSG);
					} else {
						display.getButtonPanel().getSaveButton().setEnabled(false);
					}
					display.getButtonPanel().getCancelButton().setEnabled(false);
					display.getValidationResultModel().setResult(validationResult);
				}
				// Both branches lift the busy overlay.
				pleaseWait(false);
			}
		}));

		registerHandler(eventBus.addHandler(CardDateEvent.TYPE, new CardDateEventHandler() {
			public void onCardDateEvent(CardDateEvent event) {
				log.debug(null, "Received CardDateEvent ");
				cardDate = event.getCardDate();
				// The card date text is read twice, once through dtf.parseIETF into localTime and
				// once with a SimpleDateFormat that uses the JVM default zone. On ParseException,
				// utcTime keeps the current instant from Calendar.getInstance, and that instant
				// becomes the date value.
				Calendar utcTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				Calendar localTime = Calendar.getInstance();
				localTime.setTime(dtf.parseIETF(cardDate.getCardDate()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date aUtcDate = sdf.parse(cardDate.getCardDate());
					utcTime.setTimeInMillis(aUtcDate.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				cardDate.setDateValue(utcTime.getTime());
				DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
				

			}
		}));
		
		registerHandler(eventBus.addHandler(RtcSettingsEvent.TYPE, new RtcSettingsEventHandler() {
			public void onRtcSettingsEvent(RtcSettingsEvent event) {
				log.debug(null, "Received RtcSettingsEvent ");
				// An empty RTC list sends another request at once and leaves the labels unchanged.
				if (event.getRtcSettingsList().size() > 0) {
					rtcSetting = event.getRtcSettingsList().get(0);
					// The RTC row id is recorded so Save can pass it to resetRtc.
					display.getDateTimePrefs().setRtcSettingsId(rtcSetting.getId()); 
					// Build a 12-hour clock GMT label from the RTC fields
					StringBuffer utcTime = new StringBuffer();
					utcTime.append(MonthsCode.getNameByNum(rtcSetting.getMonth()));
					utcTime.append(" ");
					utcTime.append(rtcSetting.getDay());
					utcTime.append(", ");
					utcTime.append(rtcSetting.getYear());
					utcTime.append(" ");
					// Hours 0 to 23 are converted to a 12-hour clock: 0 gives 12 AM, 9 gives 9 AM,
					// 12 gives 12 PM, 13 gives 1 PM and 23 gives 11 PM.
					if (rtcSetting.getHour() > 12) {
						utcTime.append(rtcSetting.getHour() - 12);
					} else if(rtcSetting.getHour() == 0){
						utcTime.append("12");
					} else {
						utcTime.append(rtcSetting.getHour());
					}
					utcTime.append(":");
					// Minutes and seconds are padded to two digits, so minute 5 prints as 05. The
					// hour is not padded, which matches the h field in the pattern syncLocalTime
					// parses with.
					if (rtcSetting.getMinute() < 10) {
						utcTime.append("0");
					}
					utcTime.append(rtcSetting.getMinute());
					utcTime.append(":");
					if (rtcSetting.getSecond() < 10) {
						utcTime.append("0");
					}
					utcTime.append(rtcSetting.getSecond());
					utcTime.append(" ");
					if (rtcSetting.getHour() > 11) {
						utcTime.append("PM");
					} else{
						utcTime.append("AM");
					}
					// The fixed GMT suffix is the zone that the z field in syncLocalTime reads, so
					// the label is parsed as a GMT instant.
					utcTime.append(" GMT");
					display.getTimeUTCLabel().setText(utcTime.toString());
					// The local label is rebuilt each time the GMT label changes.
					syncLocalTime();
				} else {
					dateTimePrefsService.getRtcSettingsList();
				}

			}
		}));
		
		
		registerHandler(eventBus.addHandler(ServiceErrorEvent.TYPE, new ServiceErrorEventHandler() {
			public void onServiceErrorEvent(ServiceErrorEvent event) {
				// Any service error replaces all messages with this single error and lifts the
				// overlay.
				log.error(null, SERVICE_ERROR);
				ValidationResult validationResult = new ValidationResult();
				validationResult.addError(SERVICE_ERROR);
				display.getValidationResultModel().setResult(validationResult);
				pleaseWait(false);
			}
		}));

		
		/*
		 *  Update the time zone offset and local time when a time zone is selected
		 */

		display.getTimeZoneSelectorComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected label becomes an offset in seconds with the sign reversed (see
				// getTimeZoneOffset), which is stored as text in the prefs. A label that matches
				// no zone gives -1.
				int palTimeZoneOffset = getTimeZoneOffset(display.getTimeZoneSelectorComboBox().getSelectedItem().toString());
				display.getDateTimePrefs().setTimeZoneOffset(new Integer(palTimeZoneOffset).toString());
				// update the LCL time zone
				localdf.setTimeZone(TimeZones.getTimeZone(display.getTimeZoneSelectorComboBox().getSelectedItem().toString()));
				// update local time label immediately
				syncLocalTime();
				// Choosing a zone enables Save. This listener is never detached, so it also runs
				// when populateDateTimePrefs selects a zone.
				display.getButtonPanel().getSaveButton().setEnabled(true);
			}
		});

		display.getButtonPanel().addCancelButtonListener(new CancelButtonListener() {
			
			public void buttonClicked(ButtonEvent evt) {
				// Restores the page from the cached DAOs of the last load or save, SNTP values
				// first and time settings second. The DST widgets are not re-parsed.
				populateDateTimePrefs(sntpSetting);
				populateDateTimePrefs(timeSetting);
				display.getDateTimePrefsView().validate();
				display.getButtonPanel().getCancelButton().setEnabled(false);
			}
		});
	
		display.getButtonPanel().addSaveButtonListener(new SaveButtonListener() {
			
			public void buttonClicked(ButtonEvent evt) {
				// The page is covered while saving. Only the SNTP and service error handlers call
				// pleaseWait(false).
				pleaseWait(true);

				JRadioButton selectedTimeSource = ButtonUtils.getSelectionFromButtonGroup(display.getTimeSourceButtonGroup());
				
				// With NTP selected, saveOrUpdate gets the edited and baseline copies. Any other
				// selection resets the RTC using the stored ids, the DST check box state and the
				// offset text, then asks for fresh RTC settings so the GMT label is updated.
				if (selectedTimeSource.equals(display.getNtpButton())) {
					dateTimePrefsService.saveOrUpdate(display.getDateTimePrefs(), dateTimePrefs);
				} else {
					dateTimePrefsService.resetRtc(display.getDateTimePrefs().getTimeSettingsId(), 
							display.getUseDSTCheckBox().isSelected(), display.getDateTimePrefs().getRtcSettingsId(), display.getDateTimePrefs().getSntpSettingsId(), display.getDateTimePrefs().getTimeZoneOffset());
					dateTimePrefsService.getRtcSettingsList();
				}
			}
		});
		
		display.getBindingGroup().addBindingListener(new BindingListener() {

			public void bindingBecameBound(Binding binding) {}

			public void bindingBecameUnbound(Binding binding) {}

			public void syncFailed(Binding binding, Binding.SyncFailure failure) {}

			public void synced(Binding binding) {}

			public void sourceChanged(Binding binding, PropertyStateEvent event) {}

			// Every user change to a bound widget revalidates, which also enables or disables the
			// NTP fields and the buttons.
			public void targetChanged(Binding binding, PropertyStateEvent event) {
				display.getValidationResultModel().setResult(validate());
				display.getDateTimePrefsView().validate();
			}
			
		});
		
		// This is the listener detached in populateDateTimePrefs, so it revalidates only on
		// selections made outside that method.
		tzComboBoxActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				display.getValidationResultModel().setResult(validate());
				display.getDateTimePrefsView().validate();
			}
		};
		
		display.getTimeZoneSelectorComboBox().addActionListener(tzComboBoxActionListener);
		
		display.getGlassPanel().addMouseListener(new MouseAdapter() {
		    /* Empty listener so the glass panel swallows mouse events */
		});
		
		// Prints the card date in milliseconds, formatted in GMT and raw, then the same instant
		// plus one minute as UTC calendar fields. The month printed there is Calendar.MONTH, which
		// counts from zero.
		display.getTestButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				System.out.println("in millisecs: " + cardDate.getDateValue().getTime());
				System.out.println("gmtdf.format(cardDate.getDateValue()) = " + gmtdf.format(cardDate.getDateValue()));
				System.out.println("Initial date = " + cardDate.getDateValue());
				long t = cardDate.getDateValue().getTime() + 1*60*1000;
				Calendar utcTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				utcTime.setTimeInMillis(t);
				System.out.println("A utcTime is = " + utcTime.get(Calendar.YEAR) + "-" + utcTime.get(Calendar.MONTH) + "-" + utcTime.get(Calendar.DATE) + " " + utcTime.get(Calendar.HOUR_OF_DAY) + ":" + utcTime.get(Calendar.MINUTE) + ":" + utcTime.get(Calendar.SECOND));
				System.out.println("c = " + utcTime.getTime());
				System.out.println("gmtdf.format(cardDate.getDateValue()) = " + gmtdf.format(utcTime.getTime()));
			}
		});

		
	}

	
	public void syncLocalTime() {
		try {
			// The text is parsed using the GMT zone named in it and formatted again through
			// localdf. Before the first RTC reply the label cannot be parsed, hence the warning.
			// The label has the JDK 6 LONG form, which later JDKs write with "at" before the time.
			java.util.Date d = new SimpleDateFormat("MMMM d, yyyy h:mm:ss a z", Locale.US).parse(display.getTimeUTCLabel().getText());
			// The suffix is added only when localdf's zone is in daylight time at the parsed
			// instant.
			display.getTimeLocalLabel().setText(localdf.format(d) + (localdf.getTimeZone().inDaylightTime(d)? " in Daylight Savings Time" : ""));
		} catch (ParseException e) {
			log.warn(null, "UTC time not updated yet as RTC settings not yet loaded");
		}
	}
	
	@Override
	protected void onUnbind() {}
	
	/**
	 * Returns the label of the first TimeZones value whose offset equals the argument, or null
	 * when none matches, in which case populateDateTimePrefs selects null.
	 */
	private String getTimeZoneLabel(long offset) {
		String result = null;
		for (TimeZones timezone: TimeZones.values()) {
			if (timezone.getOffset() == offset) {
				return timezone.toString();
			}
		}
		return result;
	}

	/**
	 * Same search as getTimeZoneLabel, but it returns the zone id instead of the label.
	 */
	private String getTimeZoneId(long offset) {
		String result = null;
		for (TimeZones timezone: TimeZones.values()) {
			if (timezone.getOffset() == offset) {
				return timezone.getId();
			}
		}
		return result;
	}

	/**
	 * Takes the raw, non-DST offset of the matching zone in milliseconds and divides it by -1000,
	 * giving seconds with the sign reversed: -18 000 000 ms becomes 18000 and 3 600 000 ms becomes
	 * -3600. Returns -1 when no label matches.
	 */
	private int getTimeZoneOffset(String selectedTimeZone) {
		for (TimeZones timezone: TimeZones.values()) {
			if (timezone.toString().equals(selectedTimeZone)) {
				TimeZone tz = TimeZone.getTimeZone(timezone.getId());
				return tz.getRawOffset()/-1000;
			}
		}
		return -1;
	}

	private void populateDateTimePrefs(TimeSettingsDao timeSetting) {
		display.getDateTimePrefs().setTimeSettingsId(timeSetting.getId());
		display.getDateTimePrefs().setdSTStart(timeSetting.getDststart());
		display.getDateTimePrefs().setdSTEnd(timeSetting.getDstend());
		display.getDateTimePrefs().setUseDSTCheckBox(timeSetting.isEnabledst());
		// Integer division by -36 turns the stored offset into the value compared against
		// TimeZones offsets: 18000 gives -500 and -3600 gives 100.
		long timeZoneOffsetHours = timeSetting.getTimezoneoffset()/-36;
		// The combo is made editable for this call because the label is a String, not a TimeZones
		// item, and a non-editable JComboBox ignores a selection that is not in its list.
		display.getTimeZoneSelectorComboBox().setEditable(true);
		/*
		 * Detach the validation listener while the selection is set
		 * programmatically so it does not trigger validation
		 */
		display.getTimeZoneSelectorComboBox().removeActionListener(tzComboBoxActionListener);
		display.getTimeZoneSelectorComboBox().setSelectedItem(getTimeZoneLabel(timeZoneOffsetHours));
		display.getTimeZoneSelectorComboBox().setEditable(false);
		display.getTimeZoneSelectorComboBox().addActionListener(tzComboBoxActionListener);
		// localdf switches to the newly selected zone before the local label is rebuilt.
		localdf.setTimeZone(TimeZones.getTimeZone(display.getTimeZoneSelectorComboBox().getSelectedItem().toString()));
		syncLocalTime();
		// Runs after the selection so the stored offset replaces the value that the other time
		// zone listener derived from the label during setSelectedItem.
		display.getDateTimePrefs().setTimeZoneOffset(new Long(timeSetting.getTimezoneoffset()).toString());
	}
	
	/**
	 * The NTP and RTC selections are always set as opposites of each other, taken from the SNTP
	 * enabled flag.
	 */
	private void populateDateTimePrefs(SntpSettingsDao sntpSetting) {
		display.getDateTimePrefs().setSntpSettingsId(sntpSetting.getId());
		display.getDateTimePrefs().setNtpSelection(sntpSetting.isEnabled());
		display.getDateTimePrefs().setRtcSelection(!sntpSetting.isEnabled());
		display.getDateTimePrefs().setInterval(sntpSetting.getPeriod());
		display.getDateTimePrefs().setnTPSourcePrimary(sntpSetting.getPrimaryaddress());
		display.getDateTimePrefs().setnTPPortPrimary(sntpSetting.getPrimaryport());
		display.getDateTimePrefs().setnTPSourceSecondary(sntpSetting.getSecondaryaddress());
		display.getDateTimePrefs().setnTPPortSecondary(sntpSetting.getSecondaryport());
		
		ValidationResult validationResult = new ValidationResult();
		// When SNTP is off, the NTP fields are locked and only the RTC hint is shown. When SNTP is
		// on, the fields keep their state and the messages are cleared.
		if (!sntpSetting.isEnabled()) {
			// Internal clock selected: disable the NTP components
			display.getIntervalTextFieldNumeric().setEnabled(false);
			display.getNtpSourcePrimaryTextField().setEnabled(false);
			display.getNtpPortPrimaryTextFieldNumeric().setEnabled(false);
			display.getNtpPortSecondaryTextFieldNumeric().setEnabled(false);
			display.getNtpSourceSecondaryTextField().setEnabled(false);
			validationResult.addInfo(INFO_UPDATE_RTC_MSG);
		}
		
		display.getValidationResultModel().setResult(validationResult);
	}
	

	/**
	 * Example: "3.2.0/02:00:00" gives month 3, occurrence 2, day of week 0 and time 02:00. The
	 * first dotted field is the month, the second the occurrence and the third the day of week,
	 * and the seconds are ignored. A value without "/" makes indexOf return -1, and substring then
	 * throws.
	 */
	private void parseDisplayDSTValues(TimeSettingsDao timeSetting) {
		// DST values have the form month.week.dayOfWeek/HH:mm:ss
		String relativeStartDate = timeSetting.getDststart().substring(0, timeSetting.getDststart().indexOf("/"));
		String dstTimeStart = timeSetting.getDststart().substring(timeSetting.getDststart().indexOf("/") + 1);
		String delimiter = "\\.";
		String[] dstStart = relativeStartDate.split(delimiter);
		
		// Made editable for the same reason as the time zone combo: the selection is a name from
		// getNameByNum, not an enum item.
		display.getMonthDstStartComboBox().setEditable(true);
		display.getMonthDstStartComboBox().setSelectedItem(MonthsCode.getNameByNum(new Integer(dstStart[0])));
		display.getMonthDstStartComboBox().setEditable(false);
		
		display.getDowDstStartComboBox().setEditable(true);
		display.getDowDstStartComboBox().setSelectedItem(DayOfWeek.getNameByNum(new Integer(dstStart[2])));
		display.getDowDstStartComboBox().setEditable(false);
		
		display.getDstStartOrderComboBox().setEditable(true);
		display.getDstStartOrderComboBox().setSelectedItem(Occurrence.getNameByNum(new Integer(dstStart[1])));
		display.getDstStartOrderComboBox().setEditable(false);
		
		String timeDelimiter = ":";
		String[] hmsStart = dstTimeStart.split(timeDelimiter);
		// Year, month and day are set to 0, and the lenient Calendar rolls them to some date; only
		// the time shows in the HH:mm:ss editor. Setting the spinner value fires its change
		// listener, which calls buildDstStart.
		Calendar c = Calendar.getInstance();
		c.set(0, 0, 0, new Integer(hmsStart[0]), new Integer(hmsStart[1]), 0);
		display.getDstStartTimeSpinner().setValue(c.getTime());
		
		
		String relativeEndDate = timeSetting.getDstend().substring(0, timeSetting.getDstend().indexOf("/"));
		String dstTimeEnd = timeSetting.getDstend().substring(timeSetting.getDstend().indexOf("/") + 1);
		
		String[] dstEnd = relativeEndDate.split(delimiter);
		display.getMonthDstEndComboBox().setEditable(true);
		display.getMonthDstEndComboBox().setSelectedItem(MonthsCode.getNameByNum(new Integer(dstEnd[0])));
		display.getMonthDstEndComboBox().setEditable(false);
		
		display.getDowDstEndComboBox().setEditable(true);
		display.getDowDstEndComboBox().setSelectedItem(DayOfWeek.getNameByNum(new Integer(dstEnd[2])));
		display.getDowDstEndComboBox().setEditable(false);
		
		display.getDstEndOrderComboBox().setEditable(true);
		display.getDstEndOrderComboBox().setSelectedItem(Occurrence.getNameByNum(new Integer(dstEnd[1])));
		display.getDstEndOrderComboBox().setEditable(false);
		
		String[] hmsEnd = dstTimeEnd.split(timeDelimiter);
		// Reuses the same Calendar, and set overwrites year through minute again, with seconds
		// kept at 0.
		c.set(0, 0, 0, new Integer(hmsEnd[0]), new Integer(hmsEnd[1]), 0);
		display.getDstEndTimeSpinner().setValue(c.getTime());
	}
	
	/**
	 * Inverse of parseDisplayDSTValues for the start side. Each combo item is read either as an
	 * enum value or as the String name put there by parseDisplayDSTValues, and any other item,
	 * null included, contributes 0. Example: month 3, occurrence code 2, day code 0 and a spinner
	 * at 02:15 give "3.2.0/02:15:00".
	 */
	private void buildDstStart() {
		StringBuilder val = new StringBuilder();
		int monthnum = 0;
		
		// Get month
		Object month = display.getMonthDstStartComboBox().getSelectedItem();
		if (month instanceof MonthsCode) {
			monthnum = ((MonthsCode) month).getNum();
		} else if (month instanceof String) {
			monthnum = MonthsCode.getMonthCodeNumByName((String) month);
		}
		val.append(new Integer(monthnum).toString()).append(".");

		int weekNum = 0;
		Object order = display.getDstStartOrderComboBox().getSelectedItem();
		if (order instanceof Occurrence) {
			weekNum = ((Occurrence) order).getCode();
		} else if (order instanceof String) {
			weekNum = Occurrence.getCodeByName((String) order);
		} 
		val.append(new Integer(weekNum).toString()).append(".");
		
		int dowNum = 0;
		Object dow = display.getDowDstStartComboBox().getSelectedItem();
		if (dow instanceof DayOfWeek) {
			dowNum = ((DayOfWeek) dow).getCode();
		} else if (dow instanceof String) {
			dowNum = DayOfWeek.getCodeByName((String) dow);
		}
		val.append(new Integer(dowNum).toString()).append("/");
		
		DateFormat format = new SimpleDateFormat("HH:mm:ss");
		val.append(format.format((Date) display.getDstStartTimeSpinner().getValue()));
		

		// The string reaches the prefs and validation only after loading has finished.
		if (finishedLoadingDefaults) {
			display.getDateTimePrefs().setdSTStart(val.toString());
			ValidationResult validationResult = validate();
			display.getValidationResultModel().setResult(validationResult);
			display.getDateTimePrefsView().validate();
		}
		

	}
	
	/**
	 * Same steps as buildDstStart, applied to the end widgets and the dSTEnd property.
	 */
	private void buildDstEnd() {
		StringBuilder val = new StringBuilder();
		int monthnum = 0;
		
		// Get month
		Object month = display.getMonthDstEndComboBox().getSelectedItem();
		if (month instanceof MonthsCode) {
			monthnum = ((MonthsCode) month).getNum();
		} else if (month instanceof String) {
			monthnum = MonthsCode.getMonthCodeNumByName((String) month);
		}
		val.append(new Integer(monthnum).toString()).append(".");

		int weekNum = 0;
		Object order = display.getDstEndOrderComboBox().getSelectedItem();
		if (order instanceof Occurrence) {
			weekNum = ((Occurrence) order).getCode();
		} else if (order instanceof String) {
			weekNum = Occurrence.getCodeByName((String) order);
		} 
		val.append(new Integer(weekNum).toString()).append(".");
		
		int dowNum = 0;
		Object dow = display.getDowDstEndComboBox().getSelectedItem();
		if (dow instanceof DayOfWeek) {
			dowNum = ((DayOfWeek) dow).getCode();
		} else if (dow instanceof String) {
			dowNum = DayOfWeek.getCodeByName((String) dow);
		}
		val.append(new Integer(dowNum).toString()).append("/");
		
		DateFormat format = new SimpleDateFormat("HH:mm:ss");
		val.append(format.format((Date) display.getDstEndTimeSpinner().getValue()));
		
		if (finishedLoadingDefaults) {
			display.getDateTimePrefs().setdSTEnd(val.toString());
			ValidationResult validationResult = validate();
			display.getValidationResultModel().setResult(validationResult);
			display.getDateTimePrefsView().validate();
		}
		
	}
	
	/**
	 * Copies the display prefs into the cached DAOs, not from the parameter. It needs both
	 * timeSetting and sntpSetting from earlier replies, and the offset text must parse as a long.
	 */
	private void saveState(DateTimePrefs dateTimePrefs) {
		timeSetting.setDststart(display.getDateTimePrefs().getdSTStart());
		timeSetting.setDstend(display.getDateTimePrefs().getdSTEnd());
		timeSetting.setEnabledst(display.getDateTimePrefs().isUseDSTCheckBox());
		timeSetting.setTimezoneoffset(new Long(display.getDateTimePrefs().getTimeZoneOffset()));
		
		sntpSetting.setEnabled(display.getDateTimePrefs().isNtpSelection());
		sntpSetting.setPeriod(display.getDateTimePrefs().getInterval());
		sntpSetting.setPrimaryaddress(display.getDateTimePrefs().getnTPSourcePrimary());
		sntpSetting.setPrimaryport(display.getDateTimePrefs().getnTPPortPrimary());
		sntpSetting.setSecondaryaddress(display.getDateTimePrefs().getnTPSourceSecondary());
		sntpSetting.setSecondaryport(display.getDateTimePrefs().getnTPPortSecondary());
	}
	
	
	public DateTimePrefs getDateTimePrefs() {
		return dateTimePrefs;
	}

	
	public void setDateTimePrefs(DateTimePrefs dateTimePrefs) {
		this.dateTimePrefs = dateTimePrefs;
	}

	
	/**
	 * Besides returning messages, this enables or disables the NTP fields and may enable Save and
	 * Cancel. With NTP selected, interval 1 gives two errors and leaves the buttons alone, while
	 * 60 gives the changes message plus the save hint. With RTC selected, the four info lines are
	 * added whatever the interval.
	 */
	public ValidationResult validate() {
		ValidationResult validationResult = new ValidationResult();
		// Empty or non-numeric text counts as 0, so it fails like any value out of range. The
		// bounds are inclusive: 2 and 1440 pass, while 1 and 1441 fail.
		Integer interval;
		try {
			interval = new Integer(display.getIntervalTextFieldNumeric().getText());
		} catch (NumberFormatException e) {
			interval = 0;
		}
		if (interval < MIN_INTERVAL_VALUE || interval > MAX_INTERVAL_VALUE) {
			validationResult.addError(ERROR_VALID_INTERVAL_MSG);
			validationResult.addError(ERROR_VALID_INTERVAL_VALUES_MSG);
		}
		
		JRadioButton selectedTimeSource = ButtonUtils.getSelectionFromButtonGroup(display.getTimeSourceButtonGroup());
		if (selectedTimeSource.equals(display.getNtpButton())) {
			display.getIntervalTextFieldNumeric().setEnabled(true);
			display.getNtpSourcePrimaryTextField().setEnabled(true);
			display.getNtpPortPrimaryTextFieldNumeric().setEnabled(true);
			display.getNtpPortSecondaryTextFieldNumeric().setEnabled(true);
			display.getNtpSourceSecondaryTextField().setEnabled(true);
		} else {
			display.getIntervalTextFieldNumeric().setEnabled(false);
			display.getNtpSourcePrimaryTextField().setEnabled(false);
			display.getNtpPortPrimaryTextFieldNumeric().setEnabled(false);
			display.getNtpPortSecondaryTextFieldNumeric().setEnabled(false);
			display.getNtpSourceSecondaryTextField().setEnabled(false);
			validationResult.addInfo(INFO_CHANGES_MADE_MSG);
			validationResult.addInfo(INFO_PRESS_SAVE_MSG);
			validationResult.addInfo(INFO_UPDATE_SYSTEM_TIME_MSG1);
			validationResult.addInfo(INFO_UPDATE_SYSTEM_TIME_MSG2);
			display.getButtonPanel().getCancelButton().setEnabled(true);
			display.getButtonPanel().getSaveButton().setEnabled(true);
		}
		
		
		// The result is empty here only when nothing was added above, which happens when NTP is
		// selected with a valid interval.
		if (validationResult.size() == 0) {
			validationResult.addInfo(INFO_CHANGES_MADE_MSG);
			if (selectedTimeSource.equals(display.getRtcButton())) {
				validationResult.addInfo(INFO_PRESS_SAVE_MSG);
				validationResult.addInfo(INFO_UPDATE_SYSTEM_TIME_MSG1);
				validationResult.addInfo(INFO_UPDATE_SYSTEM_TIME_MSG2);
			} else {
				validationResult.addInfo("Press 'Save' to save your changes.");
			}
			display.getButtonPanel().getCancelButton().setEnabled(true);
			display.getButtonPanel().getSaveButton().setEnabled(true);
		}
		
		return validationResult;
	}
	
	
	/**
	 * Announces this presenter on the event bus with a PresenterRevealedEvent.
	 */
	private void firePresenterRevealedEvent() {
		eventBus.fireEvent(new PresenterRevealedEvent(this));
	}
	

	/**
	 * Turning it on sets a wait cursor and shows an opaque glass panel painted black at alpha 50
	 * of 255, which catches clicks through its empty mouse listener. Turning it off restores the
	 * cursor and hides the panel.
	 */
	private void pleaseWait(boolean on) {
        if (on) {
        	display.getDateTimePrefsView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	display.getGlassPanel().setVisible(true);
        	display.getGlassPanel().setOpaque(true);
        	display.getGlassPanel().setBackground(new Color(0, 0, 0, 50));
         } else {
        	display.getDateTimePrefsView().setCursor(null);
        	display.getGlassPanel().setVisible(false);
        }
	}

	
	/**
	 * Clears all messages and leaves only the RTC hint when RTC is selected. The null checks let
	 * it run before any time source is chosen.
	 */
	public void resetValidation() {
		ValidationResult validationResult = new ValidationResult();
		
		JRadioButton selectedTimeSource = ButtonUtils.getSelectionFromButtonGroup(display.getTimeSourceButtonGroup());
		if (selectedTimeSource != null && display.getRtcButton() != null &&
				selectedTimeSource.equals(display.getRtcButton())
				) {
			validationResult.addInfo(INFO_UPDATE_RTC_MSG);
		}
		display.getValidationResultModel().setResult(validationResult);
	}
	

	/**
	 * Steps the DST time spinners by 15 minutes, so 02:00 goes up to 02:15 and down to 01:45.
	 * Stepping past midnight changes the date part, which the HH:mm:ss editor does not show.
	 */
	class TimeModel extends SpinnerDateModel {

	    @Override
	    public Object getNextValue() {
	        GregorianCalendar cal = new GregorianCalendar();
	        cal.setTime(getDate());
	        cal.add(GregorianCalendar.MINUTE, 15);
	        return cal.getTime();
	    }

	    @Override
	    public Object getPreviousValue() {
	        GregorianCalendar cal = new GregorianCalendar();
	        cal.setTime(getDate());
	        cal.add(GregorianCalendar.MINUTE, -15);
	        return cal.getTime();
	    }
	}

	
	
	//---------------------------------------------------------------------------------
	// DISPLAY INTERFACE
	//---------------------------------------------------------------------------------

	public interface Display extends SwingDisplay {
		
		ButtonPanel getButtonPanel();
		
		JLabel getTimeLocalLabel();
		JLabel getTimeUTCLabel();
		
		JTextField getNtpSourcePrimaryTextField();
		
		JTextFieldNumeric getNtpPortPrimaryTextFieldNumeric();
		
		JTextField getNtpSourceSecondaryTextField();
		
		JTextFieldNumeric getNtpPortSecondaryTextFieldNumeric();
		
		JComboBox getTimeZoneSelectorComboBox();
		
		JCheckBox getUseDSTCheckBox();
		
		JTextField getDstEndTextField();
		
		JTextField getDstStartTextField();
		
		JRadioButton getRtcButton();
		
		void setRtcButton(JRadioButton rtcButton);
		
		JRadioButton getNtpButton();
		
		JTextFieldNumeric getIntervalTextFieldNumeric();
		
		
		JComboBox getDstStartOrderComboBox();
		
		JComboBox getDstEndOrderComboBox();
		
		/**
		 * Bean the view binds to. Loaded values are written into it, and Save and saveState read
		 * from it.
		 */
		DateTimePrefs getDateTimePrefs();
		
		ValidationResultModel getValidationResultModel();
		
		JComponent getValidationResultsComponent();

		/**
		 * Component that gets the wait cursor and is revalidated after each change of messages.
		 */
		DateTimePrefsView getDateTimePrefsView();

		void setDateTimePrefs(DateTimePrefs dateTimePrefs);
		
		BindingGroup getBindingGroup();

		
		JComboBox getDowDstStartComboBox();
		
		JComboBox getDowDstEndComboBox();
		
		
		JComboBox getMonthDstStartComboBox();
		
		JComboBox getMonthDstEndComboBox();
		
		JSpinner getDstStartTimeSpinner();
		
		JSpinner getDstEndTimeSpinner();
		
		/**
		 * Holds the NTP and RTC radio buttons. Its selection is read in validate, in
		 * resetValidation and on Save.
		 */
		ButtonGroup getTimeSourceButtonGroup();
		
		/**
		 * Overlay that pleaseWait shows and hides.
		 */
		JPanel getGlassPanel();
		
		JButton getTestButton();
		
	}

}

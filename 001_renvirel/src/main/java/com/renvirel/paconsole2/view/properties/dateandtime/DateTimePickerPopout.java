/*
 * Implements a grid-cell editor whose popout shows a month calendar of 42 day buttons and a time
 * text field, and converts between that view and a date/time string. Incoming text reaches
 * acceptEngineValueFromParent, directly or through setDateTime, and is parsed according to the
 * DateTimeMode into the shared selectedDate and selectedTime calendars; changeMonth then redraws
 * the grid from selectedDate. Clicking a day button or a month arrow edits selectedDate, after
 * which sendDateTimeToParent merges the two calendars into selectedDateTime, formats it back for
 * the cell and notifies every registered DateTimeListener. initComponents must run before any of
 * this, because the widgets it builds are what the other methods read. createButtonsArray must
 * also fill allButtons before changeMonth indexes into it.
 */
package com.renvirel.paconsole2.view.properties.dateandtime;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.AutoRepeat;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.TinyImageButton;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;
import com.renvirel.paconsole2.view.style.state.ButtonState;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor for dates and times.  We support a GridCell for use in table cells, and the editor component.
 */
public class DateTimePickerPopout extends PopoutGridCell implements ActionListener {

  /**
   * Observers told after every sendDateTimeToParent call, in list order; addDateTimeListener keeps
   * out an entry equal to one already present.
   */
  private final List<DateTimeListener> dateTimeListeners = GenericTypeFactory.newLL();
  /**
   * Formatter used for all parsing, formatting and calendar creation; the package constructor
   * gives it the caller's time zone, while the designer constructor leaves it as created.
   */
  private final DateTimeFormatter dtf;

  //  A hash map between valid days-of-month and their corresponding buttons
  //
  private final Map<StylableButton, Date> validDates = GenericTypeFactory.newHM(31);
  /**
   * The 42 day buttons, six rows of seven, in the order the button group returns them. changeMonth
   * maps day positions to these indices, so index i must stay the button at grid row 1 + i / 7,
   * column i % 7. The list is empty until createButtonsArray runs.
   */
  private final List<StylableButton> allButtons = GenericTypeFactory.newAL(42);

  /**
   * Set once from the mode: hhmmssUTC for ietfDateAndTime, hhmmss for every other mode.
   */
  private final TimeMode timeMode;
  /**
   * Merged date and time last sent to the parent; sendDateTimeToParent and its helpers replace it
   * with a new Date each time, and getSelectedDateTime hands out a copy.
   */
  private Date selectedDateTime;
  /**
   * Date half of the value; its month is the one the grid shows, and both day clicks and month
   * arrows change it in place.
   */
  private final Calendar selectedDate;
  /**
   * Time-of-day half of the value; only its hour, minute and second are merged into
   * selectedDateTime.
   */
  private final Calendar selectedTime;
  /**
   * Chooses the parse routine in acceptEngineValueFromParent and the format routine in
   * sendDateTimeToParent.
   */
  private final DateTimeMode dateTimeMode;
  /**
   * True only while acceptEngineValueFromParent is running.
   */
  private boolean adjusting;

  /**
   * Creates an editor factory that produces date/time picker cells.
   *
   * @param mode the date/time format the created cells edit; timeOfDayOnly is not supported.
   */
  public static EditorFactory getEditorFactory(final DateTimeMode mode, final TimeZone timeZone) {
    // Each createRawCell call builds a fresh picker for one property field, reusing the mode and
    // time zone captured here.
    return new EditorFactory() {
      @Override
      public DateTimePickerPopout createRawCell(@NotNull Property property, int fieldNumber,
                                                int rowNumber, @Nullable ZootStyle zootStyle) {
        // The check runs inside createRawCell, so a factory made with timeOfDayOnly is created
        // without error and fails only when a cell is requested.
        if (mode == DateTimeMode.timeOfDayOnly) {
          throw new UnsupportedOperationException("DateTimePickerPopout does not support timeOfDayOnly");
        }
        return new DateTimePickerPopout(timeZone, property, fieldNumber, mode, zootStyle);
      }
    };
  }

  /**
   * Designer-only constructor: with assertions enabled it fails unless Beans reports design time.
   * It sets mode dateAndTime and shows the formatted text of a freshly created date, but it never
   * calls initComponents, so the popout widgets stay null.
   */
  public DateTimePickerPopout() {
    assert Beans.isDesignTime();
    dateTimeMode = DateTimeMode.dateAndTime;
    timeMode = TimeMode.hhmmss;
    dtf = new DateTimeFormatter();
    selectedDateTime = dtf.createExactDate(null, null).getTime();
    selectedDate = dtf.createExactDate(null, null);
    selectedTime = dtf.createExactDate(null, null);
    setText(dtf.formatLocaleDate(selectedDateTime));
  }

  /**
   * Constructor used by getEditorFactory. The order matters: mode, formatter zone and calendars
   * first, then initComponents to build the widgets, then the arrow listeners, because backButton
   * and forwardButton only exist once initComponents has run.
   */
  DateTimePickerPopout(@NotNull TimeZone timeZone, Property property, int fieldNumber,
                       DateTimeMode dateTimeMode, @Nullable ZootStyle zootStyle) {
    super(property, fieldNumber, zootStyle);
    this.dateTimeMode = dateTimeMode;
    switch (dateTimeMode) {
      case ietfDateAndTime:
        timeMode = TimeMode.hhmmssUTC;
        break;
      default:
        timeMode = TimeMode.hhmmss;
        break;
    }
    dtf = new DateTimeFormatter();
    // Set before the calendars below are made, so every createExactDate call on this formatter
    // happens after the zone is in place.
    dtf.setTimeZone(timeZone);
    selectedDateTime = dtf.createExactDate(null, null).getTime();
    selectedDate = dtf.createExactDate(null, null);
    selectedTime = dtf.createExactDate(null, null);

    //  Initialize the popout panel.
    //
    initComponents();

    initMonthButton(backButton, -1);
    initMonthButton(forwardButton, 1);
  }

  /**
   * Returns a new Date with the same instant, so a caller that changes it cannot alter the stored
   * value.
   */
  public Date getSelectedDateTime() {
    return new Date(selectedDateTime.getTime());
  }

  /**
   * Wires one arrow: direction -1 pages back and +1 pages forward. Paging moves selectedDate
   * itself, not just the view, so each press also changes the value sent to the parent by one
   * month.
   */
  private void initMonthButton(StylableButton button, final int direction) {
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        changeMonth(direction);
        sendDateTimeToParent();
      }
    });
    AutoRepeat.attach(button);
  }

  /**
   * Adds the listener only once; adding an equal listener again is ignored, so it is notified once
   * per change.
   */
  public void addDateTimeListener(DateTimeListener listener) {
    if (!dateTimeListeners.contains(listener)) {
      dateTimeListeners.add(listener);
    }
  }

  /**
   * Display the provided date/time in the custom editor.
   *
   * @param dateTime appropriately-formatted date/time string.
   */
  public void setDateTime(String dateTime) {
    // Parsing fills selectedDate and selectedTime and redraws the grid. Sending then reformats
    // from those calendars, so the cell text comes out in this editor's own output format and
    // listeners are notified.
    acceptEngineValueFromParent(dateTime);
    sendDateTimeToParent();
  }

  /**
   * One of the month day buttons was acted upon; cause the popup to change/update
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Only day buttons carry this listener. doValidDay adds it in the same step that puts the
    // button into validDates, and resetDays removes it when validDates is cleared, so the lookup
    // finds a date for any button that can fire here.
    final StylableButton button = (StylableButton) e.getSource();
    final Date date = validDates.get(button);
    // Copies the clicked day into selectedDate; the time half lives separately in selectedTime and
    // is not changed.
    selectedDate.setTime(date);
    // Delta 0 redraws the same month, which moves the Picked state to the clicked button.
    changeMonth(0);
    sendDateTimeToParent();
  }

  @Override
  protected void calculatePreferredCellSize(@NotNull Dimension size) {
    // getGraphics yields null while the component is not displayable, and then the superclass size
    // is used instead. A non-null context is a new Graphics object, so it is disposed after
    // measuring.
    Graphics2D g2d = (Graphics2D)getGraphics();
    if (g2d != null) {
      calcWidestDateTimeString(size, g2d);
      g2d.dispose();
    } else {
      super.calculatePreferredCellSize(size);
    }
  }

  /**
   * Take the provided date/time, update this panel to display it, and make sure the time panel is shown or
   * hidden as appropriate.
   *
   * @param text date/time in an acceptable format.
   */
  @Override
  protected void acceptEngineValueFromParent(String text) {
    adjusting = true;
    Date dateAndTime = null;
    Calendar forDate = null;
    Calendar forTime = null;

    // The parser depends on the mode: IETF text for ietfDateAndTime, locale date for dateOnly, and
    // locale date-time for dateAndTime and timeOfDayOnly. Modes that carry a time show the time
    // panel and produce forTime. dateOnly hides that panel and leaves forTime null, so the time
    // field keeps its previous text.
    switch (dateTimeMode) {
      case ietfDateAndTime:
        dateAndTime = dtf.parseIETF(text);
        forDate = enableDate(dateAndTime, true);
        forTime = enableTime(dateAndTime);
        break;
      case dateOnly:
        dateAndTime = dtf.parseLocaleDate(text);
        forDate = enableDate(dateAndTime, false);
        break;
      case dateAndTime:
      case timeOfDayOnly:
        dateAndTime = dtf.parseLocaleDateTime(text);
        forDate = enableDate(dateAndTime, true);
        forTime = enableTime(dateAndTime);
        break;
      default:
        break;
    }

    // Only the instant of forTime is copied. The field shows the locale date-time format in every
    // mode that reaches here, IETF included.
    if (forTime != null) {
      selectedTime.setTime(forTime.getTime());
      timeField.setText(dtf.formatLocaleDateTime(dateAndTime));
    }

    // The order is required: selectedDate must be set before labelling and redrawing, and
    // createButtonsArray must fill allButtons before changeMonth reads indices from it; with
    // allButtons empty, changeMonth's get calls would be out of range.
    if (forDate != null) {
      selectedDate.setTime(forDate.getTime());
      // The header labels always start from Sunday, matching the grid columns used by
      // doFirstDay.
      labelDaysOfWeek(selectedDate, getLocale());
      // Rebuilt on every accepted value; clearing first keeps the list at exactly the group's 42
      // buttons instead of growing with each call.
      createButtonsArray();
      //  Configure the month buttons based on the selected date
      //
      changeMonth(0);
    }
    adjusting = false;
  }

  /**
   * Widens size to fit the longest string this mode can format. It measures a fixed set of sample
   * instants rather than the current value and keeps the maximum width, since characters differ in
   * width in proportional fonts.
   */
  private void calcWidestDateTimeString(Dimension size, Graphics2D g2d) {
    final Calendar cal = dtf.createExactDate(null, null);
    final FontMetrics fm = g2d.getFontMetrics();
    final Insets insets = getInsets();
    // Samples cover days 20 to 30 and minutes 50 to 59 at hour 22 in year 9999, so the day, hour
    // and minute fields all have two digits; 11 days times 10 minutes gives 110 measured strings.
    int minDay = 20;
    int maxDay = 31;
    int minMin = 50;
    int maxMin = 60;
    // maxMin = 51 makes the minute loop run once, for minute 50, so dateOnly measures 11 strings
    // instead of 110.
    if (dateTimeMode == DateTimeMode.dateOnly) {
      maxMin = minMin + 1;
    }
    int maxWidth = 0;
    for (int day = minDay; day < maxDay; ++day) {
      for (int minute = minMin; minute < maxMin; ++minute) {
        // Calendar months count from 0, so 10 is November.
        cal.set(9999, 10, day, 22, minute);
        final String text;
        if (dateTimeMode == DateTimeMode.dateOnly) {
          text = dtf.formatLocaleDate(cal.getTime());
        } else {
          text = dtf.formatLocaleDateTime(cal.getTime());
        }
        final int w = fm.getStringBounds(text, g2d).getBounds().width;
        maxWidth = Math.max(w, maxWidth);
      }
    }
    // Insets are added once, after the loop. The width only ever grows here: a caller's width
    // larger than the measured text is kept.
    maxWidth += insets.left + insets.right;
    size.width = Math.max(size.width, maxWidth);
  }

  /**
   * Wraps the parsed instant in a Calendar; acceptEngineValueFromParent reads back only its
   * instant.
   */
  private static Calendar enableTime(Date dateAndTime) {
    final Calendar time = Calendar.getInstance();
    time.setTime(dateAndTime);
    return time;
  }

  /**
   * Besides converting the instant, it shows or hides the time panel; callers pass false only for
   * dateOnly.
   */
  private Calendar enableDate(Date dateAndTime, boolean showTime) {
    final Calendar date = dtf.createExactDate(dateAndTime, null);
    timeSpinnerPanel.setVisible(showTime);
    return date;
  }

  /**
   * Builds selectedDateTime from the two calendars and formats it for the mode: IETF for
   * ietfDateAndTime, locale date alone for dateOnly, and locale date-time for dateAndTime and
   * timeOfDayOnly. Listeners are notified after every call, even when the mode matched no case.
   */
  void sendDateTimeToParent() {
    switch (dateTimeMode) {
      case ietfDateAndTime:
        updateAsUTC();
        break;
      case dateOnly:
        // dateOnly takes selectedDate whole and ignores selectedTime, so whatever time-of-day
        // fields selectedDate holds become part of the value.
        selectedDateTime = selectedDate.getTime();
        updateTextFieldAndProperty(dtf.formatLocaleDate(selectedDateTime));
        break;
      case dateAndTime:
      case timeOfDayOnly:
        updateAsLocal();
        break;
      default:
        break;
    }
    for (DateTimeListener listener : dateTimeListeners) {
      listener.handleDateTimeChange();
    }
  }

  /**
   * Merges the halves: year, month and day come from selectedDate; hour, minute and second come
   * from selectedTime; the millisecond stays as selectedDate had it. Example: a date half at
   * 00:00:00.000 and a time half at 14:05:09 give 14:05:09.000 on the date half's day.
   */
  private void updateAsLocal() {
    final Calendar datePortion = dtf.createExactDate(null, null);
    final Calendar timePortion = dtf.createExactDate(null, null);

    datePortion.setTime(selectedDate.getTime());
    timePortion.setTime(selectedTime.getTime());
    datePortion.set(Calendar.HOUR_OF_DAY, timePortion.get(Calendar.HOUR_OF_DAY));
    datePortion.set(Calendar.MINUTE, timePortion.get(Calendar.MINUTE));
    datePortion.set(Calendar.SECOND, timePortion.get(Calendar.SECOND));
    selectedDateTime = datePortion.getTime();
    updateTextFieldAndProperty(dtf.formatLocaleDateTime(selectedDateTime));
  }

  /**
   * Performs the same merge as updateAsLocal; only the output differs, formatted as IETF text.
   */
  private void updateAsUTC() {
    final Calendar datePortion = dtf.createExactDate(null, null);
    final Calendar timePortion = dtf.createExactDate(null, null);

    datePortion.setTime(selectedDate.getTime());
    timePortion.setTime(selectedTime.getTime());
    datePortion.set(Calendar.HOUR_OF_DAY, timePortion.get(Calendar.HOUR_OF_DAY));
    datePortion.set(Calendar.MINUTE, timePortion.get(Calendar.MINUTE));
    datePortion.set(Calendar.SECOND, timePortion.get(Calendar.SECOND));
    selectedDateTime = datePortion.getTime();
    updateTextFieldAndProperty(dtf.formatIETF(selectedDateTime));
  }

  /**
   * Copies the group's buttons in the order getElements returns them, which is the order they were
   * added. initComponents adds radioButton1 through radioButton42 row by row, so this ordering is
   * what makes index i land at the matching grid position.
   */
  private void createButtonsArray() {
    allButtons.clear();
    Enumeration<AbstractButton> buttons = buttonGroup.getElements();
    while (buttons.hasMoreElements()) {
      allButtons.add((StylableButton) buttons.nextElement());
    }
  }

  /**
   * Change the month labels in the calendar
   *
   * @param delta 0 to update with existing month (useful if popup is opened after a value was already selected)
   *              -1 change by 1 month to the past
   *              +1 change by 1 month to the future
   */
  void changeMonth(int delta) {
    // Redraw steps: move the month, clear every button, fill day 1 through the month's last day
    // starting at day 1's column, then hide the leftover slots. Example: a 31-day month whose
    // first day is a Wednesday has DAY_OF_WEEK 4, so unusedDaysAtStart is 3. Buttons 0 to 2 are
    // hidden, day 1 goes to index 3 and day 31 to index 33, and indices 34 to 41 are hidden, so
    // the days occupy the first five grid rows.
    if (selectedDate != null) {
      bumpMonth(delta);
      final Date sd = selectedDate.getTime();
      // doValidDay compares this with each day's instant using Date.equals, which matches only
      // identical millisecond values, so Today lights up only when both come out of
      // createExactDate the same way.
      final Date today = dtf.createExactDate(null, null).getTime();

      //  Reset the state of all 42 buttons; if they get filled with a day number, they will
      //  be enabled in the doValidDay() function
      //
      resetDays();

      final Calendar month = dtf.createExactDate(sd, null);
      // Day 1 anchors the weekday offset, which the loop below computes on its first pass.
      month.set(Calendar.DAY_OF_MONTH, 1);  // Put the date at the first day of the month
      // getActualMaximum gives this particular month's length, 28 to 31, including February in
      // leap years.
      final int lastDayOfMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
      int unusedDaysAtStart = 0;

      for (int dayOfMonth = 1; dayOfMonth <= lastDayOfMonth; ++dayOfMonth) {
        month.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (dayOfMonth == 1) {
          // Computed once, on day 1, and reused as the offset for every later day of the month.
          unusedDaysAtStart = doFirstDay(month, dayOfMonth);
        }
        //  Note that this starts highlighting the Today button if the viewed month happens to be the present month
        //
        doValidDay(sd, today, month, unusedDaysAtStart, dayOfMonth);
      }
      // if there's any buttons after the end of the month, hide them, because they're invalid
      for (int i = lastDayOfMonth + unusedDaysAtStart; i < allButtons.size(); i++) {
        // The start index lastDayOfMonth + unusedDaysAtStart is the first slot after the last day;
        // with 30 days and an offset of 6, indices 36 to 41 are hidden.
        allButtons.get(i).setVisible(false);
      }
      //  Resize the popup to fit the rows of days now shown
      packPopup();
    }
  }

  /**
   * Returns how many leading grid slots come before day 1. Column 0 is Sunday, so a month starting
   * on Sunday gives 0 and one starting on Saturday gives 6.
   */
  private int doFirstDay(Calendar month, int dayOfMonth) {
    //  The Java date classes index days of the week from 1
    int unusedDaysAtStart = month.get(Calendar.DAY_OF_WEEK) - 1;
    // Hide the buttons before the first day of the month
    for (int i = 0; i < unusedDaysAtStart; i++) {
      allButtons.get(i).setVisible(false);
    }
    return unusedDaysAtStart;
  }

  /**
   * Configures the button at index dayOfMonth - 1 + offset. The largest possible index is 31 - 1 +
   * 6 = 36, well inside the 42 buttons. The button becomes visible, enabled and labelled with its
   * day number, is mapped to month's current instant and listens to this class. Its style state is
   * reset, then Today and Picked are added when the instant matches; one button can carry both.
   */
  private void doValidDay(Date sd, Date today, Calendar month, int unusedDaysAtStart, int dayOfMonth) {
    final StylableButton button = allButtons.get(dayOfMonth - 1 + unusedDaysAtStart);
    button.setVisible(true);
    button.setText(String.valueOf(dayOfMonth));
    button.setEnabled(true);
    // resetDays removes this listener beforehand; without that, Swing would keep duplicate
    // registrations and run actionPerformed once per copy on each click.
    button.addActionListener(this);
    final Date dateBeingConfigured = month.getTime();
    validDates.put(button, dateBeingConfigured);
    ButtonState.resetState(button);
    if (dateBeingConfigured.equals(today)) {
      ButtonState.addState(button, StylePropertyName.Today);
    }
    if (dateBeingConfigured.equals(sd)) {
      ButtonState.addState(button, StylePropertyName.Picked);
    }
  }

  /**
   * Clears the button-to-date map and, for every button, its style state, label text and this
   * class's listener. Visibility and the enabled flag are not changed here: doValidDay shows the
   * in-month buttons, and doFirstDay and changeMonth hide the others.
   */
  private void resetDays() {
    validDates.clear();
    for (StylableButton button : allButtons) {
      ButtonState.resetState(button);
      button.setText("\u00a0"); // non-breaking-space #A0
      button.removeActionListener(this);
    }
  }

  /**
   * Delta 0 leaves the date alone. Otherwise MONTH can be set outside 0 to 11 when paging past
   * December or January. A lenient Calendar, which is the Calendar default, turns that into the
   * neighbouring year; for example, month 11 + 1 = 12 becomes month 0 of the next year.
   */
  private void bumpMonth(int delta) {
    if (delta != 0) {
      selectedDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH) + delta);
    }
  }

  /**
   * Fills the seven header labels with the locale's short weekday names, in the Sunday-first order
   * that doFirstDay also uses for its column offset.
   */
  private void labelDaysOfWeek(Calendar month, Locale locale) {
    final String[] weekDays = new DateFormatSymbols(locale).getShortWeekdays();
    // getShortWeekdays is indexed by the Calendar day constants, SUNDAY = 1 to SATURDAY = 7, with
    // index 0 unused. The seven labels take consecutive entries starting at Sunday, matching the
    // grid columns.
    int i = Calendar.SUNDAY;

    sun.setText(weekDays[i++]);
    mon.setText(weekDays[i++]);
    tue.setText(weekDays[i++]);
    wed.setText(weekDays[i++]);
    thu.setText(weekDays[i++]);
    fri.setText(weekDays[i++]);
    sat.setText(weekDays[i]);
  }

  /**
   * Set the text field to match the current time on the system.
   */
  private void onCurrentTime() {
    // Formats the current system instant with the locale date-time format, the same format
    // acceptEngineValueFromParent writes to this field.
    timeField.setText(dtf.formatLocaleDateTime(new Date()));
  }

  /**
   * Builds the popout and must run before anything reads the widget fields. contentPane, a centred
   * FlowLayout, holds innerPane, a 2 x 1 grid with panel1 on row 0 and daysPanel on row 1. panel1
   * is 2 x 3: timeSpinnerPanel spans all of row 0, backButton sits at row 1 column 0 and
   * forwardButton at row 1 column 2. daysPanel is 7 x 7, with the weekday labels on row 0 and the
   * 42 day buttons on rows 1 to 6.
   */
  private void initComponents() {

    final StylablePanel contentPane = new StylablePanel();
    final StylablePanel innerPane = new StylablePanel();
    final StylablePanel panel1 = new StylablePanel();
    timeSpinnerPanel = new StylablePanel();
    final TinyImageButton currentTimeButton = new TinyImageButton();
    timeField = new JTextField();
    backButton = new StylableButton();
    forwardButton = new StylableButton();
    final StylablePanel daysPanel = new StylablePanel();
    sun = new StylableLabel();
    mon = new StylableLabel();
    tue = new StylableLabel();
    wed = new StylableLabel();
    thu = new StylableLabel();
    fri = new StylableLabel();
    sat = new StylableLabel();
    final TinyImageButton radioButton1 = new TinyImageButton();
    final TinyImageButton radioButton2 = new TinyImageButton();
    final TinyImageButton radioButton3 = new TinyImageButton();
    final TinyImageButton radioButton4 = new TinyImageButton();
    final TinyImageButton radioButton5 = new TinyImageButton();
    final TinyImageButton radioButton6 = new TinyImageButton();
    final TinyImageButton radioButton7 = new TinyImageButton();
    final TinyImageButton radioButton8 = new TinyImageButton();
    final TinyImageButton radioButton9 = new TinyImageButton();
    final TinyImageButton radioButton10 = new TinyImageButton();
    final TinyImageButton radioButton11 = new TinyImageButton();
    final TinyImageButton radioButton12 = new TinyImageButton();
    final TinyImageButton radioButton13 = new TinyImageButton();
    final TinyImageButton radioButton14 = new TinyImageButton();
    final TinyImageButton radioButton15 = new TinyImageButton();
    final TinyImageButton radioButton16 = new TinyImageButton();
    final TinyImageButton radioButton17 = new TinyImageButton();
    final TinyImageButton radioButton18 = new TinyImageButton();
    final TinyImageButton radioButton19 = new TinyImageButton();
    final TinyImageButton radioButton20 = new TinyImageButton();
    final TinyImageButton radioButton21 = new TinyImageButton();
    final TinyImageButton radioButton22 = new TinyImageButton();
    final TinyImageButton radioButton23 = new TinyImageButton();
    final TinyImageButton radioButton24 = new TinyImageButton();
    final TinyImageButton radioButton25 = new TinyImageButton();
    final TinyImageButton radioButton26 = new TinyImageButton();
    final TinyImageButton radioButton27 = new TinyImageButton();
    final TinyImageButton radioButton28 = new TinyImageButton();
    final TinyImageButton radioButton29 = new TinyImageButton();
    final TinyImageButton radioButton30 = new TinyImageButton();
    final TinyImageButton radioButton31 = new TinyImageButton();
    final TinyImageButton radioButton32 = new TinyImageButton();
    final TinyImageButton radioButton33 = new TinyImageButton();
    final TinyImageButton radioButton34 = new TinyImageButton();
    final TinyImageButton radioButton35 = new TinyImageButton();
    final TinyImageButton radioButton36 = new TinyImageButton();
    final TinyImageButton radioButton37 = new TinyImageButton();
    final TinyImageButton radioButton38 = new TinyImageButton();
    final TinyImageButton radioButton39 = new TinyImageButton();
    final TinyImageButton radioButton40 = new TinyImageButton();
    final TinyImageButton radioButton41 = new TinyImageButton();
    final TinyImageButton radioButton42 = new TinyImageButton();
    // Holds the 42 day buttons; createButtonsArray reads them back from here, so the add order at
    // the end of this method defines the grid order.
    buttonGroup = new ButtonGroup();

    //======== contentPane ========
    {
      contentPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

      //======== innerPane ========
      {
        innerPane.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

        //======== panel1 ========
        {
          panel1.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), 0, 5));

          //======== timeSpinnerPanel ========
          {
            // One row of three columns: the clock button in column 0 and the time field spanning
            // columns 1 and 2.
            timeSpinnerPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), 0, 5));

            //---- currentTimeButton ----
            currentTimeButton.setDefaultImage(ImageName.ClockTiny);
            currentTimeButton.setToolTipText(i18n.SET_CURRENT_TIME.getUserString());
            currentTimeButton.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                onCurrentTime();
              }
            });
            timeSpinnerPanel.add(currentTimeButton, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- timeField ----
            timeField.setPreferredSize(new Dimension(175, 20));
            // Minimum size equals preferred size, so the layout keeps the field at least 175 by 20
            // pixels.
            timeField.setMinimumSize(new Dimension(175, 20));
            timeSpinnerPanel.add(timeField, new GridConstraints(0, 1, 1, 2,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
          }
          // Spans all three columns of row 0 and may shrink or grow; enableDate hides this whole
          // panel in dateOnly mode.
          panel1.add(timeSpinnerPanel, new GridConstraints(0, 0, 1, 3,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
              GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
              null, null, null));

          //---- backButton ----
          backButton.setDefaultImage(ImageName.ArrowLeftSmall);
          // Not focusable, so clicking the arrow leaves keyboard focus where it was.
          backButton.setFocusable(false);
          backButton.setIconTextGap(0);
          panel1.add(backButton, new GridConstraints(1, 0, 1, 1,
              GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- forwardButton ----
          forwardButton.setDefaultImage(ImageName.ArrowRightSmall);
          forwardButton.setFocusable(false);
          forwardButton.setIconTextGap(0);
          // Column 1 between the two arrows has no component.
          panel1.add(forwardButton, new GridConstraints(1, 2, 1, 1,
              GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));
        }
        innerPane.add(panel1, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //======== daysPanel ========
        {
          // Seven columns for Sunday to Saturday and seven rows, a header plus six weeks; the two
          // trailing true flags give all columns one width and all rows one height.
          daysPanel.setLayout(new GridLayoutManager(7, 7, new Insets(0, 0, 0, 0), 0, 0, true, true));

          //---- sun ----
          sun.setIconTextGap(0);
          sun.setHorizontalAlignment(SwingConstants.CENTER);
          sun.setZootStyle(ZootStyle.tinyButtonDate);
          // Header for column 0; labelDaysOfWeek gives it the Sunday name, matching doFirstDay's
          // Sunday-first offset.
          daysPanel.add(sun, new GridConstraints(0, 0, 1, 1,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- mon ----
          mon.setIconTextGap(0);
          mon.setHorizontalAlignment(SwingConstants.CENTER);
          mon.setZootStyle(ZootStyle.tinyButtonDate);
          daysPanel.add(mon, new GridConstraints(0, 1, 1, 1,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- tue ----
          tue.setIconTextGap(0);
          tue.setHorizontalAlignment(SwingConstants.CENTER);
          tue.setZootStyle(ZootStyle.tinyButtonDate);
          daysPanel.add(tue, new GridConstraints(0, 2, 1, 1,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- wed ----
          wed.setIconTextGap(0);
          wed.setHorizontalAlignment(SwingConstants.CENTER);
          wed.setZootStyle(ZootStyle.tinyButtonDate);
          daysPanel.add(wed, new GridConstraints(0, 3, 1, 1,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- thu ----
          thu.setIconTextGap(0);
          thu.setHorizontalAlignment(SwingConstants.CENTER);
          thu.setZootStyle(ZootStyle.tinyButtonDate);
          daysPanel.add(thu, new GridConstraints(0, 4, 1, 1,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- fri ----
          fri.setIconTextGap(0);
          fri.setHorizontalAlignment(SwingConstants.CENTER);
          fri.setZootStyle(ZootStyle.tinyButtonDate);
          fri.setLabelFor(contentPane);
          daysPanel.add(fri, new GridConstraints(0, 5, 1, 1,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- sat ----
          sat.setIconTextGap(0);
          sat.setHorizontalAlignment(SwingConstants.CENTER);
          sat.setZootStyle(ZootStyle.tinyButtonDate);
          daysPanel.add(sat, new GridConstraints(0, 6, 1, 1,
              GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton1 ----
          radioButton1.setOpaque(false);
          radioButton1.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton1.setIconTextGap(0);
          // Day buttons fill rows 1 to 6 left to right: radioButtonN goes to row 1 + (N - 1) / 7,
          // column (N - 1) % 7; for example, radioButton29 lands at row 5, column 0.
          daysPanel.add(radioButton1, new GridConstraints(1, 0, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton2 ----
          radioButton2.setOpaque(false);
          radioButton2.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton2.setIconTextGap(0);
          daysPanel.add(radioButton2, new GridConstraints(1, 1, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton3 ----
          radioButton3.setOpaque(false);
          radioButton3.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton3.setIconTextGap(0);
          daysPanel.add(radioButton3, new GridConstraints(1, 2, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton4 ----
          radioButton4.setOpaque(false);
          radioButton4.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton4.setIconTextGap(0);
          daysPanel.add(radioButton4, new GridConstraints(1, 3, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton5 ----
          radioButton5.setOpaque(false);
          radioButton5.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton5.setIconTextGap(0);
          daysPanel.add(radioButton5, new GridConstraints(1, 4, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton6 ----
          radioButton6.setOpaque(false);
          radioButton6.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton6.setIconTextGap(0);
          daysPanel.add(radioButton6, new GridConstraints(1, 5, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton7 ----
          radioButton7.setOpaque(false);
          radioButton7.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton7.setIconTextGap(0);
          daysPanel.add(radioButton7, new GridConstraints(1, 6, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton8 ----
          radioButton8.setOpaque(false);
          radioButton8.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton8.setIconTextGap(0);
          daysPanel.add(radioButton8, new GridConstraints(2, 0, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton9 ----
          radioButton9.setOpaque(false);
          radioButton9.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton9.setIconTextGap(0);
          daysPanel.add(radioButton9, new GridConstraints(2, 1, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton10 ----
          radioButton10.setOpaque(false);
          radioButton10.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton10.setIconTextGap(0);
          daysPanel.add(radioButton10, new GridConstraints(2, 2, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton11 ----
          radioButton11.setOpaque(false);
          radioButton11.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton11.setIconTextGap(0);
          daysPanel.add(radioButton11, new GridConstraints(2, 3, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton12 ----
          radioButton12.setOpaque(false);
          radioButton12.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton12.setIconTextGap(0);
          daysPanel.add(radioButton12, new GridConstraints(2, 4, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton13 ----
          radioButton13.setOpaque(false);
          radioButton13.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton13.setIconTextGap(0);
          daysPanel.add(radioButton13, new GridConstraints(2, 5, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton14 ----
          radioButton14.setOpaque(false);
          radioButton14.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton14.setIconTextGap(0);
          daysPanel.add(radioButton14, new GridConstraints(2, 6, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton15 ----
          radioButton15.setOpaque(false);
          radioButton15.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton15.setIconTextGap(0);
          daysPanel.add(radioButton15, new GridConstraints(3, 0, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton16 ----
          radioButton16.setOpaque(false);
          radioButton16.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton16.setIconTextGap(0);
          daysPanel.add(radioButton16, new GridConstraints(3, 1, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton17 ----
          radioButton17.setOpaque(false);
          radioButton17.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton17.setIconTextGap(0);
          daysPanel.add(radioButton17, new GridConstraints(3, 2, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton18 ----
          radioButton18.setOpaque(false);
          radioButton18.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton18.setIconTextGap(0);
          daysPanel.add(radioButton18, new GridConstraints(3, 3, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton19 ----
          radioButton19.setOpaque(false);
          radioButton19.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton19.setIconTextGap(0);
          daysPanel.add(radioButton19, new GridConstraints(3, 4, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton20 ----
          radioButton20.setOpaque(false);
          radioButton20.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton20.setIconTextGap(0);
          daysPanel.add(radioButton20, new GridConstraints(3, 5, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton21 ----
          radioButton21.setOpaque(false);
          radioButton21.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton21.setIconTextGap(0);
          daysPanel.add(radioButton21, new GridConstraints(3, 6, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton22 ----
          radioButton22.setOpaque(false);
          radioButton22.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton22.setIconTextGap(0);
          daysPanel.add(radioButton22, new GridConstraints(4, 0, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton23 ----
          radioButton23.setOpaque(false);
          radioButton23.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton23.setIconTextGap(0);
          daysPanel.add(radioButton23, new GridConstraints(4, 1, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton24 ----
          radioButton24.setOpaque(false);
          radioButton24.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton24.setIconTextGap(0);
          daysPanel.add(radioButton24, new GridConstraints(4, 2, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton25 ----
          radioButton25.setOpaque(false);
          radioButton25.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton25.setIconTextGap(0);
          daysPanel.add(radioButton25, new GridConstraints(4, 3, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton26 ----
          radioButton26.setOpaque(false);
          radioButton26.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton26.setIconTextGap(0);
          daysPanel.add(radioButton26, new GridConstraints(4, 4, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton27 ----
          radioButton27.setOpaque(false);
          radioButton27.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton27.setIconTextGap(0);
          daysPanel.add(radioButton27, new GridConstraints(4, 5, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton28 ----
          radioButton28.setOpaque(false);
          radioButton28.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton28.setIconTextGap(0);
          daysPanel.add(radioButton28, new GridConstraints(4, 6, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton29 ----
          radioButton29.setOpaque(false);
          radioButton29.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton29.setIconTextGap(0);
          daysPanel.add(radioButton29, new GridConstraints(5, 0, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton30 ----
          radioButton30.setOpaque(false);
          radioButton30.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton30.setIconTextGap(0);
          daysPanel.add(radioButton30, new GridConstraints(5, 1, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton31 ----
          radioButton31.setOpaque(false);
          radioButton31.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton31.setIconTextGap(0);
          daysPanel.add(radioButton31, new GridConstraints(5, 2, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton32 ----
          radioButton32.setOpaque(false);
          radioButton32.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton32.setIconTextGap(0);
          daysPanel.add(radioButton32, new GridConstraints(5, 3, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton33 ----
          radioButton33.setOpaque(false);
          radioButton33.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton33.setIconTextGap(0);
          daysPanel.add(radioButton33, new GridConstraints(5, 4, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton34 ----
          radioButton34.setOpaque(false);
          radioButton34.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton34.setIconTextGap(0);
          daysPanel.add(radioButton34, new GridConstraints(5, 5, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton35 ----
          radioButton35.setOpaque(false);
          radioButton35.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton35.setIconTextGap(0);
          daysPanel.add(radioButton35, new GridConstraints(5, 6, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton36 ----
          radioButton36.setOpaque(false);
          radioButton36.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton36.setIconTextGap(0);
          daysPanel.add(radioButton36, new GridConstraints(6, 0, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton37 ----
          radioButton37.setOpaque(false);
          radioButton37.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton37.setIconTextGap(0);
          daysPanel.add(radioButton37, new GridConstraints(6, 1, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton38 ----
          radioButton38.setOpaque(false);
          radioButton38.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton38.setIconTextGap(0);
          daysPanel.add(radioButton38, new GridConstraints(6, 2, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton39 ----
          radioButton39.setOpaque(false);
          radioButton39.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton39.setIconTextGap(0);
          daysPanel.add(radioButton39, new GridConstraints(6, 3, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton40 ----
          radioButton40.setOpaque(false);
          radioButton40.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton40.setIconTextGap(0);
          daysPanel.add(radioButton40, new GridConstraints(6, 4, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton41 ----
          radioButton41.setOpaque(false);
          radioButton41.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton41.setIconTextGap(0);
          daysPanel.add(radioButton41, new GridConstraints(6, 5, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));

          //---- radioButton42 ----
          radioButton42.setOpaque(false);
          radioButton42.setZootStyle(ZootStyle.tinyButtonDate);
          radioButton42.setIconTextGap(0);
          daysPanel.add(radioButton42, new GridConstraints(6, 6, 1, 1,
              0, GridConstraints.FILL_BOTH,
              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
              null, null, null));
        }
        // The day grid may shrink or grow but is not stretched to fill its cell.
        innerPane.add(daysPanel, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
      }
      contentPane.add(innerPane);
    }
    // Hands the finished panel to the base class as the popout's content. The day buttons join the
    // group below, before any method reads the group.
    setCustomEditorContent(contentPane);

    // The insertion order here is the order getElements returns, and therefore the index order in
    // allButtons; it must keep matching the grid positions assigned above.
    buttonGroup.add(radioButton1);
    buttonGroup.add(radioButton2);
    buttonGroup.add(radioButton3);
    buttonGroup.add(radioButton4);
    buttonGroup.add(radioButton5);
    buttonGroup.add(radioButton6);
    buttonGroup.add(radioButton7);
    buttonGroup.add(radioButton8);
    buttonGroup.add(radioButton9);
    buttonGroup.add(radioButton10);
    buttonGroup.add(radioButton11);
    buttonGroup.add(radioButton12);
    buttonGroup.add(radioButton13);
    buttonGroup.add(radioButton14);
    buttonGroup.add(radioButton15);
    buttonGroup.add(radioButton16);
    buttonGroup.add(radioButton17);
    buttonGroup.add(radioButton18);
    buttonGroup.add(radioButton19);
    buttonGroup.add(radioButton20);
    buttonGroup.add(radioButton21);
    buttonGroup.add(radioButton22);
    buttonGroup.add(radioButton23);
    buttonGroup.add(radioButton24);
    buttonGroup.add(radioButton25);
    buttonGroup.add(radioButton26);
    buttonGroup.add(radioButton27);
    buttonGroup.add(radioButton28);
    buttonGroup.add(radioButton29);
    buttonGroup.add(radioButton30);
    buttonGroup.add(radioButton31);
    buttonGroup.add(radioButton32);
    buttonGroup.add(radioButton33);
    buttonGroup.add(radioButton34);
    buttonGroup.add(radioButton35);
    buttonGroup.add(radioButton36);
    buttonGroup.add(radioButton37);
    buttonGroup.add(radioButton38);
    buttonGroup.add(radioButton39);
    buttonGroup.add(radioButton40);
    buttonGroup.add(radioButton41);
    buttonGroup.add(radioButton42);
  }

  /**
   * Widgets created by initComponents and read by the other methods; they are null until it runs,
   * and the designer constructor never runs it.
   */
  private StylablePanel timeSpinnerPanel;
  private JTextField timeField;
  private StylableButton backButton;
  private StylableButton forwardButton;
  private StylableLabel sun;
  private StylableLabel mon;
  private StylableLabel tue;
  private StylableLabel wed;
  private StylableLabel thu;
  private StylableLabel fri;
  private StylableLabel sat;
  /**
   * Besides grouping the day buttons, it is the source that createButtonsArray copies into
   * allButtons.
   */
  private ButtonGroup buttonGroup;
}

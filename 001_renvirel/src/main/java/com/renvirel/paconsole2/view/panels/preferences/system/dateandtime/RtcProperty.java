/*
 * Keeps one grid row of RTC preferences consistent: the time zone offset, the DST enabled and DST
 * active flags, the DST start and end strings, and the card date/time built from the RTC table's
 * separate year to second cells. The add* methods register fields in call order and record each
 * field's index, which the later setEditValue calls target. Choosing a zone sets tz and the
 * formatter zone and writes the offset. Under auto DST it also derives the enabled flag and the
 * transition dates, then refreshes the date field and recomputes DST active. DateTimeFilter
 * converts between the six table cells and one date string, and writes edits back through a
 * RowUpdater.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.dateandtime;

import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.RowUpdater;
import com.renvirel.paconsole2.model.edt.RtcSettingsTable;
import com.renvirel.paconsole2.model.edt.TimeSettingsTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.datetime.TimeZoneWrapper;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.ColModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * NDDProperty for managing the relationship among properties in the RTC group. It manages the interdependencies between
 * the DST enabled property, the DST active property and the RTC settings (e.g., card date), which are affected by
 * whether DST is enabled or disabled.
 */
@SuppressWarnings({"ThisEscapedInObjectConstruction"})
class RtcProperty extends NDDProperty<RtcSettingsTable.Col, RtcSettingsTable>
{
  // Pattern letters are month, week in month, day of week in month, then hour:minute:second, so a
  // transition is shown by its weekday position in the month rather than by its day number.
  @NonNls private final SimpleDateFormat digiFormat = new SimpleDateFormat("M.W.F/H:m:s", Locale.getDefault());
  @SuppressWarnings({"FieldCanBeLocal"}) private final DateTimeFormatter dtf = new DateTimeFormatter();
  private final TimeSettingsTable timeSettingsTable;
  private final RtcSettingsTable rtcSettingsTable;
  private final ColModel colModel;
  // Set only by DateTimeFilter.getCurrentEngineValue; updateDependentFields and writeEngineValues
  // dereference it, so they need that call to have run first.
  private Calendar cardCalendar;
  // Null when no zone is chosen; getCurrentEngineValue then rebuilds it from the offset field.
  private TimeZone tz;
  // A null flag means not yet set: null useNTP leaves the date editable, while null autoDST locks
  // the DST fields.
  private Boolean autoDST;
  private Boolean useNTP;
  // -1 marks a field that was never added; getEngineTzOffset checks tzoFieldNumber for this.
  private int dstEnabledFieldNumber = -1;
  private int dstActiveFieldNumber = -1;
  private int tzoFieldNumber = -1;
  // Unlike the fields above, these start at 0 rather than -1.
  private int dstStartFieldNumber;
  private int dstEndFieldNumber;

  RtcProperty(ColModel colModel, TimeSettingsTable timeSettingsTable, RtcSettingsTable rtcSettingsTable, PropertyGroup<RtcSettingsTable.Col, RtcSettingsTable> group)
  {
    super(group, 1);
    this.colModel = colModel;
    this.timeSettingsTable = timeSettingsTable;
    this.rtcSettingsTable = rtcSettingsTable;
  }

  @Override
  public boolean isUserEditableEx(int fieldNumber)
  {
    // NTP locks the date, auto DST locks the DST settings, and DST active is always derived, never
    // typed.
    switch (colModel.getColName(fieldNumber))
    {
      case DATE_SLASH_TIME:
        return useNTP == null || !useNTP;
      case ENABLE_DST:
      case DSTSTART:
      case DSTEND:
        return autoDST != null && !autoDST;
      case DST_ACTIVE:
        return false;
      default:
        return super.isUserEditableEx(fieldNumber);
    }
  }

  /**
   * Update current value of time fields that are dependent on other properties values.
   */
  public void updateDependentFields()
  {
    // DST counts as active only if it is enabled and the card time falls inside tz's daylight
    // period.
    final boolean active = isDstEnabled() && tz.inDaylightTime(cardCalendar.getTime());
    forceDstActive(active);
  }

  void addDstEnableField()
  {
    // The count is read before the add, so it equals the new field's index; the same pattern
    // applies to every add* method.
    dstEnabledFieldNumber = getFieldCount();
    addField(timeSettingsTable, 1, TimeSettingsTable.Col.enabledst);
  }

  void addDstActiveField()
  {
    dstActiveFieldNumber = getFieldCount();
    addSimpleField(SqlTools.sqlFalse(), CellDataType.sqlBooleanType);
  }

  void addDateSlashTimeField(i18n key)
  {
    final DateTimeFilter dateTimeFilter = new DateTimeFilter();
    // Only the year column is bound, yet the filter reads all six cells; the calls below tie the
    // other five columns to year.
    addField(rtcSettingsTable, 1, RtcSettingsTable.Col.year, dateTimeFilter);
    setDataType(colModel.getColNumber(key), CellDataType._dateTimeTypeUtc);
    watchColumn(RtcSettingsTable.Col.month, RtcSettingsTable.Col.year);
    watchColumn(RtcSettingsTable.Col.day, RtcSettingsTable.Col.year);
    watchColumn(RtcSettingsTable.Col.hour, RtcSettingsTable.Col.year);
    watchColumn(RtcSettingsTable.Col.minute, RtcSettingsTable.Col.year);
    watchColumn(RtcSettingsTable.Col.second, RtcSettingsTable.Col.year);
  }

  void addDstStartField()
  {
    dstStartFieldNumber = getFieldCount();
    addField(timeSettingsTable, 1, TimeSettingsTable.Col.dststart);
  }

  void addDstEndField()
  {
    dstEndFieldNumber = getFieldCount();
    addField(timeSettingsTable, 1, TimeSettingsTable.Col.dstend);
  }

  void addTimeZoneOffsetField(DateTimePrefsController.TimeZoneChooserListener tzChoozerListener)
  {
    tzoFieldNumber = getFieldCount();
    addField(timeSettingsTable, 1, TimeSettingsTable.Col.timezoneoffset, tzChoozerListener);
  }

  int getEngineTzOffset()
  {
    // Without an offset field the stored table value is used; otherwise the pending edit is used,
    // so an unsaved zone choice already applies. The field holds the picker's sign, so it is
    // negated.
    if (tzoFieldNumber < 0)
      return timeSettingsTable.getIntCell(1, TimeSettingsTable.Col.timezoneoffset);
    else
      return -SqlTools.toLenientInt(getCurrentValue(colModel.getColNumber(i18n.TIME_ZONE_OFFSET)));
  }

  void onTimeZoneSelected(@Nullable TimeZoneWrapper tzw)
  {
    if (tzw == null)
    {
      // With no zone, the offset becomes "0" and tz stays null until getCurrentEngineValue derives
      // a zone from that offset.
      tz = null;
      dtf.setTimeZone(TimeZone.getDefault());
      setEditValue("0", tzoFieldNumber);
    }
    else
    {
      tz = tzw.getTimeZone();
      dtf.setTimeZone(tz);
      setEditValue(String.valueOf(tzw.getEngineOffset()), tzoFieldNumber);
      // Only auto DST overrides the DST enabled flag and the DST start and end; otherwise the
      // user's values stay.
      if (autoDST != null && autoDST)
      {
        forceDstEnable(tzw);
        forceDstStartAndEnd();
      }
    }
    // refresh the date/time field so the changed time zone offset is factored in
    final Set<RtcSettingsTable.Col> set = GenericTypeFactory.newHS(1);
    // A subset holding only year is enough because year is the one column the date field is bound
    // to.
    set.add(RtcSettingsTable.Col.year);
    updateEngineValues(rtcSettingsTable.getRowSubset(set, 1));
    // Runs after the refresh, because it reads the cardCalendar that the refresh rebuilds.
    updateDependentFields();
  }

  void setNtpEnabled(boolean useNTP)
  {
    this.useNTP = useNTP;
  }

  void setAutoDST(boolean autoDST)
  {
    this.autoDST = autoDST;
  }

  private void forceDstEnable(TimeZoneWrapper tzw)
  {
    // Any nonzero saving marks the zone as having DST.
    final boolean dstAvailable = tzw.getTimeZone().getDSTSavings() != 0;
    setEditValue(SqlTools.sqlBool(dstAvailable), dstEnabledFieldNumber);
  }

  private void forceDstActive(boolean active)
  {
    setEditValue(SqlTools.sqlBool(active), dstActiveFieldNumber);
  }

  private void forceDstStartAndEnd()
  {
    // if daylight savings is defined in this timezone
    if (tz.getDSTSavings() > 0)
    {
      // The scan starts at midnight on January 1 of the current year in tz, steps one day at a
      // time, and stops after two transitions or once a year of days is covered. For a zone with
      // DST from March to October, the first change found is the start and the second is the end.
      // In a southern zone, January 1 is already in DST, so the end is found first.
      final Calendar cal = createCal(tz);
      digiFormat.setTimeZone(tz);
      int transitions = 0;
      boolean inDST = tz.inDaylightTime(cal.getTime());
      for (int i=0; transitions<2 && i <=cal.getActualMaximum(Calendar.DAY_OF_YEAR); i++)
      {
        cal.add(Calendar.DATE, 1);
        boolean isNow = tz.inDaylightTime(cal.getTime());
        if (inDST != isNow)
        { // a daylight savings transition occurred
          // slide back one day, then advance a second at a time until the boundary is reached
          cal.add(Calendar.DATE, -1);
          // Stepping back one day and then forward one second at a time stops on the first second
          // of the new state, at most a day's worth of steps later.
          isNow = tz.inDaylightTime(cal.getTime());
          while (inDST == isNow)
          {
            cal.add(Calendar.SECOND, 1);
            isNow = tz.inDaylightTime(cal.getTime());
          }
          inDST = isNow;
          // Entering daylight time marks the start; leaving it marks the end.
          if (inDST)
          {
            forceStartDate(tz, cal);
            transitions++;
          }
          else
          {
            forceEndDate(tz, cal);
            transitions++;
          }
          cal.set(Calendar.HOUR, 0);
          cal.set(Calendar.MINUTE, 0);
          cal.set(Calendar.SECOND, 0);
          // Moves past the boundary so the next day step does not report the same transition
          // again.
          cal.add(Calendar.DATE, 1);
        }
      }
    }
  }

  private static Calendar createCal(TimeZone tz)
  {
    final Calendar cal = Calendar.getInstance(tz);
    cal.set(Calendar.MONTH, 0);
    cal.set(Calendar.DATE, 1);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal;
  }

  private void forceStartDate(TimeZone tz, Calendar cal)
  {
    //noinspection MagicConstant
    if (tz.getDSTSavings() > 0)
    { // temporarily format in standard time (raw offset without daylight savings)
      // At the found instant the zone already shows daylight time, so formatting with the raw
      // offset gives the wall clock before the jump. For example, a change from 02:00 standard to
      // 03:00 daylight is shown as 2:0:0.
      digiFormat.setTimeZone(new SimpleTimeZone(tz.getRawOffset(), ""));
    }
    final String format = digiFormat.format(cal.getTime());
    setEditValue(format, dstStartFieldNumber);
    // set back to the new time zone
    digiFormat.setTimeZone(tz);
  }

  private void forceEndDate(TimeZone tz, Calendar cal)
  {
    //noinspection MagicConstant
    cal.add(Calendar.MILLISECOND, tz.getDSTSavings());
    final Date date = cal.getTime();
    final String format = digiFormat.format(date);
    setEditValue(format, dstEndFieldNumber);
  }

  private boolean isDstEnabled()
  {
    // Reads the pending, possibly unsaved, value of the enable DST field, not the stored table
    // value.
    return SqlTools.sqlBool(getCurrentValue(colModel.getColNumber(i18n.ENABLE_DST)));
  }

  class DateTimeFilter extends Filter<RtcSettingsTable.Col, RtcSettingsTable>
  {
    @Override
    @NotNull
    public String getCurrentEngineValue()
    {
      // Negated back to the picker's sign before a zone is derived from it.
      int engineOffset = -getEngineTzOffset();
      if (tz == null)
      {
        tz = DateTimePrefsController.convertEngineOffsetToTz(String.valueOf(engineOffset));
        dtf.setTimeZone(tz);
      }
      final boolean dstEnabled = isDstEnabled();
      if (dstEnabled)
        engineOffset += (tz.getDSTSavings() / 1000);
      cardCalendar = dtf.createExactDate(null, null, tz);
      final int year = rtcSettingsTable.getIntCell(1, RtcSettingsTable.Col.year);
      final int month = rtcSettingsTable.getIntCell(1, RtcSettingsTable.Col.month);
      final int day = rtcSettingsTable.getIntCell(1, RtcSettingsTable.Col.day);
      int hour = rtcSettingsTable.getIntCell(1, RtcSettingsTable.Col.hour);
      final int minute = rtcSettingsTable.getIntCell(1, RtcSettingsTable.Col.minute);
      final int second = rtcSettingsTable.getIntCell(1, RtcSettingsTable.Col.second);
      // Splits the offset in seconds into hours and minutes. For example, 19800 gives 19800/3600 =
      // 5 hours and (19800%3600)/60 = 30 minutes, both subtracted from the table's time.
      final int secs = getEngineTzOffset();
      // convert engine's offset in seconds into hours and minutes values for use in the date object
      hour -= (secs / 3600);
      int minutes = minute;
      minutes -= (secs % 3600) / 60;

      if (dstEnabled)
        hour += 1;
      cardCalendar.set(Calendar.YEAR, year);
      cardCalendar.set(Calendar.MONTH, month - 1);
      cardCalendar.set(Calendar.DATE, day);
      cardCalendar.set(Calendar.HOUR_OF_DAY, hour);
      cardCalendar.set(Calendar.MINUTE, minutes);
      cardCalendar.set(Calendar.SECOND, second);
      return dtf.localeDateTimeToJavaIetf(cardCalendar.getTime());
    }

    @Override
    @NotNull
    public String getOutgoingEngineValue(String rawValue)
    {
      // The string passes through unchanged; all conversion happens in writeEngineValues.
      return rawValue;
    }

    @Override
    public boolean writeEngineValues(String outgoingEngineValue)
    {
      // Integer.valueOf throws NumberFormatException if the offset field holds non-numeric text.
      final int rawOfst = Integer.valueOf(getCurrentValue(colModel.getColNumber(i18n.TIME_ZONE_OFFSET)));
      // This is evaluated before cardCalendar is overwritten below, so the DST state comes from
      // the previously shown date, not the new one.
      final boolean inDST = isDstEnabled() && tz.inDaylightTime(cardCalendar.getTime());
      // Splits the saving into hours and leftover minutes: 3600000 ms gives 1 hour and 0 minutes,
      // and 1800000 ms gives 0 hours and 30 minutes.
      final int dstSavingsMinutes = inDST ? (tz.getDSTSavings() / 60000) % 60 : 0;
      final int dstSavingsHrs = inDST ? (tz.getDSTSavings() / 3600000) : 0;
      Date outgoing = dtf.parseIETF(outgoingEngineValue);
      cardCalendar.setTime(outgoing);
      final int year = cardCalendar.get(Calendar.YEAR);
      final int month = cardCalendar.get(Calendar.MONTH) + 1;
      final int day = cardCalendar.get(Calendar.DATE);
      // For example, a parsed hour of 14 with an offset field of 3600 and a 1-hour saving in
      // effect gives 14 - 1 + 1 = 14.
      final int hour = cardCalendar.get(Calendar.HOUR_OF_DAY) - rawOfst / 3600 + dstSavingsHrs;
      final int minute = cardCalendar.get(Calendar.MINUTE) - dstSavingsMinutes;
      final int second = cardCalendar.get(Calendar.SECOND);
      final RowUpdater<RtcSettingsTable.Col> updater = new RowUpdater<RtcSettingsTable.Col>()
      {
        @Override
        public void updateRow(Row<RtcSettingsTable.Col> row)
        {
          rtcSettingsTable.setCell(1, RtcSettingsTable.Col.year, year);
          rtcSettingsTable.setCell(1, RtcSettingsTable.Col.month, month);
          rtcSettingsTable.setCell(1, RtcSettingsTable.Col.day, day);
          rtcSettingsTable.setCell(1, RtcSettingsTable.Col.hour, hour);
          rtcSettingsTable.setCell(1, RtcSettingsTable.Col.minute, minute);
          rtcSettingsTable.setCell(1, RtcSettingsTable.Col.second, second);
        }
      };
      // Applies all six cells in one row update and reports the write as done.
      rtcSettingsTable.updateRow(1, updater);
      return true;
    }
  }
}

package com.renvirel.paconsole2.model.util;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.panels.preferences.system.timezone.TimeZonePrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * General interface for date format conversions in our product.
 *
 * Converts between the engine formats (IETF date-time, engine date, engine time) and the
 * locale-specific formats used in the GUI.
 */
@SuppressWarnings("ObjectEquality")
public class DateTimeFormatter {
    private static final FormattingLogger log = Debug.getLog(DateTimeFormatter.class);

    /**
     * Each match takes one hour letter with the non-hour text around it, and the replacement
     * writes that letter twice, so "h:mm a" becomes "hh:mm a".
     */
    private static final Pattern SINGLE_HOUR = Pattern.compile("([^hH]*)(?<![hH])([hH])(?![hH])([^hH]*)");
    /**
     * The same rewrite for day letters, so "d/M/yy" becomes "dd/M/yy".
     */
    private static final Pattern SINGLE_DAY = Pattern.compile("([^dD]*)(?<![dD])([dD])(?![dD])([^dD]*)");

    private final EngineDateOrTimeParser ietf;          // E.g. 2011-04-29 12:00:00-0700
    private final EngineDateOrTimeParser engineDate;    // E.g. 2011-04-29
    private final EngineDateOrTimeParser engineTime;    // E.g. 12:00:00 -0800 (note: hours are 24H: 00-23)
    private final LocaleDateOrTimeParser localeDateTime;// E.g. 29/04/2011 12:00
    private final LocaleDateOrTimeParser localeDate;    // E.g. 29/04/2011
    private final LocaleDateOrTimeParser localeTime;    // E.g. 12:00
    private final Locale locale;

    private TimeZone timeZone;

    public DateTimeFormatter() {
        this(null);
    }

    /**
     * The parsers receive tz as given, so a null tz leaves them with their formats' default zone
     * until setTimeZone is called.
     */
    public DateTimeFormatter(@Nullable TimeZone tz) {
        locale = Locale.getDefault();

        if (tz != null)
            timeZone = tz;
        else
            timeZone = TimeZonePrefs.getConsoleTimeZone();

        // Create the formatters we will need to use.
        ietf = new EngineDateOrTimeParser("yyyy-MM-dd HH:mm:ssZ", tz);
        // Engine dates that fail yyyy-MM-dd are retried with the default locale's date pattern. In
        // this parser tz is applied only to that fallback format.
        engineDate = new EngineDateOrTimeParser("yyyy-MM-dd", ((SimpleDateFormat)DateFormat.getDateInstance()).toPattern(), tz);
        engineTime = new EngineDateOrTimeParser("HH:mm:ss Z", tz);
        localeDateTime = LocaleDateOrTimeParser.createDateTimeInstance(locale);
        localeDate = LocaleDateOrTimeParser.createDateInstance(locale);
        localeTime = LocaleDateOrTimeParser.createTimeInstance(locale);
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * For engineDate only the expected format is updated here; its fallback keeps the zone it was
     * built with.
     */
    public void setTimeZone(TimeZone tz) {
        timeZone = tz;
        ietf.setTimeZone(tz);
        engineDate.setTimeZone(tz);
        engineTime.setTimeZone(tz);
        localeDateTime.setTimeZone(tz);
        localeDate.setTimeZone(tz);
        localeTime.setTimeZone(tz);
    }

    /**
     * Returns the current date/time plus the given amount, formatted as a locale date/time.
     *
     * The result is rounded up to the next whole minute. If the unit is days, 30 minutes or more
     * round up to the next whole hour, and 12 hours or more round up to the start of the next day.
     *
     * @param value the quantity to add onto the current time
     * @param unit the unit which value is measured in
     * @return a date/time string formatted using the default locale
     */
    public String futureLocaleDateTime(int value, TimeUnit unit) {
        // The calendar uses the zone of the date/time formatter, so the rounding below happens in
        // the zone the result is displayed in.
        Calendar calendar = Calendar.getInstance(localeDateTime.sdf.getTimeZone());
        calendar.setTimeInMillis(calendar.getTimeInMillis() + value * unit.getMilliseconds());

        // Rounding goes from the smallest field up so that each carry is seen by the next check.
        // For example, 10:14:59.500 becomes 10:15:00.000 and then stays, because the seconds are
        // now 0.
        if (calendar.get(Calendar.MILLISECOND) > 0) {
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.SECOND, 1);
        }
        if (calendar.get(Calendar.SECOND) > 0) {
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.MINUTE, 1);
        }
        // A worked example for days: 10:40 rounds to 11:00 and stays on the same day, while 14:40
        // rounds to 15:00 and then to 00:00 of the next day.
        if (unit == TimeUnit.days) {
            if (calendar.get(Calendar.MINUTE) >= 30) {
                calendar.set(Calendar.MINUTE, 0);
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
            // This runs after the hour carry, so 11:30 becomes 12:00 and then moves on to the next
            // midnight.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        return formatLocaleDateTime(calendar.getTime());
    }

    /**
     * Calculates the number of milliseconds between a date/time sent to the engine and the current
     * time.
     *
     * @param dateTime an IETF-format date
     * @return the number of milliseconds from [now] to [dateTime] (may be negative)
     */
    public long ietfDateTimeToDelay(String dateTime) {
        // An empty or unparseable string parses as the current moment, so the delay then comes out
        // near zero.
        long t1 = parseIETF(dateTime).getTime();
        long t0 = System.currentTimeMillis();
        return t1 - t0;
    }

    /**
     * Calculate a calendar that matches an incoming date argument, but with the time-of-day set to 0s.
     *
     * If the argument is null, we use the current moment as the date. The time-of-day is still
     * zeroed out.
     *
     * @param date the current date or null to use the current moment
     * @param locale the caller's preferred locale, or null for the default locale
     * @return a calendar object with time-of-day = 0, in this formatter's timezone
     */
    public Calendar createExactDate(@Nullable Date date, @Nullable Locale locale) {
        return createExactDate(date, locale, timeZone);
    }

    /**
     * Calculate a calendar that matches an incoming date argument, but with the time-of-day set to 0s.
     *
     * If the argument is null, we use the current moment as the date. The time-of-day is still
     * zeroed out.
     *
     * @param date the current date or null to use the current moment
     * @param locale the caller's preferred locale, or null for the default locale
     * @param timeZone a timezone to supply to the calendar
     * @return a calendar object with time-of-day = 0 and the specified timezone
     */
    public Calendar createExactDate(@Nullable Date date, @Nullable Locale locale, @NotNull TimeZone timeZone) {
        // A null locale falls back to the default locale captured when this formatter was built.
        Calendar c = Calendar.getInstance(timeZone, (locale == null) ? this.locale : locale);
        if (date != null)
            c.setTime(date);

        // Midnight is computed in the given zone, so the same instant can fall on different dates
        // in different zones.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }

    /**
     * Formats an engine configuration date into a locale-specific date format.
     *
     * @param date e.g., 2006-12-02
     * @return a locale-specific date (such as "12/02/2006")
     */
    public String engineToLocaleDate(String date) {
        return formatLocaleDate(engineDate.parse(date));
    }

    /**
     * Converts an IETF dateTime into a locale-specific dateTime format.
     *
     * @param date e.g., 2006-11-19 18:35:21-08:00
     * @return a locale-specific date/time (such as "24/01/2007 03:14")
     */
    public String ietfToLocaleDateTime(String date) {
        return formatLocaleDateTime(parseIETF(date));
    }

    /**
     * Checks to see if a string adheres to the IETF dateTime format.
     *
     * @param date e.g., 2006-11-19 18:35:21-08:00
     * @return true if the date is in IETF format
     */
    public boolean isDateTimeIETF(String date) {
        return ietf.isValid(date);
    }

    /**
     * If the incoming IETF dateTime string passes validation, then just return it "as is".
     *
     * Otherwise, we convert from the locale-specific date to the format expected by Engine.
     *
     * @param date a locale-specific date
     * @return a date string, valid for the engine
     */
    public String localeDateToEngine(String date) {
        // An IETF date-time is returned unchanged, with its time and offset included; it is not
        // cut down to yyyy-MM-dd.
        if (isDateTimeIETF(date))
            return date;
        // An empty string parses as the current moment, so it yields today's date.
        return engineDate.format(parseLocaleDate(date));
    }

    /**
     * If the incoming IETF dateTime string passes validation, then just return it "as is".
     *
     * Otherwise, we convert from the locale-specific date/time to the format expected by Engine.
     *
     * @param dateTime a locale-specific date/time
     * @return an IETF date string, valid for the engine
     */
    public String localeDateTimeToEngineIetf(String dateTime) {
        // Both "-0800" and "-08:00" offsets pass the IETF check, so an input returned here can
        // have either form.
        if (isDateTimeIETF(dateTime))
            return dateTime;
        // ietf formats the offset as "-0700", and the colon goes two characters from the end,
        // giving "2011-04-29 12:00:00-07:00".
        StringBuilder format = new StringBuilder(ietf.format(parseLocaleDateTime(dateTime)));
        // The engine expects the zone offset as +hh:mm.
        format.insert(format.length() - 2, ':');
        return format.toString();
    }

    /**
     * Converts a Date into an IETF dateTime format; reverses ietfToLocaleDateTime.
     *
     * @param dateTime a date representing a locale date/time
     * @return an IETF date string
     */
    public String localeDateTimeToJavaIetf(Date dateTime) {
        // No colon is inserted here, so the offset stays in the form "-0700", unlike in
        // localeDateTimeToEngineIetf.
        return ietf.format(dateTime);
    }

    /**
     * Converts a locale-specific time format (such as 18:35) into an engine-friendly format.
     *
     * @param time e.g., 18:35
     * @return an engine-friendly identifier (such as "18:35:00 -0600")
     */
    public String localeTimeToEngine(String time) {
        return engineTime.format(parseLocaleTime(time));
    }

    /**
     * Converts an engine time format (such as "18:35:00 -0600") into a locale-specific format.
     *
     * @param time e.g., 18:35:00 -0600
     * @return a locale-specific time
     */
    public String engineToLocaleTime(String time) {
        return formatLocaleTime(engineTime.parse(time));
    }

    public String formatIETF(Date date) {
        return ietf.format(date);
    }

    /**
     * Convenience method for formatting date/time in the user's locale.
     *
     * @param date a date to format
     * @return a formatted date as a String
     *
     * @see DateFormat#getDateTimeInstance()
     */
    public String formatLocaleDateTime(Date date) {
        return localeDateTime.format(date);
    }

    /**
     * Convenience method for formatting date in the user's locale.
     *
     * @param date a date to format
     * @return a formatted date as a String
     *
     * @see DateFormat#getDateInstance(int)
     */
    public String formatLocaleDate(Date date) {
        return localeDate.format(date);
    }

    /**
     * Convenience method for formatting time in the user's locale.
     *
     * @param time a date to format
     * @return a formatted time as a String
     *
     * @see DateFormat#getTimeInstance(int, Locale)
     */
    public String formatLocaleTime(Date time) {
        return localeTime.format(time);
    }

    /**
     * Convenience method for parsing time in the user's locale.
     *
     * @param time a String to parse
     * @return the time as a Date object
     *
     * @see DateFormat#getTimeInstance(int, Locale)
     */
    public Date parseLocaleTime(String time) {
        return localeTime.parse(time);
    }
    /**
     * Convenience method for converting Date to text, in locale format.
     *
     * @return the date format
     */
    public SimpleDateFormat getLocaleTimeFormat() {
        // This returns the instance the formatter itself uses, so changing its pattern or zone
        // changes later formatting here. SimpleDateFormat is not thread-safe.
        return localeTime.sdf;
    }

    /**
     * Convenience method for converting Date to text, in engine format.
     *
     * @return the date format
     */
    public SimpleDateFormat getEngineTimeFormat() {
        // For engineTime, the expected and fallback formats are the same instance.
        return engineTime.expectedFormat;
    }

    /**
     * Convenience method for parsing date in the user's locale.
     *
     * @param date a String to parse
     * @return the date as a Date object
     *
     * @see DateFormat#getDateInstance(int)
     */
    public Date parseLocaleDate(String date) {
        return localeDate.parse(date);
    }

    /**
     * Convenience method for parsing date/time in the user's locale.
     *
     * @param date a String to parse
     * @return a Date object
     *
     * @see DateFormat#getDateTimeInstance()
     */
    public Date parseLocaleDateTime(String date) {
        return localeDateTime.parse(date);
    }

    /**
     * Convenience method for parsing date in IETF format.
     *
     * @param date a String to parse
     * @return a Date object
     */
    public Date parseIETF(String date) {
        return ietf.parse(date);
    }

    /**
     * Displays an elapsed time as MM:SS.
     *
     * @param seconds the elapsed time to display, in seconds
     * @return a string representing the elapsed seconds
     */
    public String formatMMSS(int seconds) {
        // Only the minute and second fields are printed; for example, 125 seconds gives "02:05".
        return String.format(locale, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Wraps a locale pattern with its single hour and day letters doubled. parse never throws and
     * gives the current moment for empty or bad input.
     */
    private static class LocaleDateOrTimeParser {
        final SimpleDateFormat sdf;
        private final String type;

        public void setTimeZone(TimeZone tz) {
            sdf.setTimeZone(tz);
        }

        static LocaleDateOrTimeParser createDateTimeInstance(Locale locale) {
            return new LocaleDateOrTimeParser("dateTime", DateFormat.getDateTimeInstance(), locale);
        }

        static LocaleDateOrTimeParser createDateInstance(Locale locale) {
            return new LocaleDateOrTimeParser("date", DateFormat.getDateInstance(), locale);
        }

        static LocaleDateOrTimeParser createTimeInstance(Locale locale) {
            // Time uses the MEDIUM style for the given locale. Date and date-time take the default
            // style of the default locale, and locale is used only for the symbols.
            return new LocaleDateOrTimeParser("time", DateFormat.getTimeInstance(DateFormat.MEDIUM, locale), locale);
        }

        // This constructor converts single-letter hour and day fields of the locale pattern
        // to double letters, so that those fields are always printed with two digits.
        private LocaleDateOrTimeParser(@NonNls String type, DateFormat dateFormat, Locale locale) {
            this.type = type;

            // The cast requires the factory to return a SimpleDateFormat; any other DateFormat
            // throws ClassCastException here.
            String pattern = ((SimpleDateFormat)dateFormat).toPattern();
            pattern = SINGLE_HOUR.matcher(pattern).replaceAll("$1$2$2$3");
            pattern = SINGLE_DAY.matcher(pattern).replaceAll("$1$2$2$3");
            sdf = new SimpleDateFormat(pattern, locale);
        }

        /**
         * Parses a locale date/time; empty strings give the current moment.
         * Logs errors and warnings, as appropriate, and then returns a default value in those
         * cases.
         *
         * @param st string to parse
         *
         * @return the date parsed out of the string, or new Date() if there is any problem
         */
        @NotNull
        public Date parse(String st) {
            // st must not be null. An empty string returns the current moment without logging.
            if (st.isEmpty())
                return new Date();

            try {
                return sdf.parse(st);
            }
            catch (ParseException ignored) {
                // A lone NBSP usually comes from a dummy cell.
                if ("\u00A0".equals(st))
                    log.error(null, "Bad locale %s: got NBSP expected '%s' (dummy cell?)", type, sdf.toPattern());
                else
                    log.warn(null, "Bad locale %s: got '%s' expected '%s'", type, st, sdf.toPattern());
            }

            // Callers cannot tell a failed parse from the current moment; only the log records it.
            return new Date();
        }

        String format(Date date) {
            return sdf.format(date);
        }
    }

    /**
     * Not static, because it builds its formats with the enclosing formatter's locale.
     */
    private class EngineDateOrTimeParser {
        final SimpleDateFormat expectedFormat;
        final SimpleDateFormat fallbackFormat;

        EngineDateOrTimeParser(@NotNull @NonNls String expectedFormat, @Nullable TimeZone tz) {
            // With one pattern both fields share a single instance, so the retry in parse repeats
            // the same attempt and tz applies to both.
            this.expectedFormat = this.fallbackFormat = new SimpleDateFormat(expectedFormat, locale);
            if (tz != null)
                this.expectedFormat.setTimeZone(tz);
        }

        /**
         * Here tz goes only to the fallback format; the expected format keeps the default zone
         * until setTimeZone is called.
         */
        EngineDateOrTimeParser(@NotNull @NonNls String expectedFormat, @NotNull @NonNls String fallbackFormat, @Nullable TimeZone tz) {
            this.expectedFormat = new SimpleDateFormat(expectedFormat, locale);
            this.fallbackFormat = new SimpleDateFormat(fallbackFormat, locale);
            if (tz != null)
                this.fallbackFormat.setTimeZone(tz);
        }

        /**
         * Only the expected format changes, so in a two-pattern parser the fallback keeps its
         * zone.
         */
        void setTimeZone(TimeZone tz) {
            expectedFormat.setTimeZone(tz);
        }

        String format(Date date) {
            return expectedFormat.format(date);
        }

        /**
         * Only the expected format is tried. DateFormat.parse(String) needs only a leading match
         * and the format is lenient by default, so trailing text does not make a string invalid.
         */
        boolean isValid(String st) {
            Date returnedDate = null;
            if (st.isEmpty())
                return false;
            // Strip the colon from a +hh:mm zone offset so that 'Z' can parse it.
            if (st.length() > 3 && st.charAt(st.length() - 3) == ':')
                st = st.substring(0, st.length() - 3) + st.substring(st.length() - 2);
            try {
                returnedDate = expectedFormat.parse(st);
            }
            catch (ParseException e) {
                returnedDate = null;
            }

            return (returnedDate != null);
        }

        /**
         * Tries the expected format and then the fallback, both on the colon-stripped text. Empty
         * input, or input that neither format accepts, yields the current moment, and only the
         * latter case is logged.
         */
        Date parse(String st) {
            if (st.isEmpty())
                return new Date();
            // Strip the colon from a +hh:mm zone offset so that 'Z' can parse it.
            if (st.length() > 3 && st.charAt(st.length() - 3) == ':')
                st = st.substring(0, st.length() - 3) + st.substring(st.length() - 2);
            try {
                return expectedFormat.parse(st);
            }
            catch (ParseException ignored) {
                try {
                    return fallbackFormat.parse(st);
                }
                catch (ParseException e) {
                    log.error(e, "Can't parse '%s', expecting '%s' or '%s'", st, expectedFormat.toPattern(), fallbackFormat.toPattern());
                    return new Date();
                }
            }
        }
    }
}

/*
 * Fixed list of time zones, each holding its UTC offset in hundredths of an hour, so -950 is nine
 * and a half hours behind. Each constant builds a TimeZone ID from its name and a label such as
 * "(UTC-09:30)", and toString joins the label and the ID. The static methods look a constant up
 * either by that joined text or by its offset, and return null (or -1) when none matches.
 */
package com.renvirel.paconsole2.util.datetime;

import java.util.TimeZone;

public enum TimeZones
{
    PACIFIC_MIDWAY(-1100), US_HAWAII(-1000), PACIFIC_MARQUESAS(-950), AMERICA_ANCHORAGE(-900), US_PACIFIC(-800),
    US_MOUNTAIN(-700), US_CENTRAL(-600), US_EASTERN(-500), AMERICA_CARACAS(-450), AMERICA_VIRGIN(-400),
    CNT(-350), BET(-300), AMERICA_NORONHA(-200), ATLANTIC_AZORES(-100), GMT(0), EUROPE_PARIS(100),
    ASIA_JERUSALEM(200), ASIA_KUWAIT(300), ASIA_DUBAI(400), ASIA_KABUL(450),
    ASIA_TASHKENT(500), ASIA_CALCUTTA(550), ASIA_KATHMANDU(575), ASIA_DHAKA(600), ASIA_RANGOON(650),
    ASIA_JAKARTA(700), HONGKONG(800), AUSTRALIA_EUCLA(875), JAPAN(900), AUSTRALIA_ADELAIDE(950), AUSTRALIA_SYDNEY(1000),
    AUSTRALIA_LHI(1050), PACIFIC_GUADALCANAL(1100), PACIFIC_NORFOLK(1150), NZ(1200), PACIFIC_CHATHAM(1275);

    /**
     * Hours times 100, with the last two digits holding the fraction of an hour, so 575 is 5 h 45
     * min.
     */
    private int offset;

    public int getOffset()
    {
        return offset;
    }

    TimeZones(int offset)
    {
        this.offset = offset;
    }

    @Override
    public String toString()
    {
        return getLabel() + " " + getId();
    }

    public String getId()
    {
        String s = super.toString();
        // Checked before the general underscore case, which would turn US_PACIFIC into
        // "Us/Pacific" instead of "US/Pacific".
        if (s.contains("US_"))
            return "US/" + s.substring(s.indexOf("_") + 1, s.indexOf("_") + 2) + s.substring(s.indexOf("_") + 2).toLowerCase();
        // Checked before the underscore case so that AUSTRALIA_LHI keeps its upper-case suffix:
        // "Australia/LHI".
        if (s.contains("LHI"))
            return s.substring(0, 1) + s.substring(1, s.indexOf("_")).toLowerCase() + "/LHI";
        // Capitalizes both halves around the first underscore, so PACIFIC_MIDWAY becomes
        // "Pacific/Midway".
        if (s.contains("_"))
            return s.substring(0, 1) + s.substring(1, s.indexOf("_")).toLowerCase() + "/" + s.substring(s.indexOf("_") + 1, s.indexOf("_") + 2) + s.substring(s.indexOf("_") + 2).toLowerCase();
        if (s.equals("NZ") || s.equals("GMT") || s.equals("MIT") || s.equals("BET") || s.equals("CNT"))
            return s;
        // Single-word names such as HONGKONG become "Hongkong".
        return s.substring(0, 1) + s.substring(1).toLowerCase();
    }

    public String getLabel()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("(UTC");
        sb.append(getFormattedOffset());
        sb.append(")");
        return sb.toString();
    }

    public String getFormattedOffset()
    {
        StringBuilder sb = new StringBuilder();
        if (getOffset() > 0)
            sb.append("+");

        // Zero yields an empty string, so GMT's label is just "(UTC)".
        if (getOffset() > 0 || getOffset() < 0)
        {
            String numAsString = new Integer(getOffset()).toString();
            // Drops the last two digits and keeps the sign. For -950 this gives "-9", padded below
            // to "-09"; with "50" mapped to "30", the result is "-09:30". For 1275 the result is
            // "+12:45".
            String hour = numAsString.substring(0, numAsString.length() - 2);
            if (hour.length() == 2 && hour.contains("-"))
            {
                sb.append("-0");
                sb.append(hour.substring(hour.length() - 1));
            }
            else if (hour.length() < 2)
            {
                sb.append("0");
                sb.append(hour);
            }
            else
                sb.append(hour);
            sb.append(":");
            String pct = numAsString.substring(numAsString.length() - 2, numAsString.length());
            if (pct.equals("25")) sb.append("15");
            else if (pct.equals("50")) sb.append("30");
            else if (pct.equals("75")) sb.append("45");
            else sb.append("00");
        }
        return sb.toString();
    }

    public static TimeZone getTimeZone(String timeZoneOffset)
    {
        for (TimeZones timezone : TimeZones.values())
        {
            // Matches the full toString text, such as "(UTC-05:00) US/Eastern", not the offset
            // alone.
            if (timezone.toString().equals(timeZoneOffset))
            {
                return TimeZone.getTimeZone(timezone.getId());
            }
        }
        return null;
    }

    public static String getTimeZoneLabel(long offset)
    {
        String result = null;
        for (TimeZones timezone : TimeZones.values())
        {
            // No two constants share an offset, so the first match is the only one.
            if (timezone.getOffset() == offset)
            {
                return timezone.toString();
            }
        }
        return result;
    }


    public static String getTimeZoneId(long offset)
    {
        String result = null;
        for (TimeZones timezone : TimeZones.values())
        {
            if (timezone.getOffset() == offset)
            {
                return timezone.getId();
            }
        }
        return result;
    }

    public static int getTimeZoneOffset(String selectedTimeZone)
    {
        for (TimeZones timezone : TimeZones.values())
        {
            if (timezone.toString().equals(selectedTimeZone))
            {
                TimeZone tz = TimeZone.getTimeZone(timezone.getId());
                // Negates the raw offset and converts milliseconds to seconds, so US/Eastern at -5
                // h gives 18000.
                return tz.getRawOffset() / -1000;
            }
        }
        return -1;
    }
}

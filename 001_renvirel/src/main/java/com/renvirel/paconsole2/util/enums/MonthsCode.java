package com.renvirel.paconsole2.util.enums;

import org.jetbrains.annotations.Nullable;

/**
 * Months as the DST rule "month.occurrence.day/HH:mm:ss" and the RTC settings number them, 1 for
 * January to 12 for December. The name is what the month combo boxes show, and it is the full
 * English month name, which the LONG date format of the RTC label parses.
 */
public enum MonthsCode {
    JANUARY("January", 1),
    FEBRUARY("February", 2),
    MARCH("March", 3),
    APRIL("April", 4),
    MAY("May", 5),
    JUNE("June", 6),
    JULY("July", 7),
    AUGUST("August", 8),
    SEPTEMBER("September", 9),
    OCTOBER("October", 10),
    NOVEMBER("November", 11),
    DECEMBER("December", 12);

    private final String name;
    private final int num;

    MonthsCode(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * @param name a month name, in any case
     *
     * @return the month's number, 0 when no month has that name
     */
    public static int getMonthCodeNumByName(String name) {
        for (MonthsCode month : values()) {
            if (month.name.equalsIgnoreCase(name)) {
                return month.num;
            }
        }
        return 0;
    }

    /**
     * @return the name of month num, null when there is no such month
     */
    @Nullable
    public static String getNameByNum(int num) {
        for (MonthsCode month : values()) {
            if (month.num == num) {
                return month.name;
            }
        }
        return null;
    }

    /**
     * @return the name the combo boxes show, e.g. "March"
     */
    @Override
    public String toString() {
        return name;
    }
}

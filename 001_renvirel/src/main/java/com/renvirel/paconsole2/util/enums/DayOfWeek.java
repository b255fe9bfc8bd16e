package com.renvirel.paconsole2.util.enums;

import org.jetbrains.annotations.Nullable;

/**
 * Days as the DST rule "month.occurrence.day/HH:mm:ss" numbers them, 1 for Sunday to 7 for
 * Saturday (the java.util.Calendar numbering): "3.2.1/02:00:00" is the second Sunday in March.
 * The name is what the day combo boxes show. Not java.time.DayOfWeek.
 */
public enum DayOfWeek {
    SUNDAY("Sunday", 1),
    MONDAY("Monday", 2),
    TUESDAY("Tuesday", 3),
    WEDNESDAY("Wednesday", 4),
    THURSDAY("Thursday", 5),
    FRIDAY("Friday", 6),
    SATURDAY("Saturday", 7);

    private final String name;
    private final int code;

    DayOfWeek(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @param name a day name, in any case
     *
     * @return the day's code, 0 when no day has that name
     */
    public static int getCodeByName(String name) {
        for (DayOfWeek day : values()) {
            if (day.name.equalsIgnoreCase(name)) {
                return day.code;
            }
        }
        return 0;
    }

    /**
     * @return the name of the day with that code, null when there is none
     */
    @Nullable
    public static String getNameByNum(int code) {
        for (DayOfWeek day : values()) {
            if (day.code == code) {
                return day.name;
            }
        }
        return null;
    }

    /**
     * @return the name the combo boxes show, e.g. "Sunday"
     */
    @Override
    public String toString() {
        return name;
    }
}

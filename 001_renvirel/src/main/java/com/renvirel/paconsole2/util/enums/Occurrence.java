package com.renvirel.paconsole2.util.enums;

import org.jetbrains.annotations.Nullable;

/**
 * Which occurrence of a weekday in the month the DST rule "month.occurrence.day/HH:mm:ss" means,
 * numbered 1 for the first to 5 for the fifth, and 6 for the last. The name is what the order
 * combo boxes show; the presenter offers only FIRST to FOURTH, but FIFTH and LAST can still be
 * shown when a stored rule holds them.
 */
public enum Occurrence {
    FIRST("First", 1),
    SECOND("Second", 2),
    THIRD("Third", 3),
    FOURTH("Fourth", 4),
    FIFTH("Fifth", 5),
    LAST("Last", 6);

    private final String name;
    private final int code;

    Occurrence(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @param name an occurrence name, in any case
     *
     * @return the occurrence's code, 0 when none has that name
     */
    public static int getCodeByName(String name) {
        for (Occurrence occurrence : values()) {
            if (occurrence.name.equalsIgnoreCase(name)) {
                return occurrence.code;
            }
        }
        return 0;
    }

    /**
     * @return the name of the occurrence with that code, null when there is none
     */
    @Nullable
    public static String getNameByNum(int code) {
        for (Occurrence occurrence : values()) {
            if (occurrence.code == code) {
                return occurrence.name;
            }
        }
        return null;
    }

    /**
     * @return the name the combo boxes show, e.g. "Second"
     */
    @Override
    public String toString() {
        return name;
    }
}

package com.renvirel.paconsole2.model.util;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Utility functions for converting values to and from their SQL cell form.
 */
public class SqlTools {
    @SuppressWarnings({"ClassWithoutLogger", "UtilityClass"})
    private SqlTools() {
    }

    public static String sqlTrue() {
        return "1";
    }

    public static String sqlFalse() {
        return "0";
    }

    @NotNull
    public static String sqlBool(boolean isTrue) {
        return (isTrue)? sqlTrue() : sqlFalse();
    }

    /**
     * Parses a string that is expected to contain "1" or "0".
     * Fields parsed in this way should use sqlBool(boolean) when formatting.
     *
     * @param st string to convert to boolean
     *
     * @return true if the string is "1", false otherwise
     */
    public static boolean sqlBool(@NonNls String st) {
        // Only the exact string "1" is true; "true", " 1" and null all give false.
        return sqlTrue().equals(st);
    }

    /**
     * Like Integer.valueOf(), but accepts empty string as 0.
     *
     * @param st string to parse
     * @return string converted to an int
     */
    public static int toLenientInt(String st) {
        // st must not be null. Whitespace or non-numeric text throws NumberFormatException.
        return st.isEmpty() ? 0 : Integer.valueOf(st);
    }
}

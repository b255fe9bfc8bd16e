package com.renvirel.paconsole2.resources;

import com.renvirel.paconsole2.util.debug.Misc;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * A message formatted from an i18n format string and its arguments.
 *
 * Clients can call getUserString() to get the markup version or getLoggableString() to get the
 * no-markup version. There is no single i18n key for a formatted message, so i18nKey() is not
 * supported.
 */
public class Message implements InternationalMessage {
    private final String msg;

    /**
     * Formats the message; the first argument is the format string.
     */
    public Message(i18n fmt, Object... args) {
        // InternationalMessage arguments are replaced by their user strings before formatting.
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof InternationalMessage)
                converted[i] = ((InternationalMessage)arg).getUserString();
            else
                converted[i] = arg;
        }

        // String.format throws if the format needs more arguments than are given, and ignores
        // extra ones. getLoggableString strips markup from the whole formatted text, arguments
        // included.
        msg = String.format(Locale.getDefault(), fmt.getUserString(), converted);
    }

    /**
     * A single i18n argument selects this overload rather than the varargs one, and its user
     * string is used.
     */
    public Message(i18n fmt, i18n arg) {
        msg = String.format(Locale.getDefault(), fmt.getUserString(), arg.getUserString());
    }

    @Override
    public String getUserString() {
        return msg;
    }

    @Override
    public String getLoggableString() {
        return Misc.stripMarkup(msg);
    }

    @Override
    public boolean isEmpty() {
        return msg.isEmpty();
    }

    @Override
    @NotNull
    public i18n i18nKey() {
        // This always throws despite @NotNull, so callers must check for Message before asking for
        // a key.
        throw new UnsupportedOperationException();
    }
}

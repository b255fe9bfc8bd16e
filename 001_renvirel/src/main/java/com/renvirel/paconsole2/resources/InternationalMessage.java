package com.renvirel.paconsole2.resources;

import org.jetbrains.annotations.NotNull;

/**
 * Generic i18n interface that encapsulates anything that might go to the UI.
 * This is primarily for strings, but still allows us to pack in extra markup.
 */
public interface InternationalMessage {
    // The text for the UI, possibly containing markup.
    String getUserString();

    // The text for the log, without markup.
    String getLoggableString();

    boolean isEmpty();

    /**
     * Implementations may throw instead of returning a key; Message throws
     * UnsupportedOperationException.
     */
    @NotNull
    i18n i18nKey();
}

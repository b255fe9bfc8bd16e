package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * EnumFactory indexes implementers by engine value, constant name, i18n key and localized string.
 */
public interface EngineEnum {

    /**
     * @return the translation key for this value.
     */
    i18n i18n();

    /**
     * @return The string value sent in engine communications
     * to identify the enum value.
     */
    @NotNull
    String getEngineValue();
}

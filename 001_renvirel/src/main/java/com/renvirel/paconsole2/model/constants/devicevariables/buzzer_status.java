/*
 * Models the buzzer state as Off with code "0" and On with "1". It exposes the label key and
 * engine code and registers its factory with EnumFinder under buzzer_status.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum buzzer_status implements EngineEnum {

    Off(i18n._ENOFF, "0"),
    On(i18n._ENON, "1")
    ;

    private final i18n key;
    private final String engineValue;

    buzzer_status(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    public static final EnumFactory<buzzer_status> FACTORY = new EnumFactory<>(buzzer_status.values(), Off);
    static {
        // If this block were moved above FACTORY, it would register null, because static members
        // initialize from top to bottom.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.buzzer_status);
    }
}

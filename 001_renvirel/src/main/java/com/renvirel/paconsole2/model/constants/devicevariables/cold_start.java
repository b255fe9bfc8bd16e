/*
 * Models the cold start setting as Disabled with engine code "0" and Enabled with "1", each with a
 * label key. It is registered as a factory under DeviceVariableKey.cold_start.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum cold_start implements EngineEnum {

    Disabled(i18n._ENDISABLED, "0"),
    Enabled(i18n._ENENABLED, "1")
    ;

    private final i18n key;
    private final String engineValue;

    cold_start(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    public static final EnumFactory<cold_start> FACTORY = new EnumFactory<>(cold_start.values(), Disabled);
    static {
        // The factory is added only when this enum is initialized. It relies on FACTORY being
        // assigned first, because static code runs in source order.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.cold_start);
    }
}

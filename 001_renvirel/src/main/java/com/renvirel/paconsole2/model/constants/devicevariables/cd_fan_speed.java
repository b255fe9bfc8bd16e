/*
 * Models the fan speed settings Off, Low and High, with engine codes "0", "1" and "2", each with
 * an i18n label. The factory is registered under cd_fan_speed.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum cd_fan_speed implements EngineEnum {

    Off(i18n._ENOFF, "0"),
    Low(i18n._ENLOW, "1"),
    High(i18n._ENHIGH, "2")
    ;

    private final i18n key;
    private final String engineValue;

    cd_fan_speed(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    /**
     * Off, with code "0", is passed next to the full list. The declaration order Off, Low, High
     * matches the rising codes.
     */
    public static final EnumFactory<cd_fan_speed> FACTORY = new EnumFactory<>(cd_fan_speed.values(), Off);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.cd_fan_speed);
    }
}

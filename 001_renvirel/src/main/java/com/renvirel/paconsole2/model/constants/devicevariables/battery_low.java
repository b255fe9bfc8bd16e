/*
 * Models the battery-low flag as No with engine code "0" and Yes with "1". Each constant carries
 * an i18n label, and the factory is registered by key when the class is initialized.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum battery_low implements EngineEnum {

    No(i18n._ENNO, "0"),
    Yes(i18n._ENYES, "1")
    ;

    private final i18n key;
    private final String engineValue;

    battery_low(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    /**
     * The result is never null, because every constant passes a string literal through the
     * constructor.
     */
    @NotNull
    public String getEngineValue() { return engineValue; }

    public static final EnumFactory<battery_low> FACTORY = new EnumFactory<>(battery_low.values(), No);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.battery_low);
    }
}

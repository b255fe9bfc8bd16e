/*
 * Models the battery-depleted flag as No with engine code "0" and Yes with "1". Its factory is
 * registered under DeviceVariableKey.battery_depleted.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum battery_depleted implements EngineEnum {

    No(i18n._ENNO, "0"),
    Yes(i18n._ENYES, "1")
    ;

    private final i18n key;
    private final String engineValue;

    battery_depleted(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    /**
     * The factory receives No together with values(), which yields No then Yes. Reordering the
     * constants changes the array the factory gets.
     */
    public static final EnumFactory<battery_depleted> FACTORY = new EnumFactory<>(battery_depleted.values(), No);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.battery_depleted);
    }
}

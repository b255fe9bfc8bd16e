/*
 * Converts five batt_charge engine values, "0" through "4", into Floating, Charging, Resting,
 * Discharging and Normal with display keys. FACTORY, given Floating as default, is registered with
 * EnumFinder under the batt_charge key during class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum batt_charge implements EngineEnum {

    Floating( i18n._ENFLOATING, "0"),
    Charging( i18n._ENCHARGING, "1"),
    Resting( i18n._ENRESTING, "2"),
    Discharging( i18n._ENDISCHARGING, "3"),
    /**
     * Engine values are explicit strings, so Normal keeps "4" even if the order of the constants
     * changes.
     */
    Normal( i18n._ENNORMAL, "4"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    batt_charge(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<batt_charge> FACTORY = new EnumFactory<>(batt_charge.values(), Floating); //change Floating to desired default polar state
    static {
        // Executes once, after FACTORY is assigned.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.batt_charge);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

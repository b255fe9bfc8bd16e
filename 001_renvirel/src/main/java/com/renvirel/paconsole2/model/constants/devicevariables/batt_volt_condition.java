/*
 * Pairs each battery voltage condition with an i18n label key and the engine's string code, "0"
 * for Unknown up to "3" for Bad. It builds a factory from those constants and registers it under
 * the batt_volt_condition device variable key.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum batt_volt_condition implements EngineEnum {

    Unknown(i18n._ENUNKNOWN, "0"),
    OK(i18n._ENOK, "1"),
    Low(i18n._ENLOW, "2"),
    Bad(i18n._ENBAD, "3")
    ;

    private final i18n key;
    private final String engineValue;

    batt_volt_condition(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    public static final EnumFactory<batt_volt_condition> FACTORY = new EnumFactory<>(batt_volt_condition.values(), Unknown);
    static {
        // This block runs once, when the class is initialized. FACTORY must stay declared above
        // it, because static initializers run in source order and otherwise a null factory would
        // be registered.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.batt_volt_condition);
    }
}

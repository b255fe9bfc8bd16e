/*
 * Maps the evaporator fan speed to the engine strings "0" to "5", each paired with a label key:
 * Off, then five levels up to High. Initializing the class builds FACTORY with Off as its second
 * argument and registers it with EnumFinder under DeviceVariableKey.evap_fan_speed.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Off => &quot;0&quot;<br/>
 * Low => &quot;1&quot;<br/>
 * MediumLow => &quot;2&quot;<br/>
 * Medium => &quot;3&quot;<br/>
 * MediumHigh => &quot;4&quot;<br/>
 * High => &quot;5&quot;
 */
public enum evap_fan_speed implements EngineEnum {

    /**
     * "0" means Off here, while evap_fan_pref reads the same string as Auto.
     */
    Off(_ENOFF, "0"),
    Low(_ENLOW, "1"),
    MediumLow(_ENMEDIUMLOW, "2"),
    Medium(_ENMEDIUM, "3"),
    MediumHigh(_ENMEDIUMHIGH, "4"),
    High(_ENHIGH, "5"),
    ;

    public static final EnumFactory<evap_fan_speed> FACTORY = new EnumFactory<>(values(), Off);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.evap_fan_speed);
    }

    private final i18n key;
    private final String engineValue;

    evap_fan_speed(i18n key, String engineValue) {
        this.key = key;
        this.engineValue = engineValue;
    }

    @Override
    public i18n i18n() {
        return key;
    }

    @Override
    @NotNull
    public String getEngineValue() {
        return engineValue;
    }
}

/*
 * Maps the evaporator fan preference to the engine strings "0" to "5", each with a label key: Auto
 * first, then five speeds from Low to High. Class initialization builds FACTORY with Auto as its
 * second argument and registers it with EnumFinder under DeviceVariableKey.evap_fan_pref.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Auto => &quot;0&quot;<br/>
 * Low => &quot;1&quot;<br/>
 * MediumLow => &quot;2&quot;<br/>
 * Medium => &quot;3&quot;<br/>
 * MediumHigh => &quot;4&quot;<br/>
 * High => &quot;5&quot;
 */
public enum evap_fan_pref implements EngineEnum {

    Auto(_ENAUTO, "0"),
    /**
     * Speeds Low to High use "1" to "5", the same strings as in evap_fan_speed; only "0" differs,
     * meaning Auto here and Off there.
     */
    Low(_ENLOW, "1"),
    MediumLow(_ENMEDIUMLOW, "2"),
    Medium(_ENMEDIUM, "3"),
    MediumHigh(_ENMEDIUMHIGH, "4"),
    High(_ENHIGH, "5"),
    ;

    public static final EnumFactory<evap_fan_pref> FACTORY = new EnumFactory<>(values(), Auto);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.evap_fan_pref);
    }

    private final i18n key;
    private final String engineValue;

    evap_fan_pref(i18n key, String engineValue) {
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

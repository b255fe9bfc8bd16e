/*
 * Maps the batt_condition engine strings "0", "1" and "2" to Good, Weak and Replace with display
 * keys. At class initialization it registers a FACTORY defaulting to Good in EnumFinder.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum batt_condition implements EngineEnum {

    Good( i18n._ENGOOD, "0"),
    Weak( i18n._ENWEAK, "1"),
    /**
     * Adding a state means appending a constant with a new engine string, and FACTORY receives it
     * through values().
     */
    Replace( i18n._ENREPLACE, "2"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    batt_condition(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<batt_condition> FACTORY = new EnumFactory<>(batt_condition.values(), Good); //change Good to desired default polar state
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.batt_condition);
    }

    /**
     * Reports the stored string, for example "2" for Replace.
     */
    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

/*
 * Maps the auto_start engine values "0" and "1" to OnByButton and AutoOn with their display keys.
 * On class initialization it registers a FACTORY defaulting to OnByButton in EnumFinder.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum auto_start implements EngineEnum {

    /**
     * The names differ from the Disabled/Enabled pattern, but the default, OnByButton, still
     * carries "0".
     */
    OnByButton( i18n._ENONBYBUTTON, "0"),
    AutoOn( i18n._ENAUTOON, "1"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    auto_start(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<auto_start> FACTORY = new EnumFactory<>(auto_start.values(), OnByButton); //change OnByButton to desired default polar state
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.auto_start);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

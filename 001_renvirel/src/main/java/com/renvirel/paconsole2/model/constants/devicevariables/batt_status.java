/*
 * Maps the batt_status engine strings "1" to "4" to Unknown, Normal, Low and Depleted with display
 * keys, and no constant carries "0". FACTORY, defaulting to Depleted, is registered with
 * EnumFinder at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum batt_status implements EngineEnum {

    /**
     * Numbering starts at "1", so each constant's engine string is one more than its ordinal: Low,
     * for example, is ordinal 2 with "3".
     */
    Unknown( i18n._ENUNKNOWN, "1"),
    Normal( i18n._ENNORMAL, "2"),
    Low( i18n._ENLOW, "3"),
    Depleted( i18n._ENDEPLETED, "4"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    batt_status(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<batt_status> FACTORY = new EnumFactory<>(batt_status.values(), Depleted); //change Depleted to desired default polar state
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.batt_status);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

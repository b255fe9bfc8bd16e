/*
 * Converts the three engine strings of ac_present_start_mode, "0", "1" and "2", into Manual,
 * AlwaysTurnOn and LastState with their display keys. During class initialization it registers a
 * FACTORY defaulting to Manual with EnumFinder.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum ac_present_start_mode implements EngineEnum {

    Manual( i18n._ENMANUAL, "0"),
    AlwaysTurnOn( i18n._ENALWAYSTURNON, "1"),
    LastState( i18n._ENLASTSTATE, "2"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    ac_present_start_mode(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<ac_present_start_mode> FACTORY = new EnumFactory<>(ac_present_start_mode.values(), Manual); //change Manual to desired default polar state
    static {
        // This block comes after the FACTORY assignment in source order, which is why the
        // registered factory is non-null. Placed above it, the block would register null.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.ac_present_start_mode);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

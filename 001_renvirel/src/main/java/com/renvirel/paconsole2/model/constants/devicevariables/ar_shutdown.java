/*
 * Gives the engine values "0" and "1" of ar_shutdown the constants Disabled and Enabled with
 * display keys. On class initialization it registers a FACTORY defaulting to Disabled with
 * EnumFinder.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum ar_shutdown implements EngineEnum {

    Disabled( i18n._ENDISABLED, "0"),
    Enabled( i18n._ENENABLED, "1"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    ar_shutdown(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<ar_shutdown> FACTORY = new EnumFactory<>(ar_shutdown.values(), Disabled); //change Disabled to desired default polar state
    static {
        // Until this runs, EnumFinder.getFromKey for the ar_shutdown key returns null, because the
        // map has no entry for it yet.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.ar_shutdown);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

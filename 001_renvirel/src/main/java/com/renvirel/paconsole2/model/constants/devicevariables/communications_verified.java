/*
 * Models the communications verification flag, mapping True to engine code "0" and False to "1",
 * each with an i18n label. The factory is registered under communications_verified.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum communications_verified implements EngineEnum {

    /**
     * The codes run True "0" and False "1". Convert through getEngineValue rather than assuming
     * "1" means true.
     */
    True(i18n._ENTRUE, "0"),
    False(i18n._ENFALSE, "1")
    ;

    private final i18n key;
    private final String engineValue;

    communications_verified(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    public static final EnumFactory<communications_verified> FACTORY = new EnumFactory<>(communications_verified.values(), True);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.communications_verified);
    }
}

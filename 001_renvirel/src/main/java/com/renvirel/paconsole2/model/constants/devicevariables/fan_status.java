/*
 * Maps fan health to engine strings, OK to "0" and Fault to "1", each with a label key for
 * display. Initializing the class builds FACTORY with OK as its second argument and registers it
 * with EnumFinder under DeviceVariableKey.fan_status.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * OK => &quot;0&quot;<br/>
 * Fault => &quot;1&quot;
 */
public enum fan_status implements EngineEnum {

    OK(_ENOK, "0"),
    Fault(_ENFAULT, "1"),
    ;

    public static final EnumFactory<fan_status> FACTORY = new EnumFactory<>(values(), OK);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.fan_status);
    }

    private final i18n key;
    private final String engineValue;

    fan_status(i18n key, String engineValue) {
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
        // Returns the stored literal, never null.
        return engineValue;
    }
}

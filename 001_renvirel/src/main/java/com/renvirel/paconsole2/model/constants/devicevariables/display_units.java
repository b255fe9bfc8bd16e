/*
 * Maps the display unit system to engine strings, Metric to "0" and English to "1", each with a
 * label key. When the class initializes, FACTORY is built with Metric as its second argument and
 * registered with EnumFinder under DeviceVariableKey.display_units.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Metric => &quot;0&quot;<br/>
 * English => &quot;1&quot;
 */
public enum display_units implements EngineEnum {

    Metric(_ENMETRIC, "0"),
    English(_ENENGLISH, "1"),
    ;

    public static final EnumFactory<display_units> FACTORY = new EnumFactory<>(values(), Metric);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.display_units);
    }

    private final i18n key;
    private final String engineValue;

    display_units(i18n key, String engineValue) {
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

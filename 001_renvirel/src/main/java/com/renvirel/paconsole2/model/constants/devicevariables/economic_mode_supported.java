/*
 * Maps whether economy mode is supported to engine strings, No to "0" and Yes to "1", each paired
 * with a label key. Initializing the class builds FACTORY with No as its second argument and
 * registers it with EnumFinder under DeviceVariableKey.economic_mode_supported.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * No => &quot;0&quot;<br/>
 * Yes => &quot;1&quot;
 */
public enum economic_mode_supported implements EngineEnum {

    No(_ENNO, "0"),
    Yes(_ENYES, "1"),
    ;

    public static final EnumFactory<economic_mode_supported> FACTORY = new EnumFactory<>(values(), No);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.economic_mode_supported);
    }

    private final i18n key;
    private final String engineValue;

    economic_mode_supported(i18n key, String engineValue) {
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
        // Never null; each constant passes a literal.
        return engineValue;
    }
}

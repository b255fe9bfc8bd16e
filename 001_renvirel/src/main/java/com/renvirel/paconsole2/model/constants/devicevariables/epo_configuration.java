/*
 * Maps the emergency power off configuration to engine strings, Disabled to "0" and Enabled to
 * "1", each with a label key. Class initialization builds FACTORY with Disabled as its second
 * argument and registers it with EnumFinder under DeviceVariableKey.epo_configuration.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Disabled => &quot;0&quot;<br/>
 * Enabled => &quot;1&quot;
 */
public enum epo_configuration implements EngineEnum {

    /**
     * Disabled is "0" here, but "2" in epo_supported.
     */
    Disabled(_ENDISABLED, "0"),
    Enabled(_ENENABLED, "1"),
    ;

    public static final EnumFactory<epo_configuration> FACTORY = new EnumFactory<>(values(), Disabled);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.epo_configuration);
    }

    private final i18n key;
    private final String engineValue;

    epo_configuration(i18n key, String engineValue) {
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

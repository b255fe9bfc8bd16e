/*
 * Maps emergency power off support to three engine strings, Unknown "0", Enabled "1" and Disabled
 * "2", each with a label key. Initializing the class builds FACTORY with Unknown as its second
 * argument and registers it with EnumFinder under DeviceVariableKey.epo_supported.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Unknown => &quot;0&quot;<br/>
 * Enabled => &quot;1&quot;<br/>
 * Disabled => &quot;2&quot;
 */
public enum epo_supported implements EngineEnum {

    Unknown(_ENUNKNOWN, "0"),
    /**
     * The same names carry different values in epo_configuration, so "1" maps back to Enabled in
     * both but "0" and "2" do not.
     */
    Enabled(_ENENABLED, "1"),
    Disabled(_ENDISABLED, "2"),
    ;

    public static final EnumFactory<epo_supported> FACTORY = new EnumFactory<>(values(), Unknown);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.epo_supported);
    }

    private final i18n key;
    private final String engineValue;

    epo_supported(i18n key, String engineValue) {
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

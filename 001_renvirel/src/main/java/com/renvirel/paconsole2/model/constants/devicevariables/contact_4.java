/*
 * Maps the open and closed states of a contact to the engine strings "0" and "1", pairing each
 * with a label key. Loading the class builds FACTORY from both constants, with Open as the second
 * argument, then registers it with EnumFinder under DeviceVariableKey.contact_4.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Open => &quot;0&quot;<br/>
 * Closed => &quot;1&quot;
 */
public enum contact_4 implements EngineEnum {

    Open(_ENOPEN, "0"),
    Closed(_ENCLOSED, "1"),
    ;

    public static final EnumFactory<contact_4> FACTORY = new EnumFactory<>(values(), Open);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.contact_4);
    }

    private final i18n key;
    private final String engineValue;

    contact_4(i18n key, String engineValue) {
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
        // Never null, since every constant passes a string literal to the constructor.
        return engineValue;
    }
}

/*
 * Maps the two alarm levels of a contact to the engine strings "0" and "1", each with a label key.
 * Initializing the class builds FACTORY and registers it with EnumFinder under
 * DeviceVariableKey.contact_4_alarm_level.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * NormallyOpen => &quot;0&quot;<br/>
 * NormallyClosed => &quot;1&quot;
 */
public enum contact_4_alarm_level implements EngineEnum {

    NormallyOpen(_ENNORMALLYOPEN, "0"),
    NormallyClosed(_ENNORMALLYCLOSED, "1"),
    ;

    /**
     * Built from values(), so a constant added to the list reaches the factory without further
     * edits; NormallyOpen is passed as the second argument.
     */
    public static final EnumFactory<contact_4_alarm_level> FACTORY = new EnumFactory<>(values(), NormallyOpen);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.contact_4_alarm_level);
    }

    private final i18n key;
    private final String engineValue;

    contact_4_alarm_level(i18n key, String engineValue) {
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

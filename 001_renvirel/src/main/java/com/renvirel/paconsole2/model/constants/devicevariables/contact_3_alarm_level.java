/*
 * Maps the two alarm levels of one contact to the engine strings "0" and "1", pairing each with a
 * label key for display. Initializing the class builds FACTORY over both constants, with
 * NormallyOpen as its second argument, then registers it with EnumFinder under
 * DeviceVariableKey.contact_3_alarm_level.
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
public enum contact_3_alarm_level implements EngineEnum {

    NormallyOpen(_ENNORMALLYOPEN, "0"),
    NormallyClosed(_ENNORMALLYCLOSED, "1"),
    ;

    public static final EnumFactory<contact_3_alarm_level> FACTORY = new EnumFactory<>(values(), NormallyOpen);

    static {
        // Must stay below FACTORY: static initializers run in textual order, and reading FACTORY
        // by simple name before its declaration is an illegal forward reference.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.contact_3_alarm_level);
    }

    private final i18n key;
    private final String engineValue;

    contact_3_alarm_level(i18n key, String engineValue) {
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

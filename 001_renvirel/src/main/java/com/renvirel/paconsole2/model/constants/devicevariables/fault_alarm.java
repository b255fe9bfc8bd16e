/*
 * Maps the fault alarm to engine strings, Normal to "0" and GeneralFault to "1", each paired with
 * a label key. Class initialization builds FACTORY with Normal as its second argument and
 * registers it with EnumFinder under DeviceVariableKey.fault_alarm.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Normal => &quot;0&quot;<br/>
 * GeneralFault => &quot;1&quot;
 */
public enum fault_alarm implements EngineEnum {

    Normal(_ENNORMAL, "0"),
    GeneralFault(_ENGENERALFAULT, "1"),
    ;

    public static final EnumFactory<fault_alarm> FACTORY = new EnumFactory<>(values(), Normal);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.fault_alarm);
    }

    private final i18n key;
    private final String engineValue;

    fault_alarm(i18n key, String engineValue) {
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
        // Never null: both constants pass literals.
        return engineValue;
    }
}

/*
 * Models the alarm level for contact 2 as NormallyOpen "0" or NormallyClosed "1", with label keys.
 * Its factory is registered under contact_2_alarm_level.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum contact_2_alarm_level implements EngineEnum {

    NormallyOpen(i18n._ENNORMALLYOPEN, "0"),
    NormallyClosed(i18n._ENNORMALLYCLOSED, "1")
    ;

    private final i18n key;
    private final String engineValue;

    contact_2_alarm_level(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    /**
     * NormallyOpen is passed to the factory with the full list of constants. The registration
     * below depends on this field being assigned first.
     */
    public static final EnumFactory<contact_2_alarm_level> FACTORY = new EnumFactory<>(contact_2_alarm_level.values(), NormallyOpen);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.contact_2_alarm_level);
    }
}

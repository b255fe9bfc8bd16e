package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * Map of int pairs for reference
 * 0:  NoAlarm
 * 1:  Warning
 * 2:  Critical
 */
public enum alarm_status implements EngineEnum {

    /**
     * The engine values match the pairs in the header map; NoAlarm ("0") is the factory default,
     * so that map and these strings must change together.
     */
    NoAlarm( i18n._ENNOALARM, "0"),
    Warning( i18n._ENWARNING, "1"),
    Critical( i18n._ENCRITICAL, "2"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    alarm_status(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<alarm_status> FACTORY = new EnumFactory<>(alarm_status.values(), NoAlarm); //change NoAlarm to desired default polar state
    static {
        // Kept below FACTORY so the registered factory is not null; the class must be initialized
        // before its key can be looked up.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.alarm_status);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

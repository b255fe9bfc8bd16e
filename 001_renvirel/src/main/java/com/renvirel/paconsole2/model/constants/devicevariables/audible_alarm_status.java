/*
 * Maps the four engine strings of audible_alarm_status, "0" to "3", to Unknown, Disabled, Enabled
 * and Muted with display keys. During class initialization, a FACTORY built from these constants
 * and given Disabled as default is registered in EnumFinder.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum audible_alarm_status implements EngineEnum {

    /**
     * Unknown carries "0", while the default passed to FACTORY is Disabled, which carries "1".
     */
    Unknown( i18n._ENUNKNOWN, "0"),
    Disabled( i18n._ENDISABLED, "1"),
    Enabled( i18n._ENENABLED, "2"),
    Muted( i18n._ENMUTED, "3"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    audible_alarm_status(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<audible_alarm_status> FACTORY = new EnumFactory<>(audible_alarm_status.values(), Disabled); //change Disabled to desired default polar state
    static {
        // Registration happens here, after FACTORY is assigned, so the stored entry is not null.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.audible_alarm_status);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

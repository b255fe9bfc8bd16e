/*
 * Maps wd_alarm codes "0" (Disabled) and "1" (Enabled) to constants carrying i18n keys, and
 * registers a FACTORY built from values() with Disabled under DeviceVariableKey.wd_alarm.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum wd_alarm implements EngineEnum
{
    Disabled(_ENDISABLED, "0"),
    Enabled(_ENENABLED, "1"),
    ;

    private final i18n key;
    private final String engineValue;
    public static final EnumFactory<wd_alarm> FACTORY = new EnumFactory<>(values(), Disabled);

    static
    {
        // Executes once at class initialization; it relies on FACTORY being declared above it,
        // since static initializers run in textual order.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.wd_alarm);
    }

    wd_alarm(i18n key, String engineValue)
    {
        this.key = key;
        this.engineValue = engineValue;
    }

    @Override
    public i18n i18n()
    {
        return key;
    }

    @Override
    public @NotNull String getEngineValue()
    {
        return engineValue;
    }
}

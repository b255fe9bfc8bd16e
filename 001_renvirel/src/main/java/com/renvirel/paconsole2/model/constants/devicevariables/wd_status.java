/*
 * Maps wd_status codes "0" (Disabled) and "1" (Enabled) to constants carrying i18n keys; FACTORY
 * over values(), given Disabled, is registered with EnumFinder under DeviceVariableKey.wd_status.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum wd_status implements EngineEnum
{
    Disabled(_ENDISABLED, "0"),
    Enabled(_ENENABLED, "1"),
    ;

    private final i18n key;
    private final String engineValue;
    public static final EnumFactory<wd_status> FACTORY = new EnumFactory<>(values(), Disabled);

    static
    {
        // Runs once at class initialization, after FACTORY above has been assigned.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.wd_status);
    }

    wd_status(i18n key, String engineValue)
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

/*
 * Maps watchdog retry codes "0" (Disabled) and "1" (Enabled) to constants with i18n display keys;
 * FACTORY over values(), given Disabled, is registered with EnumFinder under
 * DeviceVariableKey.watchdog_retry.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum watchdog_retry implements EngineEnum
{
    Disabled(_ENDISABLED, "0"),
    Enabled(_ENENABLED, "1"),
    ;

    private final i18n key;
    private final String engineValue;
    public static final EnumFactory<watchdog_retry> FACTORY = new EnumFactory<>(values(), Disabled);

    static
    {
        // Runs once when the class initializes, after FACTORY above is assigned; until something
        // loads this class, nothing is registered.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.watchdog_retry);
    }

    watchdog_retry(i18n key, String engineValue)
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

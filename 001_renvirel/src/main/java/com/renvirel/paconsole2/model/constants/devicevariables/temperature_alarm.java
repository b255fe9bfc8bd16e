/*
 * Maps temperature alarm codes "0" (Normal) and "1" (OverTemperature) to constants carrying i18n
 * keys, and registers a FACTORY over them under DeviceVariableKey.temperature_alarm when the class
 * initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum temperature_alarm implements EngineEnum
{
    Normal(_ENNORMAL, "0"),
    OverTemperature(_ENOVERTEMPERATURE, "1"),
    ;

    private final i18n key;
    private final String engineValue;
    /**
     * Normal, the "0" entry, is passed with values(); the field must precede the static block,
     * since static initializers run top to bottom.
     */
    public static final EnumFactory<temperature_alarm> FACTORY = new EnumFactory<>(values(), Normal);

    static
    {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.temperature_alarm);
    }

    temperature_alarm(i18n key, String engineValue)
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

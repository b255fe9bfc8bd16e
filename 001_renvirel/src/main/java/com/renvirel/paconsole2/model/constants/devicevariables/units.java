/*
 * Maps the unit system codes "0" (Metric) and "1" (English) to constants with i18n display keys,
 * and registers a FACTORY over them under DeviceVariableKey.units when the class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum units implements EngineEnum
{
    Metric(_ENMETRIC, "0"),
    English(_ENENGLISH, "1"),
    ;

    private final i18n key;
    private final String engineValue;
    /**
     * Metric, the "0" entry, is passed with values(); this field must stay above the static block
     * so it is set when registration runs.
     */
    public static final EnumFactory<units> FACTORY = new EnumFactory<>(values(), Metric);

    static
    {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.units);
    }

    units(i18n key, String engineValue)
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

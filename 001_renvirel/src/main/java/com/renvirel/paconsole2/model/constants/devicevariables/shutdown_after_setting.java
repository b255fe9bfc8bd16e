/*
 * Lists the choices for the shutdown-after setting, pairing each constant with an i18n key and an
 * engine string: "0" for Disabled, then "5" to "90" in steps of 5. FACTORY, built from values()
 * with Disabled, is registered with EnumFinder under DeviceVariableKey.shutdown_after_setting once
 * the class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum shutdown_after_setting implements EngineEnum
{
    Disabled(_ENDISABLED, "0"),
    _10(_EN_10, "10"),
    _15(_EN_15, "15"),
    _20(_EN_20, "20"),
    _25(_EN_25, "25"),
    _30(_EN_30, "30"),
    _35(_EN_35, "35"),
    _40(_EN_40, "40"),
    _45(_EN_45, "45"),
    /**
     * values() follows declaration order, so _5 appears between _45 and _50 in the array given to
     * FACTORY rather than right after Disabled.
     */
    _5(_EN_5, "5"),
    _50(_EN_50, "50"),
    _55(_EN_55, "55"),
    _60(_EN_60, "60"),
    _65(_EN_65, "65"),
    _70(_EN_70, "70"),
    _75(_EN_75, "75"),
    _80(_EN_80, "80"),
    _85(_EN_85, "85"),
    _90(_EN_90, "90"),
    ;

    private final i18n key;
    private final String engineValue;
    public static final EnumFactory<shutdown_after_setting> FACTORY = new EnumFactory<>(values(), Disabled);

    static
    {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.shutdown_after_setting);
    }

    shutdown_after_setting(i18n key, String engineValue)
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

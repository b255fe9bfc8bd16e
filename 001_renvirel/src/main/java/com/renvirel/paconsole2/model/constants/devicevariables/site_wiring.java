/*
 * Maps the site wiring codes "0" (WiringOK) and "1" (WiringFault) to constants with i18n display
 * keys, and registers a FACTORY built from them, with WiringOK passed as its second argument,
 * under DeviceVariableKey.site_wiring.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum site_wiring implements EngineEnum
{
    WiringOK(_ENWIRINGOK, "0"),
    WiringFault(_ENWIRINGFAULT, "1"),
    ;

    private final i18n key;
    private final String engineValue;
    public static final EnumFactory<site_wiring> FACTORY = new EnumFactory<>(values(), WiringOK);

    static
    {
        // Runs once, at class initialization; it depends on FACTORY having been assigned just
        // above.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.site_wiring);
    }

    site_wiring(i18n key, String engineValue)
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

/*
 * Maps tap state codes "0" to "4" to constants with i18n display keys; FACTORY over values(),
 * given Normal as second argument, is registered with EnumFinder under DeviceVariableKey.tap_state
 * when the class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum tap_state implements EngineEnum
{
    Normal(_ENNORMAL, "0"),
    Reducing1(_ENREDUCING1, "1"),
    /**
     * The engine code follows declaration order, not the names: Boost1 is "2", and Reducing2 is
     * "4", coming after Boost2 at "3".
     */
    Boost1(_ENBOOST1, "2"),
    Boost2(_ENBOOST2, "3"),
    Reducing2(_ENREDUCING2, "4"),
    ;

    private final i18n key;
    private final String engineValue;
    public static final EnumFactory<tap_state> FACTORY = new EnumFactory<>(values(), Normal);

    static
    {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.tap_state);
    }

    tap_state(i18n key, String engineValue)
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

/*
 * Translates four economy-mode states to the engine strings "0" to "3", each with a label key for
 * display. Class initialization builds FACTORY over all four constants, with OnlineMode as the
 * second argument, and registers it with EnumFinder under DeviceVariableKey.economic_mode_status.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * OnlineMode => &quot;0&quot;<br/>
 * EconomyMode => &quot;1&quot;<br/>
 * Constant50HzFrequency => &quot;2&quot;<br/>
 * Constant60HzFrequency => &quot;3&quot;
 */
public enum economic_mode_status implements EngineEnum {

    OnlineMode(_ENONLINEMODE, "0"),
    EconomyMode(_ENECONOMYMODE, "1"),
    /**
     * The two fixed-frequency modes take "2" for 50 Hz and "3" for 60 Hz. The number in each name
     * is the frequency, not the engine value.
     */
    Constant50HzFrequency(_ENCONSTANT50HZFREQUENCY, "2"),
    Constant60HzFrequency(_ENCONSTANT60HZFREQUENCY, "3"),
    ;

    public static final EnumFactory<economic_mode_status> FACTORY = new EnumFactory<>(values(), OnlineMode);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.economic_mode_status);
    }

    private final i18n key;
    private final String engineValue;

    economic_mode_status(i18n key, String engineValue) {
        this.key = key;
        this.engineValue = engineValue;
    }

    @Override
    public i18n i18n() {
        return key;
    }

    @Override
    @NotNull
    public String getEngineValue() {
        return engineValue;
    }
}

/*
 * Translates eight operating modes, from utility and battery through bypass, reducing, boosting
 * and the catch-alls Other and None, to the engine strings "0" to "7", each with a label key.
 * Class initialization creates FACTORY over all eight constants and registers it with EnumFinder
 * under DeviceVariableKey.dev_mode.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Utility => &quot;0&quot;<br/>
 * OnBattery => &quot;1&quot;<br/>
 * Bypass => &quot;2&quot;<br/>
 * Reducing => &quot;3&quot;<br/>
 * Boosting => &quot;4&quot;<br/>
 * ManualBypass => &quot;5&quot;<br/>
 * Other => &quot;6&quot;<br/>
 * None => &quot;7&quot;
 */
public enum dev_mode implements EngineEnum {

    /**
     * Each engine value is the constant's ordinal in decimal: ManualBypass is sixth, ordinal 5,
     * value "5". Inserting a constant mid-list shifts ordinals but not these strings.
     */
    Utility(_ENUTILITY, "0"),
    OnBattery(_ENONBATTERY, "1"),
    Bypass(_ENBYPASS, "2"),
    Reducing(_ENREDUCING, "3"),
    Boosting(_ENBOOSTING, "4"),
    ManualBypass(_ENMANUALBYPASS, "5"),
    Other(_ENOTHER, "6"),
    None(_ENNONE, "7"),
    ;

    public static final EnumFactory<dev_mode> FACTORY = new EnumFactory<>(values(), Utility);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.dev_mode);
    }

    private final i18n key;
    private final String engineValue;

    dev_mode(i18n key, String engineValue) {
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

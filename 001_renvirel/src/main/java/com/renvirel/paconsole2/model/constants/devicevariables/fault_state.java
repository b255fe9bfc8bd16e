/*
 * Translates six fault states to the engine strings "0" to "5", each with a label key. The
 * combined overload cases get their own constants. Initializing the class builds FACTORY with
 * Normal as its second argument and registers it with EnumFinder under
 * DeviceVariableKey.fault_state.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Normal => &quot;0&quot;<br/>
 * Overload => &quot;1&quot;<br/>
 * OverTemp => &quot;2&quot;<br/>
 * EPO => &quot;3&quot;<br/>
 * OverloadandTemp => &quot;4&quot;<br/>
 * OverloadandEPO => &quot;5&quot;
 */
public enum fault_state implements EngineEnum {

    Normal(_ENNORMAL, "0"),
    Overload(_ENOVERLOAD, "1"),
    OverTemp(_ENOVERTEMP, "2"),
    EPO(_ENEPO, "3"),
    /**
     * The values are not bit flags: Overload "1" plus OverTemp "2" would give 3, but "3" is EPO
     * and the combination is "4".
     */
    OverloadandTemp(_ENOVERLOADANDTEMP, "4"),
    OverloadandEPO(_ENOVERLOADANDEPO, "5"),
    ;

    public static final EnumFactory<fault_state> FACTORY = new EnumFactory<>(values(), Normal);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.fault_state);
    }

    private final i18n key;
    private final String engineValue;

    fault_state(i18n key, String engineValue) {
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

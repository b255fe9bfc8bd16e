/*
 * Translates seven device types to the engine strings "0" through "6", each paired with a label
 * key. Initializing the class builds FACTORY over all constants, with OnLine as the second
 * argument, and registers it with EnumFinder under DeviceVariableKey.dev_type.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * OnLine => &quot;0&quot;<br/>
 * OffLine => &quot;1&quot;<br/>
 * LineInteractive => &quot;2&quot;<br/>
 * _3Phase => &quot;3&quot;<br/>
 * SplitPhase => &quot;4&quot;<br/>
 * Other => &quot;5&quot;<br/>
 * SplitPhase1 => &quot;6&quot;
 */
public enum dev_type implements EngineEnum {

    OnLine(_ENONLINE, "0"),
    OffLine(_ENOFFLINE, "1"),
    LineInteractive(_ENLINEINTERACTIVE, "2"),
    _3Phase(_EN_3PHASE, "3"),
    SplitPhase(_ENSPLITPHASE, "4"),
    Other(_ENOTHER, "5"),
    /**
     * Comes after Other, so its value is "6" rather than following SplitPhase at "4"; the engine
     * strings follow declaration order, not grouping by name.
     */
    SplitPhase1(_ENSPLITPHASE1, "6"),
    ;

    public static final EnumFactory<dev_type> FACTORY = new EnumFactory<>(values(), OnLine);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.dev_type);
    }

    private final i18n key;
    private final String engineValue;

    dev_type(i18n key, String engineValue) {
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

/*
 * Maps display orientation to engine strings, RightSideUp to "0" and UpsideDown to "1", each with
 * a label key for display. Class initialization creates FACTORY with RightSideUp as its second
 * argument and registers it with EnumFinder under DeviceVariableKey.display_orientation.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * RightSideUp => &quot;0&quot;<br/>
 * UpsideDown => &quot;1&quot;
 */
public enum display_orientation implements EngineEnum {

    RightSideUp(_ENRIGHTSIDEUP, "0"),
    UpsideDown(_ENUPSIDEDOWN, "1"),
    ;

    public static final EnumFactory<display_orientation> FACTORY = new EnumFactory<>(values(), RightSideUp);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.display_orientation);
    }

    private final i18n key;
    private final String engineValue;

    display_orientation(i18n key, String engineValue) {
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
        // Never null: both constants supply literals.
        return engineValue;
    }
}

/*
 * Maps whether an external battery pack is connected to engine strings, No to "0" and Yes to "1",
 * each with a label key. Class initialization builds FACTORY with No as its second argument and
 * registers it with EnumFinder under DeviceVariableKey.ext_batt_pack_connected.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * No => &quot;0&quot;<br/>
 * Yes => &quot;1&quot;
 */
public enum ext_batt_pack_connected implements EngineEnum {

    No(_ENNO, "0"),
    Yes(_ENYES, "1"),
    ;

    public static final EnumFactory<ext_batt_pack_connected> FACTORY = new EnumFactory<>(values(), No);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.ext_batt_pack_connected);
    }

    private final i18n key;
    private final String engineValue;

    ext_batt_pack_connected(i18n key, String engineValue) {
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
        // Never null, since both constants pass literals.
        return engineValue;
    }
}

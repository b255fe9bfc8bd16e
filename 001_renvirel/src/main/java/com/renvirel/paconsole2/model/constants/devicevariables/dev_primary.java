/*
 * Maps the presence of the primary device to engine strings, Present to "0" and NotPresent to "1",
 * each with a label key. The static block runs after FACTORY is built and registers it with
 * EnumFinder under DeviceVariableKey.dev_primary.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Present => &quot;0&quot;<br/>
 * NotPresent => &quot;1&quot;
 */
public enum dev_primary implements EngineEnum {

    /**
     * "0" means present here, so a zero from the engine must not be read as absent.
     */
    Present(_ENPRESENT, "0"),
    NotPresent(_ENNOTPRESENT, "1"),
    ;

    public static final EnumFactory<dev_primary> FACTORY = new EnumFactory<>(values(), Present);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.dev_primary);
    }

    private final i18n key;
    private final String engineValue;

    dev_primary(i18n key, String engineValue) {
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

/*
 * Lists the battery test schedule choices, from Disabled at engine code "0" through Monthly at
 * "4", each tied to an i18n label. The factory built from them is registered under the
 * battery_test key.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum battery_test implements EngineEnum {

    Disabled(i18n._ENDISABLED, "0"),
    Daily(i18n._ENDAILY, "1"),
    Weekly(i18n._ENWEEKLY, "2"),
    BiWeekly(i18n._ENBIWEEKLY, "3"),
    Monthly(i18n._ENMONTHLY, "4")
    ;

    private final i18n key;
    private final String engineValue;

    battery_test(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    /**
     * Disabled is the constant handed to the factory along with the full list. The static block
     * below relies on this field already being set when it registers the factory.
     */
    public static final EnumFactory<battery_test> FACTORY = new EnumFactory<>(battery_test.values(), Disabled);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.battery_test);
    }
}

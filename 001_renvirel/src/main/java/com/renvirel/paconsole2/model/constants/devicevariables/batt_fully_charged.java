/*
 * Maps the batt_fully_charged engine strings "0" to No and "1" to Yes with display keys. When the
 * class initializes, it registers a FACTORY defaulting to No with EnumFinder.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum batt_fully_charged implements EngineEnum {

    No( i18n._ENNO, "0"),
    Yes( i18n._ENYES, "1"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    batt_fully_charged(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<batt_fully_charged> FACTORY = new EnumFactory<>(batt_fully_charged.values(), No); //change No to desired default polar state
    static {
        // Static initializers run top to bottom, so this block must follow the FACTORY assignment.
        // If the order were reversed, null would be stored.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.batt_fully_charged);
    }

    /**
     * Returns "1" for Yes and "0" for No.
     */
    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

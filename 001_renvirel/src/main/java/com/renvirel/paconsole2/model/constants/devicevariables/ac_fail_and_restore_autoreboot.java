/*
 * Ties the engine strings of the ac_fail_and_restore_autoreboot device variable to two constants:
 * "0" to Disabled and "1" to Enabled, each with a display key. Class initialization builds FACTORY
 * from all constants with Disabled as default and registers it with EnumFinder. Lookups by this
 * key therefore find nothing until the enum is first used.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum ac_fail_and_restore_autoreboot implements EngineEnum {

    Disabled( i18n._ENDISABLED, "0"),
    Enabled( i18n._ENENABLED, "1"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    /**
     * getEngineValue reports this stored string, not the ordinal.
     */
    private final String engineValue;
    ac_fail_and_restore_autoreboot(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<ac_fail_and_restore_autoreboot> FACTORY = new EnumFactory<>(ac_fail_and_restore_autoreboot.values(), Disabled); //change Disabled to desired default polar state
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.ac_fail_and_restore_autoreboot);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

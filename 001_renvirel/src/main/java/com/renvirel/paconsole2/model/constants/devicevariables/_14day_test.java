/*
 * Maps the engine strings "0" and "1" of the _14day_test device variable to Disabled and Enabled,
 * each with its display key. When the class initializes, its FACTORY, given Disabled as default,
 * is registered with EnumFinder under that variable's key.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum _14day_test implements EngineEnum {

    Disabled( i18n._ENDISABLED, "0"),
    Enabled( i18n._ENENABLED, "1"), ;

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    _14day_test(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<_14day_test> FACTORY = new EnumFactory<>(_14day_test.values(), Disabled); //change Disabled to desired default polar state
    static {
        // Static initializers run in textual order, so FACTORY is already assigned when it is
        // registered here.
        EnumFinder.get().add(FACTORY, DeviceVariableKey._14day_test);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}

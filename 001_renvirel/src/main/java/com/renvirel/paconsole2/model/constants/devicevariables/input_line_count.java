/*
 * Defines two constants pairing one and two display keys with engine strings "1" and "2". Their
 * factory is registered with EnumFinder under DeviceVariableKey.input_line_count during class
 * initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"NonAsciiCharacters", "RedundantSuppression"})
public enum input_line_count implements EngineEnum {

    // Engine values start at "1", not "0", so each is the ordinal plus one: one has ordinal 0 and
    // value "1".
    one(i18n._ENONE, "1"),
    two(i18n._ENTWO, "2"),
	;

    // The first constant, one, is the factory's second argument.
    public static final EnumFactory<input_line_count> FACTORY = new EnumFactory<>(values(), input_line_count.one);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.input_line_count);
    }

    @NotNull
    private final i18n key;
    @NotNull
    private final String engineValue;

    input_line_count(@NotNull final i18n key, @NotNull final String engineValue) {
        this.key = key;
        this.engineValue = engineValue;
    }

    @NotNull
    @Override
    public i18n i18n() {
        return this.key;
    }

    @NotNull
    @Override
    public String getEngineValue() {
        return this.engineValue;
    }
    
}

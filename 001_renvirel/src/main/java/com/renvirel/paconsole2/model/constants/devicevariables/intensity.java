/*
 * Defines four constants pairing i18n keys named 25, 50, 75 and 100 with engine strings "1"
 * through "4". Their factory is registered with EnumFinder under DeviceVariableKey.intensity
 * during class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"NonAsciiCharacters", "unused"})
public enum intensity implements EngineEnum {

    // Engine values are step indexes starting at "1", not the numbers in the i18n key names:
    // TwentyFive has ordinal 0, engine value "1" and key _EN_25.
    TwentyFive(i18n._EN_25, "1"),
    Fifty(i18n._EN_50, "2"),
    SeventyFive(i18n._EN_75, "3"),
    OneHundred(i18n._EN_100, "4"),
	;

    // OneHundred, the last constant, is passed as the second argument here, unlike the sibling
    // enums, which pass their first constant.
    public static final EnumFactory<intensity> FACTORY = new EnumFactory<>(values(), intensity.OneHundred);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.intensity);
    }

    @NotNull
    private final i18n key;
    @NotNull
    private final String engineValue;

    intensity(@NotNull final i18n key, @NotNull final String engineValue) {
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

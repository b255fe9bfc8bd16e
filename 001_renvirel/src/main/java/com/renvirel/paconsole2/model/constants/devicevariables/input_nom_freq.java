/*
 * Defines two constants whose engine strings are "50" and "60", each with a matching i18n key. A
 * factory over them is registered with EnumFinder under DeviceVariableKey.input_nom_freq when the
 * class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * 입력 주파수(50 Hz 또는 60 Hz)를 설정합니다.
 <ul>
 <li>50 : 유저 인터페이스에 표시 : 50 Hz, 값 : 50
 <li>60 : 유저 인터페이스에 표시 : 60 Hz, 값 : 60
 </ul>
 */
public enum input_nom_freq implements EngineEnum {

    /**
     * The engine string is the frequency figure itself, not an index, so _60 sends "60" while its
     * ordinal is 1.
     */
    _50(i18n._EN_50, "50"), //!< 50 Hz
    _60(i18n._EN_60, "60"), //!< 60 Hz
	;

    /**
     * _50, engine value "50", is given to the factory with values().
     */
    public static final EnumFactory<input_nom_freq> FACTORY = new EnumFactory<>(values(), input_nom_freq._50);

    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.input_nom_freq);
    }

    @NotNull
    private final i18n key;
    @NotNull
    private final String engineValue;

    input_nom_freq(@NotNull final i18n key, @NotNull final String engineValue) {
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

/*
 * Defines two constants, each pairing an i18n display key with the string the engine uses ("0" or
 * "1"). When the class initializes, it registers a factory over them with EnumFinder under
 * DeviceVariableKey.filter_alarm.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * 라인 필터 경고
 */
@SuppressWarnings({"unused", "SameParameterValue", "FieldCanBeLocal", "Reformat"})
public enum filter_alarm implements EngineEnum {

    Disabled(i18n._ENDISABLED, "0"), //!< 비활성화
    Enabled(i18n._ENENABLED, "1"),   //!< 활성화
	;

    // values() hands the factory a new array of every constant in declaration order, and Disabled
    // is its second argument.
    public static final EnumFactory<filter_alarm> FACTORY = new EnumFactory<>(values(), filter_alarm.Disabled);

    static {
        // Static initializers run in textual order, so FACTORY is already assigned here; placing
        // this block above the field would register null.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.filter_alarm);
    }

    @NotNull
    private final i18n key;
    @NotNull
    private final String engineValue;

    filter_alarm(@NotNull final i18n key, @NotNull final String engineValue) {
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

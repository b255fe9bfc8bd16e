/*
 * Defines two constants mapping the engine strings "0" and "1" to enabled and disabled display
 * keys. The factory built over them is registered with EnumFinder under
 * DeviceVariableKey.frequency_convert_mode during class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * 주파수 컨버터 모드
 */
@SuppressWarnings({"unused", "SameParameterValue", "FieldCanBeLocal", "Reformat"})
public enum frequency_convert_mode implements EngineEnum {

	Disabled(i18n._ENDISABLED, "0"), //!< 비활성화
	Enabled(i18n._ENENABLED, "1"),   //!< 활성화
	;

	// Disabled, engine value "0", is the constant handed to the factory alongside values().
	public static final EnumFactory<frequency_convert_mode> FACTORY = new EnumFactory<>(values(), frequency_convert_mode.Disabled);

	static {
		// Must follow the FACTORY declaration; static initializers execute in source order.
		EnumFinder.get().add(FACTORY, DeviceVariableKey.frequency_convert_mode);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	frequency_convert_mode(@NotNull final i18n key, @NotNull final String engineValue) {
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

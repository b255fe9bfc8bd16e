/*
 * Defines two constants pairing enabled and disabled display keys with engine strings "1" and "0".
 * Their factory is registered with EnumFinder under DeviceVariableKey.key_beep when the class
 * initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * 키비프
 */
public enum key_beep implements EngineEnum {

	/**
	 * Enabled is declared first, so its ordinal is 0 while its engine value is "1"; ordinal and
	 * engine value disagree for both constants.
	 */
	Enabled(i18n._ENENABLED, "1"),    //!< 활성화
	Disabled(i18n._ENDISABLED, "0"), //!< 비활성화
	;

	/**
	 * Enabled, engine value "1", is the factory's second argument.
	 */
	public static final EnumFactory<key_beep> FACTORY = new EnumFactory<>(values(), key_beep.Enabled);

	static {
		EnumFinder.get().add(FACTORY, DeviceVariableKey.key_beep);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	key_beep(@NotNull final i18n key, @NotNull final String engineValue) {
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

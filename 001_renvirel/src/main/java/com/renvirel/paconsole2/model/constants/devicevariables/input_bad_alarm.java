/*
 * Defines two constants pairing normal and input-bad display keys with engine strings "0" and "1".
 * A factory over them is registered with EnumFinder under DeviceVariableKey.input_bad_alarm at
 * class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * 입력 불량 알람
 */
@SuppressWarnings("NonAsciiCharacters")
public enum input_bad_alarm implements EngineEnum {

	/**
	 * Declaration order matches engine order, so ordinal and numeric engine value agree for both
	 * constants.
	 */
	Normal(i18n._ENNORMAL, "0"),     //!< 장비가 정상
	InputBad(i18n._ENINPUTBAD, "1"), //!< 입력 불량
	;

	public static final EnumFactory<input_bad_alarm> FACTORY = new EnumFactory<>(values(), input_bad_alarm.Normal);

	static {
		// FACTORY is already non-null here because its initializer appears earlier in the class.
		EnumFinder.get().add(FACTORY, DeviceVariableKey.input_bad_alarm);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	input_bad_alarm(@NotNull final i18n key, @NotNull final String engineValue) {
		this.key = key;
		this.engineValue = engineValue;
	}

	@NotNull
	@Override
	public i18n i18n() { return this.key; }
	@NotNull
	@Override
	public String getEngineValue() {
		return this.engineValue;
	}
}

/*
 * Defines eight constants, each pairing an i18n key for an AC failure cause with engine strings
 * "0" through "7". A factory over them is registered with EnumFinder under
 * DeviceVariableKey.last_reason_for_ac_failure at class initialization. Each constant's i18n() and
 * getEngineValue() return the pair it was constructed with.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * The enum  for last_reason_for_ac_failure.
 */
@SuppressWarnings("NonAsciiCharacters")
public enum last_reason_for_ac_failure implements EngineEnum {

	/**
	 * Declaration order follows the engine codes, so each ordinal equals its engine number, e.g.
	 * HighInputVoltage has ordinal 3 and value "3". Inserting a constant mid-list would shift
	 * later ordinals but not their engine strings.
	 */
	NoneSinceLastReset(i18n._ENNONESINCELASTRESET, "0"),                     //!< 리셋 이후 없음
	Blackout(i18n._ENBLACKOUT, "1"),                                         //!< Blackout
	InstantaneousHighFrequency(i18n._ENINSTANTANEOUSHIGHFREQUENCY, "2"),     //!< 순간적 고주파
	HighInputVoltage(i18n._ENHIGHINPUTVOLTAGE, "3"),                         //!< 높은 입력 전압
	LowInputVoltage(i18n._ENLOWINPUTVOLTAGE, "4"),                           //!< 낮은 입력 전압
	AverageFrequencyOutOfRange(i18n._ENAVERAGEFREQUENCYOUTOFRANGE, "5"),     //!< 평균 주파수 - 범위 밖
	InstantaneousLowFrequency(i18n._ENINSTANTANEOUSLOWFREQUENCY, "6"),       //!< 순간적 저주파수
	ExtendedBrownout(i18n._ENEXTENDEDBROWNOUT, "7"),                         //!< 연장된 Brownout
	;

	/**
	 * NoneSinceLastReset, engine value "0", is passed to the factory with values(), which lists
	 * all eight constants in declaration order.
	 */
	public static final EnumFactory<last_reason_for_ac_failure> FACTORY = new EnumFactory<>(values(), last_reason_for_ac_failure.NoneSinceLastReset);

	static {
		// Placed after FACTORY so the field is already initialized; static code runs in textual
		// order, and registration occurs only once this class is first initialized.
		EnumFinder.get().add(FACTORY, DeviceVariableKey.last_reason_for_ac_failure);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	last_reason_for_ac_failure(@NotNull final i18n key, @NotNull final String engineValue) {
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

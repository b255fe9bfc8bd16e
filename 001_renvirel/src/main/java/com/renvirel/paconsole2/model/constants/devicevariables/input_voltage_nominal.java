/*
 * Defines eight constants, each pairing an i18n key with a voltage figure as the engine string.
 * Their factory is registered with EnumFinder under DeviceVariableKey.input_voltage_nominal at
 * class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * 입력 전압
 */
public enum input_voltage_nominal implements EngineEnum {

    /**
     * Engine strings are the voltage numbers, so _208 sends "208" although its ordinal is 4;
     * declaration order runs ascending by value.
     */
    _100(i18n._EN_100, "100"), //!< 100 V
    _110(i18n._EN_110, "110"), //!< 110 V
    _120(i18n._EN_120, "120"), //!< 120 V
    _127(i18n._EN_127, "127"), //!< 127 V
    _208(i18n._EN_208, "208"), //!< 208 V
    _220(i18n._EN_220, "220"), //!< 220 V
    _230(i18n._EN_230, "230"), //!< 230 V
    _240(i18n._EN_240, "240"), //!< 240 V
	;
	
	/**
	 * _100, the lowest value and first constant, is the factory's second argument.
	 */
	public static final EnumFactory<input_voltage_nominal> FACTORY = new EnumFactory<>(values(), input_voltage_nominal._100);

	static {
		// Runs after FACTORY is set, since static initializers execute in source order.
		EnumFinder.get().add(FACTORY, DeviceVariableKey.input_voltage_nominal);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	input_voltage_nominal(@NotNull final i18n key, @NotNull final String engineValue) {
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

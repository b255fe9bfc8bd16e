/*
 * Pairs the three scaled input voltages, whose engine values are the voltages themselves, "100",
 * "120" and "230", with i18n text keys and registers their factory under the scaled_input_voltage
 * key when the enum initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum scaled_input_voltage implements EngineEnum
{
	_100(i18n._EN_100, "100"),
	_120(i18n._EN_120, "120"),
	_230(i18n._EN_230, "230"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * _100, the lowest voltage, is passed with all constants.
	 */
	public static final EnumFactory<scaled_input_voltage> FACTORY = new EnumFactory<>(values(), _100);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.scaled_input_voltage);
	}

	scaled_input_voltage(i18n key, String engineValue)
	{
		this.key = key;
		this.engineValue = engineValue;
	}

	public i18n i18n()
	{
		return key;
	}

	@NotNull
	public String getEngineValue()
	{
		return engineValue;
	}
}

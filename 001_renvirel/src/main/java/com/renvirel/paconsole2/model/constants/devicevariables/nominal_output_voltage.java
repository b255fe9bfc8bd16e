/*
 * Lists the ten nominal output voltages, each engine value being the voltage number itself as a
 * string, pairs them with i18n text keys, and registers their factory under the
 * nominal_output_voltage key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum nominal_output_voltage implements EngineEnum
{
	/**
	 * Kept in ascending voltage order; a new voltage needs both a constant here and a matching
	 * i18n key for the constructor.
	 */
	_100(i18n._EN_100, "100"),
	_110(i18n._EN_110, "110"),
	_115(i18n._EN_115, "115"),
	_120(i18n._EN_120, "120"),
	_127(i18n._EN_127, "127"),
	_200(i18n._EN_200, "200"),
	_208(i18n._EN_208, "208"),
	_220(i18n._EN_220, "220"),
	_230(i18n._EN_230, "230"),
	_240(i18n._EN_240, "240"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<nominal_output_voltage> FACTORY = new EnumFactory<>(values(), _100);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.nominal_output_voltage);
	}

	nominal_output_voltage(i18n key, String engineValue)
	{
		this.key = key;
		this.engineValue = engineValue;
	}

	public com.renvirel.paconsole2.resources.i18n i18n()
	{
		return key;
	}

	@NotNull
	public String getEngineValue()
	{
		return engineValue;
	}
}

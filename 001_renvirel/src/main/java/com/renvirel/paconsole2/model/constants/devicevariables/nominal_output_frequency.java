/*
 * Pairs the two nominal output frequencies with i18n text keys and registers their factory under
 * the nominal_output_frequency key at class initialization; the engine values are the frequencies
 * themselves, "50" and "60".
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum nominal_output_frequency implements EngineEnum
{
	_50(i18n._EN_50, "50"),
	_60(i18n._EN_60, "60"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * _60, the second declared constant, is passed here rather than the first.
	 */
	public static final EnumFactory<nominal_output_frequency> FACTORY = new EnumFactory<>(values(), _60);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.nominal_output_frequency);
	}

	nominal_output_frequency(i18n key, String engineValue)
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

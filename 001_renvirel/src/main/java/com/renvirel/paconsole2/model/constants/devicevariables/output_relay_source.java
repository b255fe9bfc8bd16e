/*
 * Pairs the three output_relay_source choices, Disabled "0", AllAlarmsWarnings "1" and
 * CriticalOnly "2", with i18n text keys and registers their factory under the output_relay_source
 * key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum output_relay_source implements EngineEnum
{
	Disabled(i18n._ENDISABLED, "0"),
	AllAlarmsWarnings(i18n._ENALARMANDWARNING, "1"),
	CriticalOnly(i18n._ENCRITICALONLY, "2"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * Disabled, engine value "0", is passed with all constants, and the static block below reads
	 * this field, so it must stay declared above it.
	 */
	public static final EnumFactory<output_relay_source> FACTORY = new EnumFactory<>(values(), Disabled);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.output_relay_source);
	}

	output_relay_source(i18n key, String engineValue)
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

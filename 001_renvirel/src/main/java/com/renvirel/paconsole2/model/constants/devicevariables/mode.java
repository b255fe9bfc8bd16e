/*
 * Pairs each engine mode value, "0" for Off through "3" for ShuttingDown, with an i18n text key
 * and registers the resulting factory under the mode device variable key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum mode implements EngineEnum
{
	/**
	 * Constant order matches engine value order here, so each ordinal 0 to 3 equals the numeric
	 * engine value.
	 */
	Off(i18n._ENOFF, "0"),
	Idle(i18n._ENIDLE, "1"),
	Cooling(i18n._ENCOOLING, "2"),
	ShuttingDown(i18n._ENSHUTTINGDOWN, "3"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<mode> FACTORY = new EnumFactory<>(values(), Off);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.mode);
	}

	mode(i18n key, String engineValue)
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

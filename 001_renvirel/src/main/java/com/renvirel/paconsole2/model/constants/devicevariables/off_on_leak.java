/*
 * Gives the off_on_leak device variable its two choices, each tied to an i18n text key, and
 * registers their factory under that key when the enum class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum off_on_leak implements EngineEnum
{
	/**
	 * Standby carries "1" though it is declared first, and AlarmOnly carries "0"; read
	 * getEngineValue rather than the ordinal.
	 */
	Standby(i18n._ENSTANDBY, "1"),
	AlarmOnly(i18n._ENALARMONLY, "0"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<off_on_leak> FACTORY = new EnumFactory<>(values(), Standby);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.off_on_leak);
	}

	off_on_leak(i18n key, String engineValue)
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

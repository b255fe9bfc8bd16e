/*
 * Pairs the two choices for the off_on_inc device variable with i18n text keys and registers their
 * factory under that key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum off_on_inc implements EngineEnum
{
	/**
	 * Declaration order differs from engine value order: Standby is "1" and AlarmOnly "0", so the
	 * ordinal must not be used as the engine value.
	 */
	Standby(i18n._ENSTANDBY, "1"),
	AlarmOnly(i18n._ENALARMONLY, "0"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<off_on_inc> FACTORY = new EnumFactory<>(values(), Standby);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.off_on_inc);
	}

	off_on_inc(i18n key, String engineValue)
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

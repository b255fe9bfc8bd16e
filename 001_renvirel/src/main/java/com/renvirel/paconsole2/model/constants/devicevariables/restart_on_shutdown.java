/*
 * Pairs Disabled "0" and Enabled "1" for the restart_on_shutdown device variable with i18n text
 * keys and registers their factory under that key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum restart_on_shutdown implements EngineEnum
{
	Disabled(i18n._ENDISABLED, "0"),
	Enabled(i18n._ENENABLED, "1"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * Disabled is passed along with all constants; the static block that follows depends on this
	 * field already being assigned.
	 */
	public static final EnumFactory<restart_on_shutdown> FACTORY = new EnumFactory<>(values(), Disabled);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.restart_on_shutdown);
	}

	restart_on_shutdown(i18n key, String engineValue)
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

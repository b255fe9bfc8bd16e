/*
 * Pairs the two output contact settings, NC as "0" and NO as "1", with short i18n labels and
 * registers their factory under the out_contact device variable key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum out_contact implements EngineEnum
{
	NC(i18n._ENNORMALLYCLOSEDSHORT, "0"),
	NO(i18n._ENNORMALLYOPENSHORT, "1"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * NC, engine value "0", is passed along with all constants.
	 */
	public static final EnumFactory<out_contact> FACTORY = new EnumFactory<>(values(), NC);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.out_contact);
	}

	out_contact(i18n key, String engineValue)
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

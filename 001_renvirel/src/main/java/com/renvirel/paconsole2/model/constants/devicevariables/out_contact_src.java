/*
 * Pairs the three out_contact_src choices, Disabled "0", AnyAlarm "1" and CriticalOnly "2", with
 * i18n text keys and registers their factory under the matching device variable key when the enum
 * initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum out_contact_src implements EngineEnum
{
	Disabled(i18n._ENDISABLED, "0"),
	AnyAlarm(i18n._ENANYALARM, "1"),
	CriticalOnly(i18n._ENCRITICALONLY, "2"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * Disabled is the constant handed in with all values; the static block reads this field, so it
	 * stays declared first.
	 */
	public static final EnumFactory<out_contact_src> FACTORY = new EnumFactory<>(values(), Disabled);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.out_contact_src);
	}

	out_contact_src(i18n key, String engineValue)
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

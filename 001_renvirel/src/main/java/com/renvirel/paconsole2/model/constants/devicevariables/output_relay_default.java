/*
 * Pairs the two output_relay_default settings, NO as "0" and NC as "1", with short i18n labels and
 * registers their factory under the output_relay_default key when the enum initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum output_relay_default implements EngineEnum
{
	NO(i18n._ENNORMALLYOPENSHORT, "0"),
	NC(i18n._ENNORMALLYCLOSEDSHORT, "1"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * NO, whose engine value is "0", is passed in with all constants; keep this field above the
	 * static block that registers it.
	 */
	public static final EnumFactory<output_relay_default> FACTORY = new EnumFactory<>(values(), NO);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.output_relay_default);
	}

	output_relay_default(i18n key, String engineValue)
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

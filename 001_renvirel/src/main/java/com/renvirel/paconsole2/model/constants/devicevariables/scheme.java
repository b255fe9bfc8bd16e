/*
 * Pairs Reversed "0" and Normal "1" for the scheme device variable with i18n text keys and
 * registers their factory under the scheme key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum scheme implements EngineEnum
{
	Reversed(i18n._ENREVERSED, "0"),
	Normal(i18n._ENNORMAL, "1"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * Normal, the second constant with engine value "1", is passed here rather than the
	 * first-declared Reversed.
	 */
	public static final EnumFactory<scheme> FACTORY = new EnumFactory<>(values(), Normal);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.scheme);
	}

	scheme(i18n key, String engineValue)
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

/*
 * Pairs the three load states, engine values "0" to "2", with i18n text keys and registers their
 * factory under the load_state device variable key when the enum class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum load_state implements EngineEnum
{
	Normal(i18n._ENNORMAL, "0"),
	LoadWarning(i18n._ENLOADWARNING, "1"),
	Overload(i18n._ENOVERLOAD, "2"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * Receives all constants plus Normal; the registration below runs after this field is set.
	 */
	public static final EnumFactory<load_state> FACTORY = new EnumFactory<>(values(), Normal);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.load_state);
	}

	load_state(i18n key, String engineValue)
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

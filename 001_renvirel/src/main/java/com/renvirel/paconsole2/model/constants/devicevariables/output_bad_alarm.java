/*
 * Pairs the two output_bad_alarm states, Normal "0" and OutputBad "1", with i18n text keys and
 * registers their factory under the output_bad_alarm key when the enum class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum output_bad_alarm implements EngineEnum
{
	Normal(i18n._ENNORMAL, "0"),
	OutputBad(i18n._ENOUTPUTBAD, "1"),
	;

	/**
	 * Both fields are set once by the constructor and never change, so each pairing is fixed for
	 * the program's run.
	 */
	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<output_bad_alarm> FACTORY = new EnumFactory<>(values(), Normal);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.output_bad_alarm);
	}

	output_bad_alarm(i18n key, String engineValue)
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

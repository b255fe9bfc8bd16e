/*
 * Pairs the output_off_alarm states Normal "0" and OverTemperature "1" with i18n text keys and
 * registers their factory under the output_off_alarm key when the enum initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum output_off_alarm implements EngineEnum
{
	Normal(i18n._ENNORMAL, "0"),
	OverTemperature(i18n._ENOVERTEMPERATURE, "1"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<output_off_alarm> FACTORY = new EnumFactory<>(values(), Normal);

	static
	{
		// Registration happens only once the class is initialized, so nothing is registered until
		// some code first touches this enum.
		EnumFinder.get().add(FACTORY, DeviceVariableKey.output_off_alarm);
	}

	output_off_alarm(i18n key, String engineValue)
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

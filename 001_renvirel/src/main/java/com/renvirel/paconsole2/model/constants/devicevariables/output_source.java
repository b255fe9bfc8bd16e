/*
 * Maps the ten output sources the engine reports, "0" Unknown through "9" Economy, to i18n text
 * keys and registers their factory under the output_source device variable key when the enum
 * initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum output_source implements EngineEnum
{
	/**
	 * Constants are in engine value order, so the ordinal of each equals its numeric value; for
	 * example Battery at ordinal 5 carries "5".
	 */
	Unknown(i18n._ENUNKNOWN, "0"),
	Other(i18n._ENOTHER, "1"),
	None(i18n._ENNONE, "2"),
	Normal(i18n._ENNORMAL, "3"),
	Bypass(i18n._ENBYPASS, "4"),
	Battery(i18n._ENBATTERY, "5"),
	Boosting(i18n._ENBOOSTING, "6"),
	Reducing(i18n._ENREDUCING, "7"),
	SecondSource(i18n._ENSECONDSOURCE, "8"),
	Economy(i18n._ENECONOMY, "9"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<output_source> FACTORY = new EnumFactory<>(values(), Unknown);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.output_source);
	}

	output_source(i18n key, String engineValue)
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

/*
 * Pairs the two off modes, Standby "0" and Bypass "1", with i18n text keys and registers their
 * factory under the off_mode device variable key when the enum initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum off_mode implements EngineEnum
{
	Standby(i18n._ENSTANDBY, "0"),
	Bypass(i18n._ENBYPASS, "1"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<off_mode> FACTORY = new EnumFactory<>(values(), Standby);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.off_mode);
	}

	off_mode(i18n key, String engineValue)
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

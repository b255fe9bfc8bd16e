/*
 * Pairs the two output_load_status values, NotSupported "0" and Supported "1", with i18n text keys
 * and registers their factory under the output_load_status key at class initialization.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum output_load_status implements EngineEnum
{
	NotSupported(i18n._ENNOTSUPPORTED, "0"),
	Supported(i18n._ENSUPPORTED, "1"),
	;

	private final i18n key;
	private final String engineValue;

	public static final EnumFactory<output_load_status> FACTORY = new EnumFactory<>(values(), NotSupported);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.output_load_status);
	}

	output_load_status(i18n key, String engineValue)
	{
		this.key = key;
		this.engineValue = engineValue;
	}

	/**
	 * The return type resolves to the imported i18n class; a method sharing a type's simple name
	 * is legal in Java.
	 */
	public i18n i18n()
	{
		return key;
	}

	@NotNull
	public String getEngineValue()
	{
		return engineValue;
	}
}

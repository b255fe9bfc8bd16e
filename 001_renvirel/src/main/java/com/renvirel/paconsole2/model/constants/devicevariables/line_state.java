/*
 * Pairs each line state the engine sends as a digit string, "0" through "4", with an i18n text
 * key, and registers a factory for these states under the line_state device variable key once the
 * enum initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum line_state implements EngineEnum
{
	Normal(i18n._ENNORMAL, "0"),
	Boost1(i18n._ENBOOST1, "1"),
	Boost2(i18n._ENBOOST2, "2"),
	Reduce1(i18n._ENREDUCE1, "3"),
	Reduce2(i18n._ENREDUCE2, "4"),
	;

	private final i18n key;
	private final String engineValue;

	/**
	 * Must stay above the static block, since static initializers run in textual order.
	 */
	public static final EnumFactory<line_state> FACTORY = new EnumFactory<>(values(), Normal);

	static
	{
		EnumFinder.get().add(FACTORY, DeviceVariableKey.line_state);
	}

	line_state(i18n key, String engineValue)
	{
		this.key = key;
		this.engineValue = engineValue;
	}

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

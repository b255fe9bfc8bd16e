/*
 * Kinds of object a log entry can refer to, each with an i18n key. The engine value is the
 * ordinal, so device is sent as "2".
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum LogObjectType implements EngineEnum {
	unknown,
	system,
	device,
	event,
	variable,
	control;

	@Override
	public i18n i18n() {
		switch (this){
			case unknown:		return i18n.UNKNOWN;
			case system:		return i18n.SYSTEM;
			case device:		return i18n.DEVICE;
			case event:			return i18n.EVENT;
			case variable:		return i18n.VARIABLE;
			case control:		return i18n.CONTROL;
			default:			return i18n.UNKNOWN;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return String.valueOf(ordinal());
	}
	/**
	 * unknown is passed as the factory's default value and is also the i18n fallback.
	 */
	public static final EnumFactory<LogObjectType> FACTORY = new EnumFactory<>(LogObjectType.values(), LogObjectType.unknown);
}

/*
 * Three methods: none, software and hardware, each with an i18n key. The engine value is the
 * ordinal, so hardware is "2", and none serves as both the i18n fallback and the factory default.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum RampShedMethod implements EngineEnum {
	none,
	software,
	hardware;

	@Override
	public i18n i18n() {
		switch (this){
			case none:			return i18n.NONE;
			case software:		return i18n.SOFTWARE;
			case hardware:		return i18n.HARDWARE;
			default:			return i18n.NONE;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return String.valueOf(ordinal());
	}
	public static final EnumFactory<RampShedMethod> FACTORY = new EnumFactory<>(RampShedMethod.values(), RampShedMethod.none);
}

/*
 * Two data types whose engine values are fixed codes passed to the constructor rather than
 * ordinals, so reordering the constants keeps the codes.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum SnmpDataType implements EngineEnum {
	integer(2),
	string(4);

	private final String engineValue;

	SnmpDataType(int engineValue){
		// The code is turned into text once at construction, so integer sends "2" and string sends
		// "4".
		this.engineValue = String.valueOf(engineValue);
	}

	@Override
	public i18n i18n() {
		switch (this){
			case integer:			return i18n.INTEGER;
			case string:				return i18n.STRING;
			default: return i18n.STRING;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return String.valueOf(engineValue);
	}
	public static final EnumFactory<SnmpDataType> FACTORY = new EnumFactory<>(SnmpDataType.values(), SnmpDataType.string);
}

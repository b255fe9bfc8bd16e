/*
 * Defines two constants pairing short normally-open and normally-closed display keys with engine
 * strings. Class initialization builds a factory over them and registers it with EnumFinder under
 * DeviceVariableKey.h2o_contact.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * The Enum for h2o_contact.
 * <ul>
 * <li>Normally open (0) : 유저 인터페이스에 표시 : '일반적으로 개방', 값 : 0
 * <li>Normally closed (1) : 유저 인터페이스에 표시 : '일반적으로 폐쇄', 값 : 1
 * </ul>
 */
@SuppressWarnings({"unused", "SameParameterValue", "FieldCanBeLocal", "Reformat"})
public enum h2o_contact implements EngineEnum {
	
	// NO maps to "0" and NC to "1", the reverse of in_contact_type, where NC is "0"; the same
	// label therefore corresponds to different engine strings across these two variables.
	NO(i18n._ENNORMALLYOPENSHORT, "0"),
	NC(i18n._ENNORMALLYCLOSEDSHORT, "1"),
	;

	// NO, engine value "0", is the factory's second argument.
	public static final EnumFactory<h2o_contact> FACTORY = new EnumFactory<>(values(), h2o_contact.NO);

	static {
		EnumFinder.get().add(FACTORY, DeviceVariableKey.h2o_contact);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	h2o_contact(@NotNull final i18n key, @NotNull final String engineValue) {
		this.key = key;
		this.engineValue = engineValue;
	}

	@NotNull
	@Override
	public i18n i18n() { return this.key; }
	@NotNull
	@Override
	public String getEngineValue() {
		return this.engineValue;
	}
}

/*
 * Defines two constants pairing short normally-closed and normally-open display keys with engine
 * strings "0" and "1". Their factory is registered with EnumFinder under
 * DeviceVariableKey.in_contact_type when the class is initialized.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * The enum for in_contact_type.
 * <pre>
 *        0	NC (normally closed)
 *    	  1	NO (normally open)
 * </pre>
 */
@SuppressWarnings({"unused", "SameParameterValue", "FieldCanBeLocal", "Reformat"})
public enum in_contact_type implements EngineEnum {
	
	// NC is "0" and NO is "1" here, opposite to h2o_contact. Code shared between the two variables
	// has to go through getEngineValue rather than assume one mapping.
	NC(i18n._ENNORMALLYCLOSEDSHORT, "0"), //!< 일반적으로 닫힘(Normally closed)
	NO(i18n._ENNORMALLYOPENSHORT, "1"),   //!< 일반적으로 개방(Normally open)
	;

	// NC, engine value "0", is passed to the factory together with values().
	public static final EnumFactory<in_contact_type> FACTORY = new EnumFactory<>(values(), in_contact_type.NC);

	static {
		EnumFinder.get().add(FACTORY, DeviceVariableKey.in_contact_type);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	in_contact_type(@NotNull final i18n key, @NotNull final String engineValue) {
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

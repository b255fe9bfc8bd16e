/*
 * Protocol versions with none listed first. The engine value is the ordinal, so v2c is sent as
 * "2"; v1 is the factory default, and none uses the empty-string key.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum SnmpVersion implements EngineEnum {
	none,
	v1,
	v2c,
	v3;

	@Override
	public i18n i18n() {
		switch (this){
			case none:				return i18n.EMPTY_STRING;
			case v1:				return i18n.SNMP_V1_NUMERIC;
			case v2c:				return i18n.SNMP_V2C_NUMERIC;
			case v3:				return i18n.SNMP_V3_NUMERIC;
			default:				throw new IllegalArgumentException();
		}
	}
	@Override
	@NotNull
	public String getEngineValue() { return String.valueOf(ordinal()); }
	public static final EnumFactory<SnmpVersion> FACTORY = new EnumFactory<>(SnmpVersion.values(), SnmpVersion.v1);
}

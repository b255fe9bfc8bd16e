/*
 * Output formats xml, csv and log. The engine value is the constant name, so csv is sent as "csv";
 * log is the factory default and xml the i18n fallback.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum RotationFormat implements EngineEnum {
	xml,
	csv,
	log;

	@Override
	public i18n i18n() {
		switch (this){
			case xml:			return i18n.NLS_XML;
			case csv:			return i18n.NLS_CSV;
			case log:			return i18n.NLS_LOG;
			default:			return i18n.NLS_XML;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return toString();
	}

	public static final EnumFactory<RotationFormat> FACTORY = new EnumFactory<>(RotationFormat.values(), RotationFormat.log);
}

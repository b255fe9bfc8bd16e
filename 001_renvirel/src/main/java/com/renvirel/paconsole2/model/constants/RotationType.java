/*
 * Four record types, each with an NLS key. The engine value is the constant name, so accounting is
 * sent as "accounting", and application is both the i18n fallback and the factory default.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum RotationType implements EngineEnum {
	application,
	accounting,
	event,
	data;

	@Override
	public i18n i18n() {
		switch (this){
			case application:			return i18n.NLS_APP;
			case accounting:			return i18n.NLS_ACCOUNTING;
			case event:					return i18n.NLS_EVENT;
			case data:					return i18n.NLS_DATA;
			default:					return i18n.NLS_APP;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return toString();
	}

	public static final EnumFactory<RotationType> FACTORY = new EnumFactory<>(RotationType.values(), RotationType.application);
}

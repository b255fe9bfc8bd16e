/*
 * Two delivery protocols, with smtp labelled by the email key. The engine value is the lowercase
 * name, and smtp is both the i18n fallback and the factory default.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum RotationProtocol implements EngineEnum {
	smtp,
	http;

	@Override
	public i18n i18n() {
		switch (this){
			case smtp:			return i18n.NLS_EMAIL;
			case http:			return i18n.NLS_HTTP;
			default:			return i18n.NLS_EMAIL;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return toString();
	}

	public static final EnumFactory<RotationProtocol> FACTORY = new EnumFactory<>(RotationProtocol.values(), RotationProtocol.smtp);
}

/*
 * Names the two web protocols, giving each an i18n key and a lowercase scheme string.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum HttpProtocolType implements EngineEnum {
	http,
	https;

	@Override
	public i18n i18n() {
		switch (this){
			case http:			return i18n.HTTP;
			case https:			return i18n.HTTPS;
			default:			return i18n.HTTP;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		// Sends the literal scheme text rather than the ordinal, so reordering constants leaves
		// stored values unchanged; http is the fallback.
		switch (this){
			case https:			return "https";
			case http:			return "http";
			default:			return "http";
		}
	}
	public static final EnumFactory<HttpProtocolType> FACTORY = new EnumFactory<>(HttpProtocolType.values(), HttpProtocolType.http);
}

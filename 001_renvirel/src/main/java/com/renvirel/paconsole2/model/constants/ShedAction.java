/*
 * Two shed choices, labelled for staying on or turning off after a delay. The engine value is the
 * ordinal, so offAfterDelay is sent as "1".
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum ShedAction implements EngineEnum {
	remainOn,
	offAfterDelay;

	@Override
	public i18n i18n() {
		switch (this){
			case remainOn:				return i18n.REMAINON;
			case offAfterDelay:			return i18n.TURN_OFF_AFTER_RDELAY;
			default:					return i18n.UNKNOWN;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return String.valueOf(ordinal());
	}
	public static final EnumFactory<ShedAction> FACTORY = new EnumFactory<>(ShedAction.values(), ShedAction.remainOn);
}

/*
 * Two ramp choices, labelled by keys for remaining off or turning on after a delay. The engine
 * value is the ordinal, so onAfterDelay is sent as "1".
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum RampAction implements EngineEnum {
	remainOff,
	onAfterDelay;

	@Override
	public i18n i18n() {
		switch (this){
			case remainOff:				return i18n.REMAIN_OFF;
			case onAfterDelay:			return i18n.TURN_ON_AFTER_DELAY;
			default:					return i18n.UNKNOWN;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return String.valueOf(ordinal());
	}
	public static final EnumFactory<RampAction> FACTORY = new EnumFactory<>(RampAction.values(), RampAction.remainOff);
}

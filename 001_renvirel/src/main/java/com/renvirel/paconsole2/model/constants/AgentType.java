/*
 * Kinds of agent, each mapped to a localized label and to a zero-based engine value taken from its
 * position, from unknown at "0" to panms at "7".
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum AgentType implements EngineEnum {
    unknown,
    palPC,
    pansa,
    deltaWebcard,
    sineticaWebcard,
    palNetos6,
    palNetos7,
    panms
    ;
    public static final EnumFactory<AgentType> FACTORY =
            new EnumFactory<AgentType>(AgentType.values(), unknown);

    @Override
    public i18n i18n(){
		switch(this) {
		case unknown:
			return i18n.UNKNOWN;
		case palPC:
			return i18n.PALPC;
		case pansa:
			return i18n.PANSA;
		case deltaWebcard:
			return i18n.DELTAWEBCARD;
		case sineticaWebcard:
			return i18n.SINETICAWEBCARD;
		case palNetos6:
			return i18n.PALNETOS6;
		case palNetos7:
			return i18n.PALNETOS7;
		case panms:
			return i18n.PANMS;
		}
		// Reached only for a constant missing from the switch, which then shows as unknown.
		return i18n.UNKNOWN;
	}

    @Override
    public @NotNull String getEngineValue() {
        return String.valueOf(ordinal());
    }
}

package com.renvirel.paconsole2.view.panels.actions.core;

import org.jetbrains.annotations.Nullable;

/**
 * The variable elements of a summary sentence, written in text as a '%' followed by the constant's name.
 */
enum SentenceComponent {
	ACTION,
	PRIMARYTARGET,
	OTHERTARGETS,
	DELAY,
	INTERVAL,
	TARGETDEVICE,
	EVENT;

	@Nullable
	static SentenceComponent parse(String text) {
		if ( !text.isEmpty() && text.charAt(0) == '%' ) {
			try {
				return valueOf(text.substring(1));
			} catch (IllegalArgumentException ignored) {
				return null;
			}
		} else {
			return null;
		}
	}
}

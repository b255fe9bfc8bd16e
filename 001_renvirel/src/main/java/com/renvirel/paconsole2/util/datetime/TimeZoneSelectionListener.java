/*
 * Receives the picker's settled selection, or null when the selection is cleared.
 */
package com.renvirel.paconsole2.util.datetime;

import org.jetbrains.annotations.Nullable;

public interface TimeZoneSelectionListener
{
	void acceptTimeZone(@Nullable TimeZoneWrapper tzw);
}

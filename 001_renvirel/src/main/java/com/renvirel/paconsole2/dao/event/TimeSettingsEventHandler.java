package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Callback invoked by TimeSettingsEvent.dispatch with the event holding the time settings.
 */
public interface TimeSettingsEventHandler extends EventHandler {
	public void onTimeSettingsEvent(TimeSettingsEvent evt);
}

package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Callback invoked by TimeSettingsInChainEvent.dispatch with the event holding the time settings
 * rows.
 */
public interface TimeSettingsInChainEventHandler extends EventHandler{
	public void onTimeSettingsInChainEvent(TimeSettingsInChainEvent evt);

}

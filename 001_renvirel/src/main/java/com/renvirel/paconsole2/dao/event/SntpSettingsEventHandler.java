package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Callback invoked by SntpSettingsEvent.dispatch with the event holding the SNTP rows.
 */
public interface SntpSettingsEventHandler extends EventHandler {
	public void onSntpSettingsEvent(SntpSettingsEvent evt);

}

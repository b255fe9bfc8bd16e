package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Callback invoked by RtcSettingsEvent.dispatch with the event holding the settings rows.
 */
public interface RtcSettingsEventHandler extends EventHandler {
	public void onRtcSettingsEvent(RtcSettingsEvent evt);
}

package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Callback invoked by LoadsEvent.dispatch with the event holding the loaded rows.
 */
public interface LoadsEventHandler extends EventHandler {
	public void onLoadsEvent(LoadsEvent evt);
}

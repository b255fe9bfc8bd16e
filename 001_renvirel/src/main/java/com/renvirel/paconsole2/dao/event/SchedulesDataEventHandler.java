package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Callback invoked by SchedulesDataEvent.dispatch with the event holding the schedule rows.
 */
public interface SchedulesDataEventHandler extends EventHandler {
	public void onSchedulesDataEvent(SchedulesDataEvent evt);
}

/*
 * Listener contract for SchedulesChangedEvent, which carries nothing beyond its type.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface SchedulesChangedEventHandler extends EventHandler {
	void onSchedulesChangedEvent(SchedulesChangedEvent event);
}

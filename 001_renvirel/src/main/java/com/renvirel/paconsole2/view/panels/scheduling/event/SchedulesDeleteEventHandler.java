/*
 * Listener contract for SchedulesDeleteEvent, reached through that event's dispatch method.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface SchedulesDeleteEventHandler extends EventHandler {
	void onSchedulesDeleteEvent(SchedulesDeleteEvent event);
}

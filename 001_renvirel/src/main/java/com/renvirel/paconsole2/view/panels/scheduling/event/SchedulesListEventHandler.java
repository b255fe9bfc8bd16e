/*
 * Listener contract for SchedulesListEvent, reached through that event's dispatch method.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface SchedulesListEventHandler extends EventHandler {
	void onSchedulesListEvent(SchedulesListEvent event);
}

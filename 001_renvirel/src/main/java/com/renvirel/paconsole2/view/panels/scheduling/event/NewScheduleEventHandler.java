/*
 * Listener contract for NewScheduleEvent, reached through that event's dispatch method.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface NewScheduleEventHandler extends EventHandler
{
	void onNewScheduleEvent(NewScheduleEvent event);
}

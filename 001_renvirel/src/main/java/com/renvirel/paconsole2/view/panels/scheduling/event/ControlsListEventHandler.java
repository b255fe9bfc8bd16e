/*
 * Listener contract for ControlsListEvent, called through that event's dispatch method.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface ControlsListEventHandler extends EventHandler
{
	void onControlsListEvent(ControlsListEvent event);
}

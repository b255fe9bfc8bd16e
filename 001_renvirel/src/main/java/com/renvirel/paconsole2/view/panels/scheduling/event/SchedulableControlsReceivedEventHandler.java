/*
 * Listener contract for SchedulableControlsReceivedEvent; the callback gets an event that holds no
 * data.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface SchedulableControlsReceivedEventHandler extends EventHandler {
	void onSchedulableControlsReceivedEvent(SchedulableControlsReceivedEvent event);
}

/*
 * Listener contract for SchedulingServiceErrorEvent, whose message is read with getMsg.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface SchedulingServiceErrorEventHandler
extends EventHandler
{
	void onSchedulingServiceErrorEvent(SchedulingServiceErrorEvent event);
}

/*
 * Listener contract for SchedulingServiceResponseEvent, which exposes getResponseHandler and
 * getDao.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface SchedulingServiceResponseEventHandler extends EventHandler
{
	void onSchedulingServiceResponseEvent(SchedulingServiceResponseEvent event);
}

/*
 * Payload-free event whose arrival alone is the notice; it is keyed by the shared static TYPE, and
 * dispatch calls onSchedulesChangedEvent on the given handler.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.Event;

public class SchedulesChangedEvent extends Event<SchedulesChangedEventHandler> {
	public static final Event.Type<SchedulesChangedEventHandler> TYPE = new Event.Type<SchedulesChangedEventHandler>();	
	
	public SchedulesChangedEvent() {
	}
	
	@Override
	public Type<SchedulesChangedEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(SchedulesChangedEventHandler handler) {
		handler.onSchedulesChangedEvent(this);
	}
}

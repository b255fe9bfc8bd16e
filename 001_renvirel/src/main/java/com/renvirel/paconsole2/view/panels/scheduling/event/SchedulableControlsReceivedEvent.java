/*
 * Signal-only event with no payload, so receiving it is the whole message; it is keyed by the
 * shared static TYPE, and dispatch simply calls onSchedulableControlsReceivedEvent on the handler
 * passed in.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.Event;

public class SchedulableControlsReceivedEvent extends Event<SchedulableControlsReceivedEventHandler> {
	public static final Event.Type<SchedulableControlsReceivedEventHandler> TYPE = new Event.Type<SchedulableControlsReceivedEventHandler>();	
	
	public SchedulableControlsReceivedEvent() {}
	
	@Override
	public Type<SchedulableControlsReceivedEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(SchedulableControlsReceivedEventHandler handler)
	{
		handler.onSchedulableControlsReceivedEvent(this);
	}
}

/*
 * Carries an error message string to SchedulingServiceErrorEventHandler listeners under the shared
 * static TYPE, with dispatch calling onSchedulingServiceErrorEvent.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.Event;

public class SchedulingServiceErrorEvent extends Event<SchedulingServiceErrorEventHandler>
{
	public static final Event.Type<SchedulingServiceErrorEventHandler> TYPE = new Event.Type<SchedulingServiceErrorEventHandler>();
	private final String msg;

	public String getMsg()
	{
		return msg;
	}
	
	public SchedulingServiceErrorEvent(String msg)
	{
		this.msg = msg;
	}
	
	/**
	 * Private, so code outside this class must supply a message; this form sets msg to an empty
	 * string rather than null.
	 */
	private SchedulingServiceErrorEvent()
	{
		this.msg = "";
	}
	

	@Override
	public Type<SchedulingServiceErrorEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(SchedulingServiceErrorEventHandler handler)
	{
		handler.onSchedulingServiceErrorEvent(this);
	}
}

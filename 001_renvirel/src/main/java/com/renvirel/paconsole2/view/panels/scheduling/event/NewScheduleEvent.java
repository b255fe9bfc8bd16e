/*
 * Carries an integer id to NewScheduleEventHandler listeners; getAssociatedType returns the shared
 * static TYPE and dispatch forwards to onNewScheduleEvent.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.Event;

public class NewScheduleEvent extends Event<NewScheduleEventHandler>
{
	public NewScheduleEvent()
	{
		// The no-argument form yields id 0, the same value an int field would hold anyway.
		id = 0;
	}

	public static final Event.Type<NewScheduleEventHandler> TYPE = new Event.Type<NewScheduleEventHandler>();
	
	public int id;
	
	public int getId()
	{
		return id;
	}
	
	public NewScheduleEvent(int id)
	{
		this.id  = id;
	}

	@Override
	public Type<NewScheduleEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(NewScheduleEventHandler handler)
	{
		handler.onNewScheduleEvent(this);
	}
}

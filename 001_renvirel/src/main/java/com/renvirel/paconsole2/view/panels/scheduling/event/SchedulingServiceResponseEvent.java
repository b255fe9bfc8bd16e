/*
 * Delivers a ResponseHandler together with a Class naming a DAO type to
 * SchedulingServiceResponseEventHandler listeners under the shared static TYPE. Both fields are
 * set only in the constructor and have no setters, so the event does not change after
 * construction.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.view.eventbus.Event;

/**
 * The final keyword is used so that this event can not be subclassed.
 *
 */
public final class SchedulingServiceResponseEvent extends Event<SchedulingServiceResponseEventHandler>
{
	private ResponseHandler responseHandler;

	/**
	 * Holds a Class, not an instance; comparing it with a DAO class lets a listener tell responses
	 * apart.
	 */
	private Class<?> dao;
	
	public ResponseHandler getResponseHandler()
	{
		return responseHandler;
	}
	
	public SchedulingServiceResponseEvent(ResponseHandler responseHandler, Class<?> dao)
	{
		this.responseHandler = responseHandler;
		this.dao=dao;
	}
	
	public static final Event.Type<SchedulingServiceResponseEventHandler> TYPE = new Event.Type<SchedulingServiceResponseEventHandler>();
	
	@Override
	public Type<SchedulingServiceResponseEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(SchedulingServiceResponseEventHandler handler)
	{
		handler.onSchedulingServiceResponseEvent(this);
	}

	public Class<?> getDao() {
		return dao;
	}
	
	
}

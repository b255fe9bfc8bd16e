/*
 * Carries a failure message over the event bus. The bus matches it to handlers through the shared
 * TYPE token, and dispatch calls each handler's onDaoErrorEvent with this event.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.Event;

public class DaoErrorEvent extends Event<DaoErrorEventHandler> {
	public static final Event.Type<DaoErrorEventHandler> TYPE = new Event.Type<DaoErrorEventHandler>();
	private final String msg;
	/**
	 * Stays null unless setDao is called after construction, so listeners must allow for a missing
	 * value.
	 */
	private Class dao;
	

	public Class getDao() {
		return dao;
	}

	public void setDao(Class dao) {
		this.dao = dao;
	}

	public String getMsg()
	{
		return msg;
	}
	public DaoErrorEvent(String msg)
	{
		this.msg = msg;
	}
	
	@SuppressWarnings("unused")
	private DaoErrorEvent() {
		msg = "";
	}

	@Override
	public com.renvirel.paconsole2.view.eventbus.Event.Type<DaoErrorEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(DaoErrorEventHandler handler) {
		handler.onDaoErrorEvent(this);
	}

}

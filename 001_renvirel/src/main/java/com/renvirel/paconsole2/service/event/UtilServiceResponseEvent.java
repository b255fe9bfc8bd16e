/*
 * Carries a ResponseHandler and a Class token named dao to UtilServiceResponseEventHandler
 * listeners; dispatch calls the handler's callback with this event, and all instances share the
 * static TYPE.
 */
package com.renvirel.paconsole2.service.event;

import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.view.eventbus.Event;

public class UtilServiceResponseEvent extends Event<UtilServiceResponseEventHandler> {

	public static final Type<UtilServiceResponseEventHandler> TYPE = new Type<UtilServiceResponseEventHandler>();
	
	private ResponseHandler responseHandler;

	private Class<?> dao;

	public ResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public UtilServiceResponseEvent(ResponseHandler re, Class<?> dao) {
		this.responseHandler = re;
		this.dao = dao;
	}

	@Override
	public Type<UtilServiceResponseEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(UtilServiceResponseEventHandler handler) {
		handler.onUtilServiceResponseEvent(this);
	}

	/**
	 * The no-argument form leaves both fields null, and only dao can be set afterwards, through
	 * setDao.
	 */
	public UtilServiceResponseEvent() {

	}

	public Class<?> getDao() {
		return dao;
	}

	public void setDao(Class<?> dao) {
		this.dao = dao;
	}

}

/*
 * Carries an error message to UtilServiceErrorEventHandler listeners; dispatch passes the event to
 * the handler's callback, and every instance reports the one static TYPE.
 */
package com.renvirel.paconsole2.service.event;

import com.renvirel.paconsole2.view.eventbus.Event;

public class UtilServiceErrorEvent extends Event<UtilServiceErrorEventHandler> {
	
	public static final Type<UtilServiceErrorEventHandler> TYPE = new Type<UtilServiceErrorEventHandler>();
	private final String msg;
	
	public String getMsg(){
		return msg;
	}
	
	public UtilServiceErrorEvent(String msg){
		this.msg=msg;
	}

	@Override
	public Type<UtilServiceErrorEventHandler> getAssociatedType() {
		
		return TYPE;
	}

	@Override
	protected void dispatch(UtilServiceErrorEventHandler handler) {
		handler.onUtilServiceErrorEvent(this);
	}
	/**
	 * The no-argument form leaves the message empty, not null.
	 */
	public UtilServiceErrorEvent() {
		this.msg = "";
}
}

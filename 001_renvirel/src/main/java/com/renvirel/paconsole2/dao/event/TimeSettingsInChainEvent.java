/*
 * Carries TimeSettingsDao rows over the event bus under its own TYPE token, separate from
 * TimeSettingsEvent. Because of that, handlers of one never receive the other. dispatch calls
 * onTimeSettingsInChainEvent.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.List;

public class TimeSettingsInChainEvent extends Event<TimeSettingsInChainEventHandler> {
	public static final Event.Type<TimeSettingsInChainEventHandler> TYPE = new Event.Type<TimeSettingsInChainEventHandler>();
	private ResponseHandler responseHandler;
	/**
	 * Final, so the chosen constructor fixes it. Both the no-argument and the ResponseHandler
	 * constructors set it to null.
	 */
	private final List<TimeSettingsDao> timeSettingsList;

	public List<TimeSettingsDao> getTimeSettingsList() {
		return timeSettingsList;
	}
	
	/**
	 * Gives an event with no rows, so getTimeSettingsList returns null.
	 */
	public TimeSettingsInChainEvent() {
		this.timeSettingsList = null;
	}
	
	public TimeSettingsInChainEvent(List<TimeSettingsDao> timeSettingsList) {
		this.timeSettingsList = timeSettingsList; 
	} 
	
	/**
	 * Builds the event from an engine response instead of rows, leaving the list null.
	 */
	public TimeSettingsInChainEvent(ResponseHandler responseHandler) {
		this.timeSettingsList = null; 
		this.responseHandler = responseHandler;
		
	}
	@Override
	public com.renvirel.paconsole2.view.eventbus.Event.Type<TimeSettingsInChainEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(TimeSettingsInChainEventHandler handler) {
		handler.onTimeSettingsInChainEvent(this);
	}

}

/*
 * Carries TimeSettingsDao rows over the event bus to handlers registered under the static TYPE
 * token. dispatch calls onTimeSettingsEvent with this event.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.List;

public class TimeSettingsEvent extends Event<TimeSettingsEventHandler> {
	public static final Event.Type<TimeSettingsEventHandler> TYPE = new Event.Type<TimeSettingsEventHandler>();
	private ResponseHandler responseHandler;
	/**
	 * Final, so whichever constructor runs fixes it for the event's lifetime. It is null when the
	 * ResponseHandler constructor is used.
	 */
	private final List<TimeSettingsDao> timeSettingsList;

	public List<TimeSettingsDao> getTimeSettingsList() {
		return timeSettingsList;
	}
	
	public TimeSettingsEvent(List<TimeSettingsDao> timeSettingsList) {
		this.timeSettingsList = timeSettingsList; 
	} 
	
	/**
	 * Builds the event from an engine response instead of rows, so getTimeSettingsList returns
	 * null.
	 */
	public TimeSettingsEvent(ResponseHandler responseHandler) {
		this.timeSettingsList = null; 
		this.responseHandler = responseHandler;
		
	}
	@Override
	public com.renvirel.paconsole2.view.eventbus.Event.Type<TimeSettingsEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(TimeSettingsEventHandler handler) {
		handler.onTimeSettingsEvent(this);
	}

}

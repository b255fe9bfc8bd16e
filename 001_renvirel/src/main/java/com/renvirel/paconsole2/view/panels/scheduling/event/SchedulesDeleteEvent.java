/*
 * Carries a list of SchedulesDao objects to SchedulesDeleteEventHandler listeners, keyed by the
 * shared static TYPE, with dispatch calling onSchedulesDeleteEvent.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.dao.SchedulesDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.ArrayList;
import java.util.List;

public class SchedulesDeleteEvent extends Event<SchedulesDeleteEventHandler> {
	public static final Event.Type<SchedulesDeleteEventHandler> TYPE = new Event.Type<SchedulesDeleteEventHandler>();
	private final List<SchedulesDao> schedules;

	public List<SchedulesDao> getSchedules(){
		return schedules;
	}

	/**
	 * Keeps the caller's list reference as is, so a null argument makes getSchedules return null.
	 */
	public SchedulesDeleteEvent(List<SchedulesDao> schedules){
		this.schedules=schedules;
	}

	/**
	 * Starts with a fresh empty ArrayList, giving handlers an empty list rather than null.
	 */
	public SchedulesDeleteEvent(){
		this.schedules=new ArrayList<SchedulesDao>();
	}

	@Override
	public Type<SchedulesDeleteEventHandler> getAssociatedType(){
		return TYPE;
	}

	@Override
	protected void dispatch(SchedulesDeleteEventHandler handler){
		handler.onSchedulesDeleteEvent(this);
	}
}

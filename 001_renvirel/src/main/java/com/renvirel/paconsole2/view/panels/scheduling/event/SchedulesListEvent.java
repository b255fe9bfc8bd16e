/*
 * Carries a list of SchedulesDao objects to SchedulesListEventHandler listeners under the shared
 * static TYPE, with dispatch calling onSchedulesListEvent.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.dao.SchedulesDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.ArrayList;
import java.util.List;

public class SchedulesListEvent extends Event<SchedulesListEventHandler> {
	public static final Event.Type<SchedulesListEventHandler> TYPE = new Event.Type<SchedulesListEventHandler>();
	private final List<SchedulesDao> schedules;

	public List<SchedulesDao> getSchedules(){
		return schedules;
	}

	/**
	 * The list is kept by reference, not copied; a null argument passes straight through to
	 * getSchedules.
	 */
	public SchedulesListEvent(List<SchedulesDao> schedules){
		this.schedules=schedules;
	}

	/**
	 * Gives a fresh empty ArrayList so handlers can iterate without a null check.
	 */
	public SchedulesListEvent(){
		this.schedules=new ArrayList<SchedulesDao>();
	}

	@Override
	public Type<SchedulesListEventHandler> getAssociatedType(){
		return TYPE;
	}

	@Override
	protected void dispatch(SchedulesListEventHandler handler){
		handler.onSchedulesListEvent(this);
	}
}

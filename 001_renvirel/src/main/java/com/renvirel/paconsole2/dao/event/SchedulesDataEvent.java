/*
 * Carries SchedulesDataDao rows over the event bus to handlers registered under the static TYPE
 * token. dispatch forwards the event to onSchedulesDataEvent.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.List;

public class SchedulesDataEvent extends Event<SchedulesDataEventHandler>{
	public static final Event.Type<SchedulesDataEventHandler> TYPE = new Event.Type<SchedulesDataEventHandler>();
	private List<SchedulesDataDao> schedulesDataList;
	
	/**
	 * The no-argument form leaves schedulesDataList null until setSchedulesDataList fills it.
	 */
	public SchedulesDataEvent() {}
	
	/**
	 * Stores the given list reference itself. SchedulesDataResponseHandler passes whatever
	 * DaoBinding.getSchedulesDataList returned.
	 */
	public SchedulesDataEvent(List<SchedulesDataDao> schedulesDataList) {
		this.schedulesDataList = schedulesDataList;		
	}

	@Override
	public com.renvirel.paconsole2.view.eventbus.Event.Type<SchedulesDataEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(SchedulesDataEventHandler handler) {
		handler.onSchedulesDataEvent(this);
	}

	public List<SchedulesDataDao> getSchedulesDataList() {
		return schedulesDataList;
	}

	public void setSchedulesDataList(List<SchedulesDataDao> schedulesDataList) {
		this.schedulesDataList = schedulesDataList;
	}
	
}

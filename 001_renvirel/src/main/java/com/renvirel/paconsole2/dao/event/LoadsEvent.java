/*
 * Carries a list of LoadsDao rows over the event bus. Handlers registered under the static TYPE
 * token receive it through onLoadsEvent, which dispatch calls.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.dao.LoadsDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.List;

public class LoadsEvent extends Event<LoadsEventHandler> {
	public static final Event.Type<LoadsEventHandler> TYPE = new Event.Type<LoadsEventHandler>();
	private List<LoadsDao> loadsList;
	
	/**
	 * The no-argument form leaves loadsList null until setLoadsList is called, so readers of
	 * getLoadsList must allow for null.
	 */
	public LoadsEvent() {}
	
	public LoadsEvent(List<LoadsDao> loadsList) {
		this.loadsList = loadsList;
	}

	@Override
	public com.renvirel.paconsole2.view.eventbus.Event.Type<LoadsEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(LoadsEventHandler handler) {
		handler.onLoadsEvent(this);
	}

	public List<LoadsDao> getLoadsList() {
		return loadsList;
	}

	public void setLoadsList(List<LoadsDao> loadsList) {
		this.loadsList = loadsList;
	}

}

/*
 * Carries a list of ControlsDao objects to ControlsListEventHandler listeners, with the shared
 * static TYPE as its type key and dispatch forwarding to onControlsListEvent.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.dao.ControlsDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.List;

public class ControlsListEvent extends Event<ControlsListEventHandler>
{
	public static final Event.Type<ControlsListEventHandler> TYPE = new Event.Type<ControlsListEventHandler>();
	
	/**
	 * Stored as passed, not copied, so later changes made by the sender show through getControls.
	 */
	private final List<ControlsDao> controls;
	
	public List<ControlsDao> getControls()
	{
		return controls;
	}

	public ControlsListEvent(List<ControlsDao> controls)
	{
		this.controls = controls;
	}
	
	@Override
	public Type<ControlsListEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(ControlsListEventHandler handler)
	{
		handler.onControlsListEvent(this);
	}

}

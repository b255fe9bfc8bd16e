/*
 * Wraps a single CardDate so it can be passed to CardDateEventHandler listeners: getAssociatedType
 * reports the one static TYPE shared by every instance, and dispatch calls the given handler's
 * onCardDateEvent with this event.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.pojo.CardDate;
import com.renvirel.paconsole2.view.eventbus.Event;

public class CardDateEvent extends Event<CardDateEventHandler>
{
	public static final Event.Type<CardDateEventHandler> TYPE = new Event.Type<CardDateEventHandler>();
	
	public final CardDate cardDate;
	
	public CardDate getCardDate()
	{
		return cardDate;
	}

	public CardDateEvent(CardDate cardDate)
	{
		this.cardDate = cardDate;
	}
	
	@Override
	public Type<CardDateEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(CardDateEventHandler handler)
	{
		handler.onCardDateEvent(this);
	}

}

/*
 * Carries no data and signals a load state change; getAssociatedType returns the shared static
 * TYPE, and dispatch calls the handler's onLoadStateChangedEvent with this event.
 */
package com.renvirel.paconsole2.events;

import com.renvirel.paconsole2.view.eventbus.Event;

public class LoadStateChangedEvent extends Event<LoadStateChangedEventHandler> {
    public static final Type<LoadStateChangedEventHandler> TYPE = new Type<LoadStateChangedEventHandler>();

    @Override
    public Type<LoadStateChangedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(LoadStateChangedEventHandler handler) {
        handler.onLoadStateChangedEvent(this);
    }
}

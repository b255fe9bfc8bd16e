package com.renvirel.paconsole2.view.eventbus;

/**
 * Handlers are registered and looked up per Event.Type. The type parameter ties each type to its
 * handler interface, so addHandler and getHandler work without casts.
 */
public interface EventBus
{
    /**
     * Registers a handler for the given event type.
     *
     * @param type The type of event.
     * @param handler The handler.
     * @return A handler registration.
     */
    <H extends EventHandler> HandlerRegistration addHandler( Event.Type<H> type, H handler );


    /**
     * Fires an event.
     *
     * @param event The fired event.
     */
    void fireEvent( Event<?> event );


    /**
     * Returns a handler from this event bus.
     *
     * @param eventKey The Event.Type to identify the event.
     * @param indexed The index of the handler.
     * @return The handler.
     */
    <H extends EventHandler> H getHandler( Event.Type<H> eventKey, int indexed );


    /**
     * Returns the number of handlers for the given event key.
     */
    int getHandlerCount( Event.Type<?> eventKey );


    /**
     * Checks to see whether there is a handler for the event key.
     *
     * @param eventKey the event key of interest.
     * @return true if there is a handler.
     */
    boolean isEventHandled( Event.Type<?> eventKey );
}

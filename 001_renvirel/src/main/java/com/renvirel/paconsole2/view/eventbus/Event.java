package com.renvirel.paconsole2.view.eventbus;

/**
 * Base of every event fired on an {@link EventBus}. Each event class keeps one shared {@link Type}
 * that its handlers register under; the bus hands the event to each of them through dispatch.
 *
 * @param <H> the handler interface that receives this event
 */
public abstract class Event<H extends EventHandler>
{
    /**
     * The key handlers are registered under. One instance per event class, compared by identity.
     *
     * @param <H> the handler interface of the events of this type
     */
    public static class Type<H>
    {
        public Type() {
        }
    }

    /**
     * @return the type whose handlers receive this event
     */
    public abstract Event.Type<H> getAssociatedType();

    /**
     * Delivers this event to one handler.
     *
     * @param handler a handler registered under {@link #getAssociatedType()}
     */
    protected abstract void dispatch(H handler);
}

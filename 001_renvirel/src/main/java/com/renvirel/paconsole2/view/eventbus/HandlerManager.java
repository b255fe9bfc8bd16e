package com.renvirel.paconsole2.view.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the handlers of each {@link Event.Type} and fires events to them, in the order they were
 * added, on the firing thread. A handler added or removed while an event is being fired takes
 * effect from the next event on.
 */
public class HandlerManager
{
    private final Object source;
    private final Map<Event.Type<?>, List<EventHandler>> handlers = new ConcurrentHashMap<Event.Type<?>, List<EventHandler>>();

    /**
     * @param source the object events of this manager come from, may be null
     */
    public HandlerManager(Object source) {
        this.source = source;
    }

    public <H extends EventHandler> HandlerRegistration addHandler(final Event.Type<H> type, final H handler) {
        final List<EventHandler> list = handlersOf(type);
        list.add(handler);
        return new HandlerRegistration() {
            @Override
            public void removeHandler() {
                list.remove(handler);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public void fireEvent(Event<?> event) {
        final Event<EventHandler> e = (Event<EventHandler>) event;
        for (EventHandler handler : handlersOf(e.getAssociatedType())) {
            e.dispatch(handler);
        }
    }

    @SuppressWarnings("unchecked")
    public <H extends EventHandler> H getHandler(Event.Type<H> type, int index) {
        return (H) handlersOf(type).get(index);
    }

    public int getHandlerCount(Event.Type<?> type) {
        return handlersOf(type).size();
    }

    public boolean isEventHandled(Event.Type<?> type) {
        return getHandlerCount(type) > 0;
    }

    private List<EventHandler> handlersOf(Event.Type<?> type) {
        return handlers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<EventHandler>());
    }
}

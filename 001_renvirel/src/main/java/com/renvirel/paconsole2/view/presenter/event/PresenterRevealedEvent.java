package com.renvirel.paconsole2.view.presenter.event;

import com.renvirel.paconsole2.view.eventbus.Event;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.presenter.Presenter;

/**
 * Fired when a presenter has been revealed. Allows you to check which presenter has been revealed.
 *
 * It is a global event from the {@link EventBus}.
 * 
 */
public class PresenterRevealedEvent extends Event<PresenterRevealedHandler> 
{

    /**
     * One shared Type for every instance of this event. Handlers registered under getType()
     * receive each fired event.
     */
    private static final Type<PresenterRevealedHandler> TYPE = new Type<PresenterRevealedHandler>();
    private final Presenter presenter;
    private boolean originator;

    /**
     * Handler type.
     *
     * @return Handler type
     */
    public static Type<PresenterRevealedHandler> getType() {
        return TYPE;
    }

    /**
     * Fires a new {@link PresenterRevealedEvent} with the given parameters on the
     * event bus.
     *
     * @param eventBus the event bus
     * @param presenter the revealed presenter
     */
    public static void fire(EventBus eventBus, Presenter presenter) {
        // The short form always marks the event as originator.
        fire(eventBus, presenter, true);
    }

    /**
     * Fires a new {@link PresenterRevealedEvent} with the given parameters on the
     * event bus.
     *
     * @param eventBus the eventBus
     * @param presenter the revealed presenter
     * @param originator true if the event is originator
     */
    public static void fire(EventBus eventBus, Presenter presenter, boolean originator) {
        // Each call builds a new event, so the presenter and flag are fixed per firing.
        eventBus.fireEvent(new PresenterRevealedEvent(presenter, originator));
    }

    /**
     * Creates a PresenterRevealedEvent.
     *
     * @param presenter the revealed presenter
     */
    public PresenterRevealedEvent(Presenter presenter) {
        // Defaults originator to true, matching the short fire().
        this(presenter, true);
    }

    /**
     * Creates a PresenterRevealedEvent.
     *
     * @param presenter the revealed presenter
     * @param originator true if the event is originator
     */
    public PresenterRevealedEvent(Presenter presenter, boolean originator) {
        this.presenter = presenter;
        this.originator = originator;
    }

    /**
     * Gets the revealed presenter.
     *
     * @return the presenter
     */
    public Presenter getPresenter() {
        return presenter;
    }

    /**
     * Whether this event is the originator.
     *
     * @return true if the event is originator, else false.
     */
    public boolean isOriginator() {
        return originator;
    }

    @Override
    protected void dispatch(PresenterRevealedHandler handler) {
        // Delivers this one event to a single handler.
        handler.onPresenterRevealed(this);
    }

    @Override
    public Type<PresenterRevealedHandler> getAssociatedType() 
    {
        // This must return the same TYPE that handlers register under, or the event never reaches
        // them.
        return getType();
    }
}

package com.renvirel.paconsole2.view.presenter.swing;

import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.eventbus.HandlerRegistration;
import com.renvirel.paconsole2.view.presenter.Presenter;
import com.renvirel.paconsole2.view.presenter.event.PresenterRevealedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Swing presenters: it holds the display and the event bus, and the handlers a
 * presenter registers while bound, which unbind removes.
 *
 * @param <D> the display this presenter drives
 */
public abstract class SwingPresenter<D extends SwingDisplay> implements Presenter
{
    protected final D display;
    protected final EventBus eventBus;

    private final List<HandlerRegistration> handlerRegistrations = new ArrayList<HandlerRegistration>();
    private boolean bound = false;

    public SwingPresenter(D display, EventBus eventBus) {
        this.display = display;
        this.eventBus = eventBus;
    }

    @Override
    public void bind() {
        if (!bound) {
            onBind();
            bound = true;
        }
    }

    @Override
    public void unbind() {
        if (bound) {
            bound = false;
            for (HandlerRegistration registration : handlerRegistrations) {
                registration.removeHandler();
            }
            handlerRegistrations.clear();
            onUnbind();
        }
    }

    /**
     * Keeps a handler registration so that {@link #unbind()} removes it.
     */
    protected void registerHandler(HandlerRegistration handlerRegistration) {
        handlerRegistrations.add(handlerRegistration);
    }

    @Override
    public D getDisplay() {
        return display;
    }

    @Override
    public void revealDisplay() {
        eventBus.fireEvent(new PresenterRevealedEvent(this));
    }

    protected abstract void onBind();

    protected abstract void onUnbind();
}

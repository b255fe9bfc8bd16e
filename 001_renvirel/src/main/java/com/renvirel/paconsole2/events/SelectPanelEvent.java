package com.renvirel.paconsole2.events;

import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.eventbus.Event;

/**
 * The yin to the yang of {@link com.renvirel.paconsole2.events.SelectPanelEventHandler}
 * <p>
 * {@link com.renvirel.paconsole2.events.SelectPanelEvent} executes logic on {@link com.renvirel.paconsole2.events.SelectPanelEventHandler#onSelectPanelEvent(SelectPanelEvent)}
 * handlers when the event that the particular handler listens for fires
 *
 */
public class SelectPanelEvent extends Event<SelectPanelEventHandler> {
    /**
     * One key shared by every instance; handlers registered on it receive every SelectPanelEvent.
     */
    public static final Type<SelectPanelEventHandler> TYPE = new Type<SelectPanelEventHandler>();

    /**
     * Mutable, so a handler that calls setPanel changes what later handlers of the same event
     * instance read.
     */
    private TlPanel panel;

    public SelectPanelEvent(TlPanel panel) {
        this.panel = panel;
    }

    @Override
    public Type<SelectPanelEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(SelectPanelEventHandler handler) {
        handler.onSelectPanelEvent(this);
    }

    public TlPanel getPanel() {
        return panel;
    }

    public void setPanel(TlPanel panel) {
        this.panel = panel;
    }
}

package com.renvirel.paconsole2.events;

import com.renvirel.paconsole2.view.eventbus.Event;

/**
 * Handles events for when the unit prefs (Metric, Imperial)
 * are changed. Any cells that have unit conversions will need
 * to be notified.
 */
public class UnitChangeEvent extends Event<UnitChangeEventHandler> {
    /**
     * Cells that convert units must register on this key to hear of changes.
     */
    public static final Type<UnitChangeEventHandler> TYPE = new Type<UnitChangeEventHandler>();

    /**
     * The unit preference travels as this single flag, so the event can carry only the two systems
     * named above.
     */
    private boolean enabled;

    public UnitChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Type<UnitChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(UnitChangeEventHandler handler) {
        handler.onUnitChangeEvent(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

package com.renvirel.paconsole2.view.eventbus;

/**
 * Represents an event handler that has been added to an event bus.
 */
public interface HandlerRegistration
{
    /**
     * Removes the handler associated with this registration object.
     */
    void removeHandler();
}

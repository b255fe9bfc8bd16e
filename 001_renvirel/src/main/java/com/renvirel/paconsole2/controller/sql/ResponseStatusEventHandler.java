package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * The handler for event response from the server.
 */
public interface ResponseStatusEventHandler extends EventHandler {
    /**
     * Called once per event from ResponseStatusEvent.dispatch.
     */
    public void onResponseStatusEvent(ResponseStatusEvent event);
}

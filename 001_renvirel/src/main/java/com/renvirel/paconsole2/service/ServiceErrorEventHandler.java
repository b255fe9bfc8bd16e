/*
 * Listener contract: ServiceErrorEvent.dispatch calls onServiceErrorEvent with the event itself.
 */
package com.renvirel.paconsole2.service;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface ServiceErrorEventHandler extends EventHandler
{
    void onServiceErrorEvent( ServiceErrorEvent event );
}

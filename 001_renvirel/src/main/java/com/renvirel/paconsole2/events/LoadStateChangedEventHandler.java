/*
 * Callback that LoadStateChangedEvent.dispatch invokes, passing the event itself.
 */
package com.renvirel.paconsole2.events;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface LoadStateChangedEventHandler extends EventHandler {
    void onLoadStateChangedEvent(LoadStateChangedEvent loadStateChangedEvent);
}

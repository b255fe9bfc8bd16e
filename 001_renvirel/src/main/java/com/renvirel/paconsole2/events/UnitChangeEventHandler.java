/*
 * Callback that UnitChangeEvent.dispatch invokes, passing the event itself.
 */
package com.renvirel.paconsole2.events;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface UnitChangeEventHandler extends EventHandler {
    void onUnitChangeEvent(UnitChangeEvent event);
}

/*
 * Callback that SelectPanelEvent.dispatch invokes, passing the event itself.
 */
package com.renvirel.paconsole2.events;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface SelectPanelEventHandler extends EventHandler {
    void onSelectPanelEvent(SelectPanelEvent event);
}

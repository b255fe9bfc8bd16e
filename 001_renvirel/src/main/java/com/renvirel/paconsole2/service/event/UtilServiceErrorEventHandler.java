/*
 * Callback interface that UtilServiceErrorEvent.dispatch invokes with the event being delivered.
 */
package com.renvirel.paconsole2.service.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface UtilServiceErrorEventHandler extends EventHandler {
	
	void onUtilServiceErrorEvent(UtilServiceErrorEvent event);

}

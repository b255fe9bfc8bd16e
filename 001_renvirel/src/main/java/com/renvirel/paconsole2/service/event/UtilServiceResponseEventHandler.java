/*
 * Callback interface that UtilServiceResponseEvent.dispatch invokes with the event being
 * delivered.
 */
package com.renvirel.paconsole2.service.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface UtilServiceResponseEventHandler extends EventHandler {
	
	void onUtilServiceResponseEvent(UtilServiceResponseEvent event);
	
	
}

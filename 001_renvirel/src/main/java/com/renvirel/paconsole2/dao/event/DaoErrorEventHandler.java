/*
 * Callback that DaoErrorEvent.dispatch invokes on a registered handler.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface DaoErrorEventHandler extends EventHandler {
	void onDaoErrorEvent(DaoErrorEvent event);
}

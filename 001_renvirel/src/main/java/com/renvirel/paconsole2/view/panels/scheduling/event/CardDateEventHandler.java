/*
 * Listener contract for CardDateEvent; its dispatch calls onCardDateEvent on the handler it is
 * given.
 */
package com.renvirel.paconsole2.view.panels.scheduling.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

public interface CardDateEventHandler extends EventHandler
{
	void onCardDateEvent(CardDateEvent event);
}

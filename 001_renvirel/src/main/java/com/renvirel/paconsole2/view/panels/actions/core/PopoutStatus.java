package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.resources.InternationalMessage;

/**
 * A message telling the user that an action's popout needs configuration elsewhere,
 * together with a way to send the user there.
 */
public interface PopoutStatus extends InternationalMessage {
	 /**
	  * Sends the user to the place where the missing configuration can be made.
	  */
	 void followRedirection();
}

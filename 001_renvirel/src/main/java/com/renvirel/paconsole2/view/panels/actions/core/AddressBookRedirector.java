/*
 * Pairs a message with a redirection: following it asks the application controller to jump to the
 * address book menu selection, passing true.
 */
package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;

public class AddressBookRedirector extends Message implements PopoutStatus {

	private final AppController appController = AppController.get();

	public AddressBookRedirector(i18n message) {
		super(message);
	}

	@Override
	public void followRedirection() {
		appController.jumpToMenuSelection(i18n.MI_ADDRESSBOOK, true);
	}

}

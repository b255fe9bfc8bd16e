/*
 * Supplies the list of security preference pages and turns a pick into the matching panel.
 * onAgentType fills the list with four choices and registers the list as its own selection
 * listener. handleListSelectionChanged then maps the chosen key to the factory of ChangePassword,
 * UserPrefs, AaaPrefs or RadiusServerPrefs and passes it to showPanel.
 */
package com.renvirel.paconsole2.view.panels.preferences.security;

import com.renvirel.paconsole2.model.edt.EngineVersion;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListener;
import com.renvirel.paconsole2.view.panels.preferences.security.aaa.AaaPrefs;
import com.renvirel.paconsole2.view.panels.preferences.security.password.ChangePassword;
import com.renvirel.paconsole2.view.panels.preferences.security.radius.RadiusServerPrefs;
import com.renvirel.paconsole2.view.panels.preferences.security.users.UserPrefs;

import org.jetbrains.annotations.NotNull;

public class SecurityPrefsSelectionList extends SelectionList implements SelectionListener {

	@Override
	public void handleListSelectionChanged(@NotNull InternationalMessage selection, @NotNull SelectionList source) {
		switch (selection.i18nKey()) {
		case CHANGEPASSWORD: showPanel(ChangePassword.getFactory()); break;
		case USERS:          showPanel(UserPrefs.getFactory()); break;
		case AAA_PREFS:      showPanel(AaaPrefs.getFactory()); break;
		case RADIUS_SERVERS: showPanel(RadiusServerPrefs.getFactory()); break;
		// Keys outside the four choices show nothing.
		default: break;
		}
	}

	/**
	 * The choices are the same whatever engineVersion or isWebCard is.
	 */
	@Override protected void onAgentType(EngineVersion engineVersion, boolean isWebCard) {
		addSelectionListener(this);
		setChoices(new i18n[] {
				i18n.CHANGEPASSWORD,
				i18n.USERS,
				i18n.AAA_PREFS,
				i18n.RADIUS_SERVERS
				});
	}
}

/*
 * Builds the security preferences chooser: a selection-list panel whose list is a
 * SecurityPrefsSelectionList headed with i18n.SECURITY_PREFS. The content holder is laid out as a
 * GridLayout, so whatever panel is shown there fills it.
 */
package com.renvirel.paconsole2.view.panels.preferences.security;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;

public class SecurityPrefsChooser extends SelectionListPanel {

	/**
	 * Each call returns a new factory, and each createPanel call on it builds a fresh chooser.
	 */
	public static TlPanelFactory<SecurityPrefsChooser> getFactory() {
		return new TlPanelFactory<SecurityPrefsChooser>() {
			@Override public SecurityPrefsChooser createPanel() {
				return new SecurityPrefsChooser();
			}
		};
	}

	SecurityPrefsChooser() {
		initComponents();
	}

	private void initComponents() {
		SecurityPrefsSelectionList selectionList = new SecurityPrefsSelectionList();
		selectionList.setHeading(i18n.SECURITY_PREFS);

		this.setForeground(Color.black);
		setSelectionList(selectionList);
		Container contentHolder = getContentHolder();
		contentHolder.setLayout(new GridLayout());
	}

}

/*
 * Builds the save/cancel property sheet for the AaaPrefs page. initComponents puts a single
 * PropertyGridPanel into the content panel, with row selection, grid selection and sorting all
 * turned off. It then hands the sheet to a new AaaPrefsController, which defines the grid's
 * columns and fills its rows.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.aaa;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

public class AaaPrefs extends PropertySheet2 {

	public static TlPanelFactory<AaaPrefs> getFactory() {
		return new TlPanelFactory<AaaPrefs>() {
			@Override public AaaPrefs createPanel() {
				return new AaaPrefs();
			}
		};
	}

	AaaPrefs() {
		initComponents();
	}

	private void initComponents() {
	    PropertyGridPanel pgp = new PropertyGridPanel();
		AaaPrefsController aaaPrefsController = new AaaPrefsController();

		setButtonPanelType(ButtonPanelType.savecancel);
		setHeading(i18n.AAA_PREFS);
		setSubHeading(i18n.NEXT_LOGIN);

		Container contentPanel = getContentPanel();
		// One row and one column, with 5 pixels above and below and 5-pixel gaps, so the grid is
		// the only cell.
		contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 5, 0), 5, 5));

		pgp.setRowSelectionEnabled(false);
		pgp.setGridSelectionMode(GridSelectionMode.none);
		pgp.setSortingEnabled(false);

	    contentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, 1, 1, 3, 3, null, null, null));

		// Done last: the grid is already in the content panel, where the controller's
		// configureImpl reads it back with getPGP(0).
		aaaPrefsController.setPropertySheet(this);
	}
}

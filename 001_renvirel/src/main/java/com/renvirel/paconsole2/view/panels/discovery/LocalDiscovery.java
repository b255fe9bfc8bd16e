/*
 * Builds the local discovery panel as a property sheet whose content area holds a single property
 * grid with no selection, row selection or sorting, plus a feedback area in the sheet's extra
 * controls. The factory creates fresh instances, the constructor lays out the components, and a
 * LocalDiscoveryController is then handed the feedback and sheet.
 */
package com.renvirel.paconsole2.view.panels.discovery;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColCellFactory;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Local Discovery
 */
public class LocalDiscovery extends TlPanel {
	/**
	 * Each call returns a new anonymous factory, and each createPanel call builds a separate
	 * panel.
	 */
	public static TlPanelFactory<LocalDiscovery> getFactory() {
		return new TlPanelFactory<LocalDiscovery>() {
			@Override
			public LocalDiscovery createPanel() {
				return new LocalDiscovery();
			}
		};
	}

	/**
	 * Creates the local discovery panel
	 */
	LocalDiscovery()
	{
		initComponents();
	}

	private void initComponents() {
		ColCellFactory colCellFactory = new ColCellFactory();
		StylablePanel extraControlsPanel = new StylablePanel();
		Feedback feedback = new Feedback();
		PropertySheet2 propertySheet = new PropertySheet2();
		PropertyGridPanel pgp = new PropertyGridPanel();
		LocalDiscoveryController localDiscoveryController = new LocalDiscoveryController();

		colCellFactory.setZootStyle(ZootStyle.colHeaderCentered);
		extraControlsPanel.setPreferredSize(new java.awt.Dimension(778, 150));
		// Two rows and one column, but only row 1 is filled, so the feedback sits at the bottom of
		// the 150-pixel-high extra controls area.
		extraControlsPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 20, 0));
		extraControlsPanel.add(feedback, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		setHeading(i18n.MI_LOCALDEVICES);
		setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 10, 10));
		// Asks the sheet for the save button panel type.
		propertySheet.setButtonPanelType(ButtonPanelType.save);
		propertySheet.setExtraControls(extraControlsPanel);
		Container propertySheetContentPanel = propertySheet.getContentPanel();
		// The top inset of 5 keeps the grid slightly below the top of the sheet's content area.
		propertySheetContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), -1, -1));
		pgp.setGridSelectionMode(GridSelectionMode.none);
		pgp.setRowSelectionEnabled(false);
		pgp.setSortingEnabled(false);
		pgp.setColCellFactory(colCellFactory);
		// Anchored north with fixed size policies, so the grid keeps its own size instead of
		// stretching with the sheet.
		propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		// The sheet fills the panel's only cell and may grow or shrink with the panel.
		add(propertySheet, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

		// The feedback and sheet reach the controller only after the grid and extra controls have
		// been added to the sheet.
		localDiscoveryController.setFeedback(feedback);
		localDiscoveryController.setPropertySheet(propertySheet);
	}
}

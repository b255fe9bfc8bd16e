/*
 * A tool window that shows one LoadButtons panel for a single table row, wrapped in a stylable
 * panel inside one-cell grid layouts. It packs itself again each time the buttons update their
 * load state. The constructor must call initComponents before the three setters, because the
 * LoadButtons instance those setters act on is created there.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.model.core.DeviceLoadTable;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;

import org.jetbrains.annotations.NotNull;

public class LoadButtonsPopout<C extends Enum<C>, T extends DeviceLoadTable<C, T>> extends ToolWindow {
	private LoadButtons<C, T> loadButtons;

	/**
	 * Creates new form LoadButtonsPopout
	 */
	public LoadButtonsPopout(Window owner, @NotNull PropertyGridPanel pgp, T theTable, int rowID) {
		super(owner);

		initComponents();

		loadButtons.setTable(theTable);
		loadButtons.setRowID(rowID);
		loadButtons.setPgp(pgp);
	}

	private LoadButtons<C, T> createLoadButtons() {
		return new LoadButtons<C, T>() {
			@Override
			protected void updateLoadState() {
				super.updateLoadState();

				// pack() resizes the window to the buttons' preferred size after each state
				// update, so the window follows their changed contents.
				LoadButtonsPopout.this.pack();
			}
		};
	}

	private void initComponents() {

		StylablePanel borderPanel;

		borderPanel = new StylablePanel();
		loadButtons = createLoadButtons();

		setZootStyle(ZootStyle.buttonWindow);

		Container windowContent = getWindowContent();
		windowContent.setLayout(new java.awt.GridLayout(1, 1));
		borderPanel.setLayout(new GridLayout(1, 1));
		borderPanel.add(loadButtons);
		windowContent.add(borderPanel);
	}
}

/*
 * Builds the application-modal error dialog shown when the running Java is too old. The
 * constructor lays out a critical-error panel with an HTML message above an OK button panel. It
 * then hands the dialog and both components to a JvmVersionCheckController, which fills in the
 * message, wires the listeners and decides in showAsNecessary whether to display it.
 */
package com.renvirel.paconsole2.util.jdk.version;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.html.HtmlPane;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.windows.StylableDialog;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Insets;

import javax.swing.WindowConstants;

import org.jetbrains.annotations.NotNull;

public class JvmVersionCheck extends StylableDialog

{

	//////////
	//
	// instance variables

		private final AppController appController;	// initially set

	//
	// instance variables
	//////////




	//////////
	//
	// instance variables

		private JvmVersionCheckController controller;

	//
	// instance variables
	//////////




	//////////
	//
	// constructors

		public JvmVersionCheck(@NotNull AppController appController)
			{super(appController.getAppWindowHandle(), null, Dialog.ModalityType.APPLICATION_MODAL);
			this.appController = appController;
			initComponents();
		    }

	//
	// constructors
	//////////




	//////////
	//
	// custom methods

		public void showAsNecessary()
			{controller.showAsNecessary(appController);
			}

	//
	// custom methods
	//////////




	//////////
	//
	// private methods

		private void initComponents()
			{StylablePanel panel1 = new StylablePanel();
			HtmlPane messageField = new HtmlPane();
			ButtonPanel buttonPanel = new ButtonPanel();
			controller = new JvmVersionCheckController();

			setTitle(i18n.JAVAVERSIONERROR.getUserString());
			// Closing is left to the controller's windowClosing listener, which disposes the
			// dialog.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// Dialog's default modality type is APPLICATION_MODAL, so this keeps the modality
			// passed to the superclass constructor.
			setModal(true);
			setResizable(false);
			Container contentPane = getContentPane();
			contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, 0));

		/// panel1

			panel1.setZootStyle(ZootStyle.criticalError);
			// Two rows by two columns, with 10-pixel insets and a 10-pixel vertical gap.
			panel1.setLayout(new GridLayoutManager(2, 2, new Insets(10, 10, 10, 10), -1, 10));
			// The message takes row 0 across both columns and grows or shrinks with the dialog.
			panel1.add(messageField,  new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

			buttonPanel.setPanelType(ButtonPanelType.ok);
			// Buttons sit at row 1, column 1, anchored east at fixed size; column 0 of that row
			// stays empty, so they line up on the right.
			panel1.add(buttonPanel,   new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

			contentPane.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

		/// Inform the controller of the components

			controller.setDlg(this);
			controller.setMessageField(messageField);
			// The controller configures itself only once all three are set, so this last setter is
			// the one that triggers it.
			controller.setButtonPanel(buttonPanel);
		    }

	//
	// private methods
	//////////





	}

/*
 * A modal, error-styled dialog that warns of a system shutdown and counts down to it. A caller
 * feeds it seconds through updateTimer, and each tick rewrites the label. A nonzero tick pops the
 * dialog up only if the enabled checks pass, and a zero tick closes it and resets the opt-out. The
 * OK listener, the checkbox and the showNextTime flag together decide whether later ticks may show
 * the dialog again.
 */
package com.renvirel.paconsole2.view.shutdown;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Insets;
import java.beans.Beans;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Dialog warning that the system is shutting down.
 */
public class ShutdownDlg extends ToolWindow {

	/**
	 * Show dialog next time: cleared when closed by the user with the checkbox selected; set again when the timer ends.
	 */
	boolean showNextTime = true;;

	/**
	 * Create new dialog.
	 */
	public ShutdownDlg() {
		// Takes the owner view from the global AppController, so the controller must already be
		// set up.
		this(AppController.get().getAppView());
		// With assertions enabled, calling this constructor outside design time fails here.
		assert Beans.isDesignTime();
	}

	public ShutdownDlg(AppView appWindow) {
		super(appWindow.getWindowHandle());
		// Must come before the listener is added, because buttonPanel is only assigned at the end
		// of initComponents and is null until then.
		initComponents();
		buttonPanel.addOkButtonListener(new OkListener());
		pack();
	}

	/**
	 * Update with new timer value.
	 * @param secs   seconds value to show
	 */
	public void updateTimer(final int secs) {
		// The localized pattern gets secs as argument 0, so the label shows the current count.
		String msg = MessageFormat.format(i18n.SYSTEMSHUTTINGDOWN.getUserString(), secs);
		secondsLabel.setText(msg);
		// A zero tick ends the countdown: it closes any open dialog and clears both opt-out
		// states, so the next countdown can show the dialog again.
		if (secs == 0) {
			dispose();
			disableCheckbox.setSelected(false);
			showNextTime = true;
		} else if (enabled()) {
			// The box is pre-checked before the modal popup, which returns only once the dialog is
			// closed, after a zero tick may have reset it. An OK with the box left checked
			// suppresses the dialog until the timer ends.
			disableCheckbox.setSelected(true);
			popup(getOwner());
		}
	}

	/**
	 * Every check must pass. The box pre-checked before popup makes each later tick fail the first
	 * test. If the user unchecks it and presses OK, showNextTime stays true, so the next nonzero
	 * tick shows the dialog again.
	 */
	private boolean enabled() {
		return !disableCheckbox.isSelected() &&
			   !isShowing() &&
			   showNextTime &&
			   !Beans.isDesignTime();
	}

	/**
	 * Acknowledge message and dispose of dialog.
	 */
	class OkListener extends OkButtonListener {
		@Override
		public void buttonClicked(ButtonEvent evt) {
			// If the box is unchecked, showNextTime stays true and the dialog can reappear on the
			// next tick.
			dispose();
			if (disableCheckbox.isSelected()) {
				showNextTime = false;
			}
		}
	}

	/**
	 * IntelliJ GUI designer support.
	 */
	private void initComponents() {

		// Builds the components as locals and copies them into the fields only at the end.
		StylablePanel mainPanel = new StylablePanel();

		//=== Panel ====================================================================================================

		JLabel secondsLabel = new JLabel();
		JCheckBox disableCheckbox = new JCheckBox();
		ButtonPanel buttonPanel = new ButtonPanel();

		//=== Window ===================================================================================================

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Modality makes popup block its caller until the dialog closes.
		setModal(true);
		setResizable(false);
		setZootStyle(ZootStyle.tipWindowError);

		//=== Panel Layout =============================================================================================

		//---- secondsLabel --------------------------------------------------------------------------------------------

		secondsLabel.setText(i18n.SYSTEMSHUTTINGDOWN.getUserString());

		//---- disableCheckbox -----------------------------------------------------------------------------------------

		disableCheckbox.setText(i18n.DONTSHOWAGAINFORNOW.getUserString());
		// Lets the styled panel background show behind the checkbox.
		disableCheckbox.setOpaque(false);

		//---- buttonPanel --------------------------------------------

		buttonPanel.setPanelType(ButtonPanelType.ok);

		//=== Container Layout =========================================================================================

		Container contentPane = getWindowContent();
		contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));
		// Three rows (message, checkbox, buttons) with 10 pixel insets and a 10 pixel vertical
		// gap.
		mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), -1, 10));
		mainPanel.add(secondsLabel, new GridConstraints(0, 0, 1, 1,
			GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));
		mainPanel.add(disableCheckbox, new GridConstraints(1, 0, 1, 1,
			GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		mainPanel.add(buttonPanel, new GridConstraints(2,
			0, 1, 1,
			GridConstraints.ANCHOR_EAST,
			GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED,
			GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));

		contentPane.add(mainPanel, new GridConstraints(0, 0, 1, 1,
			GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
			GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));

		//=== Final Layout =============================================================================================

		pack();
		// Runs after pack so the final size is known when centering on the owner.
		setLocationRelativeTo(getOwner());

		// Until these assignments run, the fields below are null.
		this.secondsLabel = secondsLabel;
		this.disableCheckbox = disableCheckbox;
		this.buttonPanel = buttonPanel;
	}

	private JLabel secondsLabel;
	private JCheckBox disableCheckbox;
	private ButtonPanel buttonPanel;
}

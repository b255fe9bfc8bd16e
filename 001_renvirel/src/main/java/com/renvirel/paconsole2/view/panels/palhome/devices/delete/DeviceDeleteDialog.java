/*
 * Shows a modal confirmation popup beside a grid cell before one device row is removed from the
 * engine's devices table. showDeleter keeps a single static instance and disposes any earlier one
 * before building the next. Once the user ticks the opt-out checkbox, a static flag makes every
 * later call return at once, and nothing in this class clears that flag. Deleting takes two
 * presses of OK: the first reveals a red prompt and repacks, and the second disposes the window
 * and removes the row. Cancel, the checkbox or losing focus only dispose the window.
 */
package com.renvirel.paconsole2.view.panels.palhome.devices.delete;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class DeviceDeleteDialog extends ToolWindow
{
	/**
	 * The one live popup shared across calls, replaced each time showDeleter runs.
	 */
	private static DeviceDeleteDialog dialog;
	/**
	 * Set by onDisable; once true, showDeleter does nothing.
	 */
	private static boolean disabled = false;
	private final DevicesTable devicesTable;   // the engine table
	private final Integer rowID;   // the row id of the device selected

	/**
	 * The rowID given here is stored and later wrapped in a one-element list for
	 * removeRowsFromEngine.
	 */
	public static void showDeleter(GridCell<?> cell, int rowID)
	{
		if (disabled)
			return;

		if (dialog != null)
		{
			dialog.dispose();	// get rid of previous instance
			dialog = null;
		}

		JComponent c = cell.asComponent();

		dialog = new DeviceDeleteDialog(c, rowID);
		dialog.setLocationRelativeTo(c);
		// Overrides the centred position just set, putting the dialog's top-left at the cell's
		// right edge on the cell's screen row; a cell at screen x=100 with width 80 gives dialog
		// x=180.
		dialog.setLocation(c.getLocationOnScreen().x + c.getWidth(), c.getLocationOnScreen().y);
		dialog.popupLeftJustified(c);
	}

	/** Creates the delete confirmation dialog for the given device row */
	private DeviceDeleteDialog(@Nullable JComponent ownerComponent, int rowID)
	{
		// The assertion below allows a null owner only at design time.
		super(GraphicUtils.getOwnerWindow(ownerComponent));
	 
		this.rowID = rowID;

		setModal(true);
		assert Beans.isDesignTime() || ownerComponent != null;
		initComponents();

		// Replaces the unformatted hint set in initComponents, so it must come after that call.
		instructions.setText(i18n.formatMsg(i18n.DEVICE_DELETE_HINT, i18n.DELETE).getUserString());
		// Clicking anywhere outside the popup closes it without deleting.
		addWindowFocusListener(new WindowAdapter()
		{
			@Override
			public void windowLostFocus(WindowEvent e)
			{
				dispose();
			}
		});
		// The cast requires the model's devices entry to be a DevicesTable.
		devicesTable = (DevicesTable)AppController.get().getModel().get(TableName.devices);
		// Starts hidden so the first OK press takes the confirmation branch of onDelete.
		pressAgain.setVisible(false);
		pack();
	}

	private void onDismiss()
	{
		dispose();
	}
	
	/**
	 * The prompt's visibility is the only state: hidden means first press and visible means
	 * confirmed.
	 */
	private void onDelete()
	{
		if (pressAgain.isShowing())
		{
			pressAgain.setVisible(false);
			dispose();
			// Arrays.asList boxes the single id into a one-element list.
			devicesTable.removeRowsFromEngine(Arrays.asList(rowID));
		}
		else
		{
			pressAgain.setVisible(true);
			pack();
		}
	}

	private void onDisable()
	{
		dispose();
		disabled = true;
	}

	//Form Designer methods
	private void initComponents()
	{
		instructions = new StylableLabel();
		JCheckBox disableCheckbox = new JCheckBox();
		pressAgain = new StylableLabel();
		ButtonPanel buttonPanel1 = new ButtonPanel();

		Container windowContent = getWindowContent();
		// 3 rows by 2 columns with 10 px margins: hint in row 0 and checkbox in row 1 both span
		// two columns, then the prompt and buttons share row 2.
		windowContent.setLayout(new GridLayoutManager(3,2, new Insets(10,10,10,10), -1,-1));

	//---- instructions ----
		instructions.setText(i18n.DEVICE_DELETE_HINT.getUserString());
		windowContent.add(instructions, new GridConstraints(0,0,1,2, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));

	//---- disableCheckbox ----
		disableCheckbox.setText(i18n.HIDEANDDONTSHOWAGAIN.getUserString());
		disableCheckbox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onDisable();
			}
		});
		windowContent.add(disableCheckbox, new GridConstraints(1,0,1,2, GridConstraints.ANCHOR_WEST, 0, 2, 0, null, null, null));

	//---- pressAgain ----
		pressAgain.setText(i18n.PRESSAGAIN.getUserString());
		// Keeps the label's existing style, adds bold and grows the font by 4 points.
		pressAgain.setFont(pressAgain.getFont().deriveFont(pressAgain.getFont().getStyle()|Font.BOLD, pressAgain.getFont().getSize()+4f));
		pressAgain.setForeground(Color.red);
		windowContent.add(pressAgain, new GridConstraints(2,0,1,1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, null, null));

	//---- buttonPanel1 ----
		buttonPanel1.setPanelType(ButtonPanelType.okcancel);
		buttonPanel1.setOkButtonText(i18n.DELETE);
		buttonPanel1.addOkButtonListener(new OkButtonListener()
		{
			@Override
			public void buttonClicked(ButtonEvent e)
			{
				onDelete();
			}
		});
		buttonPanel1.addCancelButtonListener(new CancelButtonListener()
		{
			@Override
			public void buttonClicked(ButtonEvent e)
			{
				onDismiss();
			}
		});
		windowContent.add(buttonPanel1, new GridConstraints(2,1,1,1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
	}

	private StylableLabel instructions;
	private StylableLabel pressAgain;
}

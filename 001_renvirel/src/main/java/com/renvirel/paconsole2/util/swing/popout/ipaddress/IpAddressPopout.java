/*
 * Builds the editor content for an IP address popout cell: an address field, an instruction label,
 * a status indicator, an address-type chooser and a validate button. The components are laid out
 * with the IntelliJ grid layout manager and then handed to the base class setters. The base class
 * wires its listeners only once all of these and the popout implementation are set. That is why
 * the constructor calls initComponents before setPopoutImpl(this). A fixed address type, when
 * given, is applied only after that, once the chooser has been filled.
 */
package com.renvirel.paconsole2.util.swing.popout.ipaddress;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.constants.IpAddressType;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.JComboBoxChooser;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IpAddressPopout extends IpAddressPopoutBase {
	private JComboBoxChooser typeChooser;

	public IpAddressPopout(@Nullable IpAddressType addressType, @NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
		super(property, fieldNumber, zootStyle);

		initComponents();
		setPopoutImpl(this);

		// JComboBox.setSelectedItem fires an action event, so the base class's type listener
		// updates the stored type and the hint text. Disabling the chooser then keeps the user
		// from changing the type.
		if (addressType != null) {
			typeChooser.setSelectedItem(addressType);
			typeChooser.setEnabled(false);
		}
	}

	/**
	 * Both size methods return the normal preferred height with a width of -1, so the size this
	 * label reports does not grow with its text.
	 */
	private static StylableLabel createIndicatorLabel() {
		return new StylableLabel() {
			@Override
			public Dimension getMinimumSize() {
				Dimension ps = super.getPreferredSize();
				ps.width = -1;
				return ps;
			}

			@Override
			public Dimension getPreferredSize() {
				return getMinimumSize();
			}
		};
	}

	private static JTextField createAddressField() {
		return new RubberJTextField();
	}

	/**
	 * Text field whose minimum and preferred sizes are the inherited preferred height with width
	 * -1. Once setPreferredSize has stored a size, that stored size is returned for both instead.
	 */
	private static class RubberJTextField extends JTextField {
		private Dimension ps;

		RubberJTextField() {
		}

		@Override
		public Dimension getMinimumSize() {
			if (ps == null) {
				Dimension ps = super.getPreferredSize();
				ps.width = -1;
				return ps;
			}
			return ps;
		}

		@Override
		public Dimension getPreferredSize() {
			return getMinimumSize();
		}

		@Override
		public void setPreferredSize(Dimension preferredSize) {
			ps = preferredSize;
		}
	}

	/**
	 * Row 0 holds the address field across both columns, row 1 the instructions across both, row 2
	 * the indicator, and row 3 the type panel with the validate button anchored east. Each base
	 * setter calls configure, but configure does nothing until setPopoutImpl runs in the
	 * constructor.
	 */
	private void initComponents() {
		StylablePanel contentPanel = new StylablePanel();
		JTextField addressField = createAddressField();
		StylableLabel instructions = createIndicatorLabel();
		StylableLabel indicator = createIndicatorLabel();
		StylablePanel typePanel = new StylablePanel();
		JLabel typeLabel = new JLabel();
		typeChooser = new JComboBoxChooser();
		StylableButton validate = new StylableButton();

		//======== contentPanel ========
		{
			contentPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), 5, 5));

			// ---- addressField ----
			contentPanel.add(addressField, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 0, 0, null, null, null));

			// ---- instructions ----
			instructions.setText(i18n.HOSTNAME_VALIDATION_HINT.getUserString());
			contentPanel.add(instructions, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 0, 0, null, null, null));

			// ---- indicator ----
			contentPanel.add(indicator, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 0, 0, null, null, null));

			//======== typePanel ========
			{
				typePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 10, 0));

				// ---- typeLabel ----
				typeLabel.setText(i18n.ADDRESSTYPE.getUserString());
				typePanel.add(typeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, 2, 0, null, null, null));
				typePanel.add(typeChooser, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
			}
			contentPanel.add(typePanel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, 3, 0, null, null, null));

			// ---- validate ----
			validate.setText(i18n.VALIDATE.getUserString());
			// Because the button cannot take focus, clicking it leaves keyboard focus where it
			// was, normally in the address field.
			validate.setFocusable(false);
			contentPanel.add(validate, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
		}

		setCustomEditorContent(contentPanel);
		setTypeChooser(typeChooser);
		setIndicator(indicator);
		setAddressField(addressField);
		setValidate(validate);
		setInstructionsField(instructions);
	}
}

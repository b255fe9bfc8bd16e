/*
 * Builds the environmental overview home panel: a property sheet whose content is a 4x9 grid. The
 * left column holds a temperature section, made of a title with Fahrenheit and Celsius radio
 * buttons plus an icon and linear scale, and below it a humidity section with a title, icon and
 * scale. Past a gray vertical divider on the right, four DryContact panels sit in two rows of two
 * under a common title. Every widget is a local in initComponents, and the panel keeps no fields,
 * so the widgets the controller needs are passed to an EnviroSenseController at the end.
 * getFactory supplies instances and matches only this exact class.
 */
package com.renvirel.paconsole2.view.panels.palhome.envirosense;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.controller.startup.HomePanel;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.temporarywidgets.LinearScale;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.MatteBorder;

import org.jetbrains.annotations.NotNull;

@BeanInfo(isContainer = false)
public class EnviroSense extends HomePanel
{
	/**
	 * isSameType uses equals, so a subclass of EnviroSense does not match.
	 */
	public static HomePanelFactory<EnviroSense> getFactory()
	{
		return new HomePanelFactory<EnviroSense>()
		{
			@Override
			public EnviroSense createPanel()
			{
				return new EnviroSense();
			}

			@Override
			public boolean isSameType(@NotNull Class<? extends TlPanel> type)
			{
				return type.equals(EnviroSense.class);
			}
		};
	}

	/**
	 * Package-private, so code outside this package creates panels through getFactory.
	 */
	EnviroSense()
	{
		super(i18n.MI_OVERVIEW);

		initComponents();
	}

	//Form Designer methods
	private void initComponents()
	{
		PropertySheet2 propertySheet = new PropertySheet2();
		TlPanel pgp = new TlPanel();
		StylablePanel panel1 = new StylablePanel();
		StylableLabel stylableLabel8 = new StylableLabel();
		JRadioButton fahrenheitButton = new JRadioButton();
		JRadioButton celsiusButton = new JRadioButton();
		Spacer hSpacer4 = new Spacer();
		StylableLabel bar = new StylableLabel();
		StylableLabel stylableLabel7 = new StylableLabel();
		Spacer hSpacer6 = new Spacer();
		StylablePanel panel2 = new StylablePanel();
		StylableLabel stylableLabel1 = new StylableLabel();
		LinearScale temperatureScale = new LinearScale();
		Spacer hSpacer5 = new Spacer();
		Spacer hSpacer3 = new Spacer();
		DryContact contact1 = new DryContact();
		Spacer hSpacer2 = new Spacer();
		DryContact contact2 = new DryContact();
		Spacer hSpacer7 = new Spacer();
		StylableLabel stylableLabel9 = new StylableLabel();
		StylablePanel panel3 = new StylablePanel();
		StylableLabel stylableLabel2 = new StylableLabel();
		LinearScale humidityScale = new LinearScale();
		DryContact contact3 = new DryContact();
		DryContact contact4 = new DryContact();
		// Created only to be passed to the controller; it is never added to the layout.
		Feedback dummyFeedback = new Feedback();
		EnviroSenseController enviroSenseController = new EnviroSenseController();

		setHeading(i18n.MI_OVERVIEW);
		// One cell holding the property sheet, with a 5 px bottom margin.
		setLayout(new GridLayoutManager(1,1, new Insets(0,0, 5,0), 0,5));

		Container propertySheetContentPanel = propertySheet.getContentPanel();

	//======== propertySheetContentPanel ========
		propertySheetContentPanel.setLayout(new GridLayoutManager(1,1, new Insets(0,0,0,0), 0,5));

	//======== pgp ========
		pgp.setLayout(new GridLayoutManager(4,9, new Insets(0,0,0,0), 0,5));

		//======== panel1 ========
		panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 10, 0));

		//---- stylableLabel8 ----
		stylableLabel8.setText(i18n.TEMPERATURE.getUserString());
		stylableLabel8.setFont(stylableLabel8.getFont().deriveFont(stylableLabel8.getFont().getSize() + 16f));
		panel1.add(stylableLabel8, new GridConstraints(0, 0, 1, 1,
			GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));

		//---- fahrenheitButton ----
		fahrenheitButton.setText(i18n.DEGFSHORT.getUserString());
		panel1.add(fahrenheitButton, new GridConstraints(0, 1, 1, 1,
			0, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));

		//---- celsiusButton ----
		celsiusButton.setText(i18n.DEGCSHORT.getUserString());
		// Celsius is the starting unit; the two buttons are made exclusive at the end of this
		// method.
		celsiusButton.setSelected(true);
		panel1.add(celsiusButton, new GridConstraints(0, 2, 1, 1,
			0, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));
		panel1.add(hSpacer4, new GridConstraints(0, 3, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
			null, null, null));
		pgp.add(panel1, new GridConstraints(0, 1, 1, 1,
			0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));

		//---- bar ----
		bar.setBorder(new MatteBorder(0, 0, 0, 2, Color.gray));
		pgp.add(bar, new GridConstraints(1, 3, 3, 1,
			0, GridConstraints.FILL_VERTICAL, 1, 0,
			null, null, null));

		//---- stylableLabel7 ----
		stylableLabel7.setText(i18n.DRYCONTACTSTATUS.getUserString());
		stylableLabel7.setFont(stylableLabel7.getFont().deriveFont(stylableLabel7.getFont().getSize() + 16f));
		// Spans columns 5 to 7 so the contact title covers both contact columns.
		pgp.add(stylableLabel7, new GridConstraints(0, 5, 1, 3,
			GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		pgp.add(hSpacer6, new GridConstraints(1, 0, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
			null, null, null));

		//======== panel2 ========
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 10, 10));

		//---- stylableLabel1 ----
		stylableLabel1.setDefaultImage(ImageName.Temperature);
		// Enlarges the icon by a factor of 8, the same as the humidity icon below.
		stylableLabel1.setIconScaling(8f);
		stylableLabel1.setFixedIcons(true);
		panel2.add(stylableLabel1, new GridConstraints(0, 0, 1, 1,
			GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));

		//---- temperatureScale ----
		temperatureScale.setPreferredSize(new Dimension(200, -1));
		panel2.add(temperatureScale, new GridConstraints(0, 1, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		pgp.add(panel2, new GridConstraints(1, 1, 1, 1,
			0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));
		pgp.add(hSpacer5, new GridConstraints(1, 2, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
			null, null, null));
		pgp.add(hSpacer3, new GridConstraints(1, 4, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
			null, null, null));
		pgp.add(contact1, new GridConstraints(1, 5, 1, 1,
			GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		pgp.add(hSpacer2, new GridConstraints(1, 6, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
			null, null, null));
		pgp.add(contact2, new GridConstraints(1, 7, 1, 1,
			GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		pgp.add(hSpacer7, new GridConstraints(1, 8, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
			null, null, null));

		//---- stylableLabel9 ----
		stylableLabel9.setText(i18n.HUMIDITY.getUserString());
		stylableLabel9.setFont(stylableLabel9.getFont().deriveFont(stylableLabel9.getFont().getSize() + 16f));
		// Size policies of 0 are fixed; the southwest anchor rests the title on the bottom of row
		// 2, just above the humidity panel in row 3.
		pgp.add(stylableLabel9, new GridConstraints(2, 1, 1, 1,
			GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE,
			0, 0,
			null, null, null));

		//======== panel3 ========
		panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 10, 10));

		//---- stylableLabel2 ----
		stylableLabel2.setDefaultImage(ImageName.Humidity);
		stylableLabel2.setIconScaling(8f);
		stylableLabel2.setFixedIcons(true);
		panel3.add(stylableLabel2, new GridConstraints(0, 0, 1, 1,
			GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));

		//---- humidityScale ----
		humidityScale.setPreferredSize(new Dimension(200, -1));
		panel3.add(humidityScale, new GridConstraints(0, 1, 1, 1,
			0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		pgp.add(panel3, new GridConstraints(3, 1, 1, 1,
			0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));
		// The lower pair spans rows 2 and 3 so it lines up with the humidity title and scale
		// together.
		pgp.add(contact3, new GridConstraints(2, 5, 2, 1,
			GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		pgp.add(contact4, new GridConstraints(2, 7, 2, 1,
			GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
			GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
			null, null, null));
		// pgp goes into the sheet's content panel, and the sheet fills this panel's single cell.
		propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1,
			GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
			GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			null, null, null));
		add(propertySheet, new GridConstraints(0,0,1,1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

		//---- enviroSenseController ----
		enviroSenseController.setContact1(contact1);
		enviroSenseController.setContact2(contact2);
		enviroSenseController.setContact3(contact3);
		enviroSenseController.setContact4(contact4);
		enviroSenseController.setHumidityScale(humidityScale);
		enviroSenseController.setTemperatureScale(temperatureScale);
		enviroSenseController.setFahrenheitButton(fahrenheitButton);
		enviroSenseController.setCelsiusButton(celsiusButton);
		enviroSenseController.setFeedback(dummyFeedback);
		enviroSenseController.setPropertySheet(propertySheet);

		// The group makes the two unit buttons mutually exclusive. It is not stored, but Swing's
		// ButtonGroup.add links each button's model back to the group.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(fahrenheitButton);
		buttonGroup.add(celsiusButton);
	}
}

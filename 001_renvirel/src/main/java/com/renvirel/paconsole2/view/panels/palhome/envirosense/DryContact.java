/*
 * Displays one dry-contact input as a 2x2 grid: a free caption label on top, an open/closed image
 * at bottom left, and at bottom right a contact name above an alarm label that carries both an
 * image and text. Setters write straight into the labels. The two message setters also keep their
 * argument in a field for the getters, while the image getters read back from the labels
 * themselves. At design time the constructor fills in random sample state so a form designer shows
 * a filled preview.
 */
package com.renvirel.paconsole2.view.panels.palhome.envirosense;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.Beans;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

@BeanInfo(isContainer = false)
public class DryContact extends TlPanel
{
	/**
	 * Outside design time the panel stays empty until a caller uses the setters.
	 */
	public DryContact()
	{
		initComponents();

		if (Beans.isDesignTime())
		{
			Random r = new Random();
			// One draw drives both the image and the OPEN/CLOSED text so they agree; the alarm
			// image below takes an independent draw between normal and critical.
			boolean closed = r.nextBoolean();
			setOpenClosedImage(closed ? ImageName.DryContactClosed : ImageName.DryContactOpen);
			setAlarmName(closed ? i18n.CLOSED : i18n.OPEN);
			setAlarmImage((r.nextBoolean() ? DeviceState.normal : DeviceState.critical).getImageName(null, isEnabled()));
		}
	}

	/**
	 * Returns whatever default image the label currently holds, not a stored field.
	 */
	public ImageName getOpenClosedImage()
	{
		return openClosedLabel.getDefaultImage();
	}

	public final void setOpenClosedImage(ImageName imageName)
	{
		openClosedLabel.setImageName(StylePropertyName.defaultImg, imageName);
	}

	public InternationalMessage getContactName()
	{
		return contactName;
	}

	/**
	 * The argument must be non-null: the field is assigned first, then getUserString is called on
	 * it.
	 */
	public final void setContactName(InternationalMessage contactName)
	{
		this.contactName = contactName;
		contactNameLabel.setText(contactName.getUserString());
	}

	public ImageName getAlarmImage()
	{
		return contactAlarmLabel.getDefaultImage();
	}

	public final void setAlarmImage(ImageName stateImageName)
	{
		contactAlarmLabel.setDefaultImage(stateImageName);
	}

	public InternationalMessage getAlarmName()
	{
		return alarmName;
	}

	/**
	 * The field is assigned before the label text, so a null argument leaves the field null and
	 * then throws at getUserString.
	 */
	public final void setAlarmName(InternationalMessage alarmName)
	{
		this.alarmName = alarmName;
		contactAlarmLabel.setText(alarmName.getUserString());
	}

	/**
	 * Exposed so callers can set the caption; nothing in this class gives it text.
	 */
	public JLabel getUserDescribedLabel()
	{
		return userDescribedLabel;
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		userDescribedLabel = new JLabel();
		openClosedLabel = new StylableLabel();
		StylablePanel panel1 = new StylablePanel();
		contactNameLabel = new StylableLabel();
		contactAlarmLabel = new StylableLabel();

		//======== this ========
		setMaximumSize(new Dimension(273, 165));
		// 2x2 grid with a 5 px horizontal gap and no vertical gap.
		setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), 5, 0));

		//---- userDescribedLabel ----
		userDescribedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		userDescribedLabel.setMaximumSize(new Dimension(145, 20));
		userDescribedLabel.setPreferredSize(new Dimension(145, 20));
		// Fixed size policies, and the constraint's maximum size limits this cell to 160x20.
		add(userDescribedLabel, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, new Dimension(160, 20), 0, true));

		//---- openClosedLabel ----
		openClosedLabel.setFont(openClosedLabel.getFont().deriveFont(openClosedLabel.getFont().getSize() + 10f));
		openClosedLabel.setFixedIcons(true);
		openClosedLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		add(openClosedLabel, new GridConstraints(1, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null, null, null));

		//======== panel1 ========
		{
			// A 20 px gap separates name and alarm, with 20 px margins above and below.
			panel1.setLayout(new GridLayoutManager(2, 1, new Insets(20, 0, 20, 0), 5, 20));

			//---- contactNameLabel ----
			contactNameLabel.setFont(contactNameLabel.getFont().deriveFont(contactNameLabel.getFont().getSize() + 10f));
			panel1.add(contactNameLabel, new GridConstraints(0, 0, 1, 1,
					GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
					GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
					null, null, null));

			//---- contactAlarmLabel ----
			contactAlarmLabel.setFont(contactAlarmLabel.getFont().deriveFont(contactAlarmLabel.getFont().getStyle() & ~Font.BOLD, contactAlarmLabel.getFont().getSize() + 6f));
			contactAlarmLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel1.add(contactAlarmLabel, new GridConstraints(1, 0, 1, 1,
					GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
					GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
					null, null, null));
		}
		add(panel1, new GridConstraints(1, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null, null, null));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel userDescribedLabel;
	private StylableLabel openClosedLabel;
	private StylableLabel contactNameLabel;
	private StylableLabel contactAlarmLabel;
	private InternationalMessage contactName;
	private InternationalMessage alarmName;
}

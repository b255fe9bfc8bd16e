/*
 * Builds a titled property sheet whose content panel stacks a LinearScale, wrapped in a styled
 * margins panel, above a PropertyGridPanel in a two-row grid. The constructor runs initComponents,
 * so the scale returned by getScale is set once construction ends and a controller can drive it.
 * Showing or hiding the sheet also shows or hides its parent container, because one sheet is
 * reused for each metered overview.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.temporarywidgets.LinearScale;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Insets;

/**
 * VariablesGroupMeter is the Bean definition.
 * Since we are reusing the same Bean for each instance
 * of the metered overview data, visibility changes are
 * also applied to the parent container.
 *
 */
@BeanInfo(isContainer=false)
public class VariablesGroupMeter extends PropertySheet2 {

	private LinearScale scale;

	public VariablesGroupMeter() {
		initComponents();
	}

	/**
	 * Returns the scale made in initComponents; callers such as the controller's selection handler
	 * update and enable it directly.
	 */
	public LinearScale getScale() {
		return scale;
	}
	
	/** Override setVisible; the parent container is shown
	 * or hidden along with this sheet.
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// getParent is dereferenced, so the sheet must already sit in a container when setVisible
		// is called.
		getParent().setVisible(b);
	}

	private void initComponents() {

		StylablePanel marginsPanel = new StylablePanel();
		scale = new LinearScale();
		PropertyGridPanel pgp = new PropertyGridPanel();

		//======== this ========
		setTitleStyle(ZootStyle.variablesGroupTitle);
		setTitleBarVisible(true);
		setZootStyle(ZootStyle.variablesGroupContainer);

		Container contentPanel = getContentPanel();
		//======== contentMargins ========
		contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 5, 5));

			//======== marginsPanel ========
			marginsPanel.setZootStyle(ZootStyle.variablesGroupContent);
			// A single cell with no gaps lets the scale fill the whole styled margins panel.
			marginsPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));
			marginsPanel.add(scale, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				0, 0,
				null, null, null));

			// Both rows may shrink and grow, so the scale and the grid share the space the sheet
			// gets.
			contentPanel.add(marginsPanel, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null, null, null));

			//---- pgp ----
			pgp.setColHeaderVisible(false);
			// Single selection matches the controller, which reads only the first selected row to
			// drive the scale.
			pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
			pgp.setZootStyle(ZootStyle.variablesGroupContent);

			contentPanel.add(pgp, new GridConstraints(1, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null, null, null));

	}
}

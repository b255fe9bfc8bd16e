/*
 * Builds a collapsible section: a toggle button header above a content panel whose visibility
 * follows the button's selected state. Clicks on the header and calls to setOpen both go through
 * onHeaderClicked, which shows or hides the content and lays the panel out again. Children go into
 * getContentPane, which stacks them vertically.
 */
package com.renvirel.paconsole2.temporarywidgets;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.StyleProxy;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

/**
 * A panel that has an always visible header and an optionaly visible content
 * panel.
 */
@BeanInfo(isContainer = true, containerDelegate = "getContentPane")
public class ExpandingPanel extends StylablePanel {
	private JToggleButton header;
	private StylablePanel contentPanel;

	public ExpandingPanel() {
		initComponents();
		// Matches initial visibility to the button, which starts unselected, so the panel opens
		// collapsed.
		contentPanel.setVisible(header.isSelected());
	}

	public String getTitle() {
		return header.getText();
	}

	public void setTitle(String name) {
		header.setText(name);
	}

	public void setOpen(boolean open) {
		// Skips the call when the panel is already in the requested state; setSelected fires no
		// action event, so the visibility update is called directly.
		if (open != header.isSelected()) {
			header.setSelected(open);
			onHeaderClicked();
		}
	}

	public StylablePanel getContentPane() {
		return contentPanel;
	}

	private void onHeaderClicked() {
		contentPanel.setVisible(header.isSelected());
		// Revalidate is needed because hiding the content changes the preferred size that parent
		// layouts see.
		revalidate();
		repaint();
	}

	private void initComponents() {
		StyleProxy styleProxy = new StyleProxy();
		
		header = new JToggleButton();
		contentPanel = new StylablePanel();

		styleProxy.setComponent(header);
		styleProxy.setZootStyle(ZootStyle.variablesGroupTitle);
		setZootStyle(ZootStyle.variablesGroupContainer);
		
		// this
		setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

		// header
		header.setText("click me");
		header.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onHeaderClicked();
			}
		});
		// Row 0 with fixed size policies keeps the header at its preferred height, while row 1
		// with want-grow lets the content take the remaining space.
		add(header, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_FIXED,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));

		// contentPanel
		contentPanel.setZootStyle(ZootStyle.variablesGroupContent);
		contentPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		add(contentPanel, new GridConstraints(1, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
	}
}

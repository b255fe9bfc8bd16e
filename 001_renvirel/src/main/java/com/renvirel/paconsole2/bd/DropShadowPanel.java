/*
 * Panel whose backdrop is a DropShadow; each shadow property reads and writes straight through to
 * that border. The constructor creates the border, so these accessors work only once construction
 * has run initComponents.
 */
package com.renvirel.paconsole2.bd;

import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JComponent;

public class DropShadowPanel extends StylablePanel {

	private DropShadow dropShadowBorder;

	public DropShadowPanel() {
		initComponents();
	}

	public JComponent getShapeSource() {
		return dropShadowBorder.getShapeSource();
	}

	/**
	 * Used only when the panel being painted is not Shadowable.
	 */
	public void setShapeSource(JComponent shapeSource) {
		dropShadowBorder.setShapeSource(shapeSource);
	}

	public float getShadowOpacity() {
		return dropShadowBorder.getOpacity();
	}

	public void setShadowOpacity(float opacity) {
		dropShadowBorder.setOpacity(opacity);
	}

	public int getShadowThickness() {
		return dropShadowBorder.getThickness();
	}

	public void setShadowThickness(int shadowThickness) {
		dropShadowBorder.setThickness(shadowThickness);
	}

	public int getHorizontalOffset() {
		return dropShadowBorder.getHorizontalOffset();
	}

	public void setHorizontalOffset(int horizontalOffset) {
		dropShadowBorder.setHorizontalOffset(horizontalOffset);
	}

	public int getVerticalOffset() {
		return dropShadowBorder.getVerticalOffset();
	}

	public void setVerticalOffset(int verticalOffset) {
		dropShadowBorder.setVerticalOffset(verticalOffset);
	}

	/**
	 * Defaults give a black shadow blurred by 5 and shifted 5 pixels right and down; the layout is
	 * a single-cell grid with no insets or gaps.
	 */
	private void initComponents() {
		dropShadowBorder = new DropShadow();
		dropShadowBorder.setThickness(5);
		dropShadowBorder.setBorderColor(Color.black);
		dropShadowBorder.setVerticalOffset(5);
		dropShadowBorder.setHorizontalOffset(5);
		setBackdrop(dropShadowBorder);
		setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));
	}

}

/*
 * A grid-cell component owns one of these to track hover and edit mode and to repaint itself
 * through its parent. Once hover is enabled it listens to the component's mouse and focus events.
 * Entering, exiting and focus loss flip the hovering flag and repaint, and a press in auto edit
 * mode puts a GridCell into editing. isHovering combines that flag with edit mode, enabled state
 * and button press state.
 */
package com.renvirel.paconsole2.view.style.support;

import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.jetbrains.annotations.NotNull;

/**
 * This is a supporting class for components that act as GridCells, handling their repainting, hovering and edit mode.
 *
 * The <code>editMode</code> is OFF by default.
 */
@SuppressWarnings({"CloneableClassWithoutClone", "ClassExplicitlyExtendsObject"})
public class GridCellSupport<T extends JComponent> extends MouseAdapter implements FocusListener {

	@NotNull
	private final T component;
	// Null counts as off; getEditMode and isHovering both map null to EditMode.off.
	private EditMode editMode;
	// Set on mouse entry only while hover is enabled and the component is unfocused; cleared on
	// exit or focus loss.
	private boolean hovering;
	private boolean hoverEnabled;

	public GridCellSupport(T component) {
		this.component = component;
	}

	// Marks the region dirty on both the component and its parent, but only when the parent has a
	// non-zero size and is showing. The parent must be a JComponent or the cast fails.
	public void gridCellRepaint(int x, int y, int width, int height) {
		final JComponent p = (JComponent)component.getParent();
		if(p != null) {
			if(p.getWidth() > 0 && p.getHeight() > 0 && p.isShowing()) {
				RepaintManager.currentManager(component).addDirtyRegion(component, x, y, width, height);
				RepaintManager.currentManager(p).addDirtyRegion(p, x, y, width, height);
			}
		}
	}

	// The rectangle is in the parent's coordinates; with no parent nothing is repainted.
	public void gridCellRepaint(Rectangle r) {
		final JComponent p = (JComponent)component.getParent();
		if(p != null) {
			p.repaint(r);
		}
	}

	public void gridCellRepaint() {
		final Component p = component.getParent();
		if(p != null) {
			// The component's bounds are already in the parent's coordinate space, so they serve
			// directly as the repaint area.
			p.repaint(component.getX(), component.getY(), component.getWidth(), component.getHeight());
		}
	}

	public boolean isHovering() {
		final EditMode em = editMode == null ? EditMode.off : editMode;
		switch(em) {
			// Example: with editMode off or null this branch returns false even while the pointer
			// is over the component.
			default:
				return false;
			case on:
			case auto:
				// a pressed button is not shown as hovering
				boolean furethermore = true;
				if(component instanceof AbstractButton) {
					furethermore = !((AbstractButton)component).getModel().isPressed();
				}
				// Example: an enabled button in auto mode, hovered and held down, returns false
				// until the mouse is released.
				return component.isEnabled() && hovering && furethermore;
		}
	}

	public boolean isHoverEnabled() {
		// A disabled component reports false even when the flag is set.
		return hoverEnabled && component.isEnabled();
	}

	public void setHoverEnabled(boolean hoverEnabled) {
		this.hoverEnabled = hoverEnabled;
		// Listeners are attached only when enabling. Turning hover off leaves them attached, but
		// mouseEntered then keeps hovering false through the hoverEnabled check.
		if(hoverEnabled) {
			component.addMouseListener(this);
			component.addFocusListener(this);
		}
	}

	public EditMode getEditMode() {
		return editMode == null ? EditMode.off : editMode;
	}

	public boolean setEditMode(EditMode editMode) {
		// EditMode is an enum, so this reference comparison is identity; the result tells the
		// caller whether the mode actually changed.
		if(this.editMode != editMode) {
			this.editMode = editMode;
			return true;
		}
		return false;
	}
	/********************************************************************************
	 * FocusListener ****************************************************************
	 ********************************************************************************/

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Repaint only when the hover look was actually showing.
		if(hovering) {
			hovering = false;
			component.repaint();
		}
	}

	/********************************************************************************
	 * MouseAdapter *****************************************************************
	 ********************************************************************************/

	@Override
	public void mousePressed(MouseEvent e) {
		if(component instanceof GridCell) {
			final GridCell<?> gridCell = (GridCell<?>)component;
			// Only auto mode starts editing on a press; in every other mode the press merely
			// repaints.
			if(editMode == EditMode.auto) {
				gridCell.setEditing(true);
			}
		}
		component.repaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// A focused component never shows hover, so entering it leaves hovering false.
		hovering = hoverEnabled && !component.isFocusOwner();
		component.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if(hovering) {
			hovering = false;
			component.repaint();
		}
	}
}

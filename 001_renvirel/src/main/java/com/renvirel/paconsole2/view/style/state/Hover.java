/*
 * Nimbus state that delegates entirely to GridCell.isHovering; components that are not GridCells
 * never enter it.
 */
package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.swing.JComponent;

public class Hover extends NimbusState {

	public Hover() {
		super(StylePropertyName.Hover.toString());
	}

	@Override
	protected boolean isInState(JComponent c) {
		if(c instanceof GridCell) {
			GridCell<?> cell = (GridCell<?>)c;
			return cell.isHovering();
		}
		return false;
	}
}

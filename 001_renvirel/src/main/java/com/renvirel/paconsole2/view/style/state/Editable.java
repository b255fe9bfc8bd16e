/*
 * Nimbus state for a GridCell that is editing but does not own focus; Editing covers the focused
 * case, so at any moment at most one of the two holds.
 */
package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.swing.JComponent;

public class Editable extends NimbusState {

	public Editable() {
		super(StylePropertyName.Editable.toString());
	}

	@Override
	protected boolean isInState(JComponent c) {
		if(c instanceof GridCell) {
			GridCell<?> cell = (GridCell<?>)c;
			return cell.isEditing() && !c.isFocusOwner();
		}
		return false;
	}

}

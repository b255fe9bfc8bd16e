/*
 * Nimbus state for a GridCell that is editing and owns focus; an unfocused editing cell matches
 * Editable instead, and non-GridCell components never match.
 */
package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.swing.JComponent;

public class Editing extends NimbusState {

	public Editing() {
		super(StylePropertyName.Editing.toString());
	}

	@Override
	protected boolean isInState(JComponent c) {
		if(c instanceof GridCell) {
			GridCell<?> cell = (GridCell<?>)c;
			return cell.isEditing() && c.isFocusOwner();
		}
		return false;
	}
}

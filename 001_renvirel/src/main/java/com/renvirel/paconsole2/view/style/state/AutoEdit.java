/*
 * Nimbus state, named after StylePropertyName.AutoEdit, that holds only for a GridCell whose edit
 * mode is auto.
 */
package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.swing.JComponent;

public class AutoEdit extends NimbusState {

	public AutoEdit() {
		super(StylePropertyName.AutoEdit.toString());
	}

	@Override
	protected boolean isInState(JComponent c) {
		if(c instanceof GridCell) {
			GridCell<?> cell = (GridCell<?>)c;
			return cell.getEditMode() == EditMode.auto;
		}
		// Any component that is not a GridCell is never in this state.
		return false;
	}
}

/*
 * Nimbus state that holds when the component implements CellSelectable and reports its cell as
 * selected; every other component falls outside it.
 */
package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.view.style.core.CellSelectable;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.swing.JComponent;

public class CellSelected extends NimbusState {

	public CellSelected() {
		super(StylePropertyName.CellSelected.toString());
	}

	@Override
	protected boolean isInState(JComponent c) {
		return c instanceof CellSelectable && ((CellSelectable)c).isCellSelected();
	}
}

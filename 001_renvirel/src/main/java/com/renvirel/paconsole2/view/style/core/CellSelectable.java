/*
 * A contract for components that report and change whether their cell is selected.
 */
package com.renvirel.paconsole2.view.style.core;

public interface CellSelectable {
	boolean isCellSelected();
	void setCellSelected(boolean value);
}

/*
 * A popout grid of checkboxes for picking the loads of one load group. Each checkbox stands for a
 * load number from 1, counted left to right and then top to bottom. A click adds or removes that
 * number in the local set and writes the whole set back as CDL range text. A value from the engine
 * replaces both the set and the checkbox selection. After a replace, and whenever the popout is
 * shown, a checkbox is enabled only if the controller reports its load as assignable for this grid
 * row.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.misc.CdlRangeParser;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.popout.checkboxarray.CheckboxPopoutCell;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoadGroupEditorPopout extends CheckboxPopoutCell {

	public static EditorFactory getEditorFactory(final LoadGroupsController loadGroupsController, final int numberOfLoads) {
		return new EditorFactory() {
			@Override
			public LoadGroupEditorPopout createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
				return new LoadGroupEditorPopout(loadGroupsController, property, fieldNumber, rowNumber, numberOfLoads, zootStyle);
			}
		};
	}

	private final LoadGroupsController loadGroupsController;
	/**
	 * Load numbers currently checked; kept in step with the checkbox selection and encoded into
	 * the cell text.
	 */
	private final Set<Integer> loads = GenericTypeFactory.newHS(32);

	private final int rowNumber;

	/**
	 * Column count, also used by getLoadNumber to turn a checkbox position back into a load
	 * number.
	 */
	private final int cols;

	LoadGroupEditorPopout(LoadGroupsController loadGroupsController, Property property, int fieldNumber, int rowNumber, int numberOfLoads, @Nullable ZootStyle zootStyle) {
		super(property, fieldNumber, zootStyle);

		this.rowNumber = rowNumber;
		this.loadGroupsController = loadGroupsController;

		// Up to 16 loads use at most 4 columns and more use at most 10: 3 loads give 3 columns,
		// and 40 loads give 10 columns in 4 rows.
		if (numberOfLoads <= 16) { // 1 - 16: 4 columns
			cols = Math.min(4, numberOfLoads);
		} else { // more than 16: 10 columns
			cols = Math.min(10, numberOfLoads);
		}

		// Rows needed to hold every load at the chosen column count. For example, 10 loads in 4
		// columns gives ceil(10 / 4) = ceil(2.5) = 3 rows. No loads still gives one row.
		int rows = Math.max(1, (int) Math.ceil((double) numberOfLoads / cols));

		configureGrid(cols, rows, numberOfLoads);

		enableAssignableLoads();
	}

	@Override
	public void onCheckboxClicked(GridCellCheckbox gcc) {
		int loadNumber = getLoadNumber(gcc);

		if (gcc.isSelected()) {
			loads.add(loadNumber);
		} else {
			loads.remove(loadNumber);
		}

		// The whole set is encoded again on every click, not just the load that changed.
		updateTextFieldAndProperty(new CdlRangeParser(loads).getText());
	}

	@Override
	public void acceptEngineValueFromParent(String value) {
		// The set and the checkbox selection are both emptied first, so an empty value leaves
		// every load unchecked.
		loads.clear();
		resetAll();

		if (!value.isEmpty()) {
			CdlRangeParser cdl = new CdlRangeParser(value);
			for (int loadNumber : cdl) {
				loads.add(loadNumber);
				// Load numbers are 1-based, while the selection is given the number minus one,
				// matching the offset in getLoadNumber.
				select(loadNumber - 1);
			}
		}

		enableAssignableLoads();
	}

	@Override
	public void popoutWillShow() {
		// Assignability is asked again on each show instead of relying on the answer from
		// construction or the last engine value.
		enableAssignableLoads();
	}

	private void enableAssignableLoads() {
		Set<Integer> assignableLoads = loadGroupsController.getAssignableLoadNumbers(rowNumber);
		for (GridCellCheckbox gcc : getCheckboxes()) {
			int loadNumber = getLoadNumber(gcc);
			gcc.setEnabled(assignableLoads.contains(loadNumber));
		}
	}

	private int getLoadNumber(GridCellCheckbox gcc) {
		// With 4 columns, the checkbox at row 2, column 1 is load 2 * 4 + 1 + 1 = 10.
		return gcc.getRowNumber() * cols + gcc.getColNumber() + 1;
	}
}

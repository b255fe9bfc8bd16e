package com.renvirel.paconsole2.util.swing.popout.checkboxarray;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.misc.UnimplementedException;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellButton;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every grid cell has an associated popup.
 * <p/>
 * The popup displays an array of checkboxes, which represent boolean values
 */
public class CheckboxPopoutCell extends PopoutGridCell implements ActionListener {
	/**
	 * Initial capacity 32 matches the default 4 by 8 grid built in the constructor.
	 */
	private final List<GridCellCheckbox> checkboxes = GenericTypeFactory.newAL(32);
	private StylablePanel gridPanel;
	private int limit;

	protected CheckboxPopoutCell() {
		assert Beans.isDesignTime();
	}

	protected CheckboxPopoutCell(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
		super(property, fieldNumber, zootStyle);
		{
			StylablePanel contentPanel = new StylablePanel();
			// The default grid is 4 rows by 8 columns with a 5 pixel gap between rows.
			// configureGrid can reshape it.
			contentPanel.setLayout(new GridLayout(4, 8, 0, 5));
			setCustomEditorContent(contentPanel);
			gridPanel = contentPanel;
		}
		// limit is still 0 here, so no checkboxes are created until configureGrid supplies a
		// count.
		configure();
	}

	/**
	 * Configure the grid.
	 *
	 * @param cols the number of columns
	 * @param rows the number of rows
	 * @param maxCount the number of checkboxes to add to the grid
	 */
	public void configureGrid(int cols, int rows, int maxCount) {
		GridLayout gl = Misc.findLayoutManagerOfClass(gridPanel.getLayout(), GridLayout.class);
		gl.setColumns(cols);
		gl.setRows(rows);
		// Only rows times cols checkboxes fit, so a larger maxCount is capped. For example, 4 by 8
		// with 40 gives 32. A zero row or column count gives none.
		limit = maxCount;
		configure();
		gridPanel.revalidate();
	}

	/**
	 * Unselect all checkboxes
	 */
	public void resetAll() {
		for (GridCellButton checkbox : checkboxes) {
			checkbox.setSelected(false);
		}
	}

	/**
	 * Select a checkbox
	 *
	 * @param checkboxNumber the checkbox number, which is an index into a grid
	 */
	public void select(int checkboxNumber) {
		// Zero-based index in creation order, while labels start at 1: the checkbox labelled 1 is
		// index 0. An index outside the list throws IndexOutOfBoundsException.
		checkboxes.get(checkboxNumber).setSelected(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only checkboxes created in configure register this listener, so the source is always one
		// of them.
		onCheckboxClicked((GridCellCheckbox) e.getSource());
	}

	/**
	 * Called when the user clicks a checkbox.  Derived classes must implement this.
	 *
	 * @param checkbox the checkbox that was clicked
	 */
	protected void onCheckboxClicked(GridCellCheckbox checkbox) {
		throw new UnimplementedException("Implement me");
	}

	/**
	 * @return an unmodifiable list of the checkboxes
	 */
	protected List<GridCellCheckbox> getCheckboxes() {
		return Collections.unmodifiableList(checkboxes);
	}

	/**
	 * Rebuilds the grid from scratch in row-major order, numbered from 1. It does nothing while
	 * gridPanel is unset.
	 */
	private void configure() {
		if (gridPanel != null) {
			gridPanel.removeAll();
			checkboxes.clear();

			GridLayout gl = Misc.findLayoutManagerOfClass(gridPanel.getLayout(), GridLayout.class);
			int checkboxNumber = 1;
			for (int rowNumber = 0; rowNumber < gl.getRows(); rowNumber += 1) {
				for (int colNumber = 0; colNumber < gl.getColumns(); colNumber += 1) {
					if (checkboxNumber <= limit) {
						GridCellCheckbox checkbox = createCheckbox(rowNumber, colNumber, checkboxNumber);
						checkboxes.add(checkbox);
						gridPanel.add(checkbox);
						checkbox.addActionListener(this);
						checkbox.setEditMode(EditMode.on);
						checkboxNumber += 1;
					}
				}
			}

			gridPanel.revalidate();
		}
	}

	private static GridCellCheckbox createCheckbox(int rowNumber, int colNumber, int label) {
		GridCellCheckbox checkbox = new GridCellCheckbox(ZootStyle.checkboxRRect);
		checkbox.setRowNumber(rowNumber);
		checkbox.setColNumber(colNumber);
		// Pads to two characters, so 1 shows as " 1" and labels up to 99 line up.
		checkbox.setText(String.format("%2d", label));
		return checkbox;
	}
}

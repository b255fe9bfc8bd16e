package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Selects whole rows. A row counts as selected when its number is in selectedRows, and every cell
 * of a selected row is marked selected. The selection mode comes from the row model.
 */
public class RowSelectionModel implements GridSelectionModel
{
	final Set<Integer> selectedRows = GenericTypeFactory.newTS();

	final RowModel rowModel;

	/**
	 * The selection anchor is used to determine if the user is doing shift and/or control selection
	 * adjustment from a previous selection or not.  When the selection is cleared the anchor is set to -1.
	 */
	private int rowSelectionAnchor = -1;

	private static final FormattingLogger log = Debug.getLog(RowSelectionModel.class);

	public RowSelectionModel(RowModel rowModel)
	{
		this.rowModel = rowModel;
	}

	@Override
	public Set<Integer> getSelectedRows()
	{
		// Return a copy so callers can't change the selection

		return GenericTypeFactory.newHS(selectedRows);
	}

	@Override
	public void setRowSelected(int rowNumber, boolean isSelected)
	{
		// Row and cell selection state are changed only on the event thread.
		mustBeEventThread();

		if (isSelected)
		{
			selectedRows.add(rowNumber);
		}
		else
		{
			selectedRows.remove(rowNumber);
		}

		// Set the cell selection for each cell in the row

		for (GridCell<?> cell : rowModel.getRow(rowNumber))
		{
			// Cells already in the wanted state are left alone, so setCellSelected is called only
			// on cells that change.
			if (isSelected != cell.isCellSelected())
			{
				cell.setCellSelected(isSelected);
			}
		}
	}

	@Override
	public void setCellSelected(GridCell<?> cell, boolean isSelected)
	{
		// Cell selection not supported by this model; just log a warning

		log.warn(null, "RowSelectionModel does not support setCellSelected method");
	}

	@Override
	public void setRowSelections(Integer ... rowNumbers)
	{
		// Duplicate row numbers collapse into one entry of the set.
		setRowSelections(GenericTypeFactory.newHS(Arrays.asList(rowNumbers)));
	}

	@Override
	public void setRowSelections(Set<Integer> rowNumbers)
	{
		mustBeEventThread();

		// Clearing first also drops selected numbers at or beyond the row count, which the loop
		// below never reaches.
		clearRowSelections();

		// Set the row selection based on the passed set, cleaning up the selection list and make sure
		// the row selected boolean and each cell is set to match

		for (int i = 0 ; i < rowModel.getSize() ; i++)
		{
			// Requested numbers outside 0 to size minus one are ignored.
			boolean isRowSelected = rowNumbers.contains(i);

			setRowSelected(i, isRowSelected);

			if (isRowSelected)
			{
				selectedRows.add(i);
			}
		}
	}

	@Override
	public boolean isRowSelectEnabled()
	{
		return true;
	}

	@Override
	public void handleMouseClick(GridCell<?> cell, boolean isControlDown, boolean isShiftDown, List<GridCellSelectListener> cellSelectListeners)
	{
		// Listeners are notified on every click except in selection mode none.
		if (adjustRowSelection(cell, isControlDown, isShiftDown))
		{
			fireEvent(cell, cellSelectListeners);
		}
	}

	@Override
	public void clear()
	{
		clearRowSelections();

		rowSelectionAnchor = -1;

		// Make sure none of the row cells are highlighted

		for (int i = 0 ; i < rowModel.getSize() ; i++)
		{
			for (GridCell<?> cell : rowModel.getRow(i))
			{
				if (cell.isCellSelected())
				{
					cell.setCellSelected(false);
				}
			}
		}
	}

	void fireEvent(GridCell<?> cell, List<GridCellSelectListener> cellSelectListeners)
	{
		GridCellSelectionEvent event = new GridCellSelectionEvent(cell, selectedRows);

		List<GridCellSelectListener> copy = GenericTypeFactory.newLL(cellSelectListeners);

		for (GridCellSelectListener listener : copy)
		{
			listener.handleGridCellSelectionEvent(event);
		}
	}

	void mustBeEventThread()
	{
		AppController.mustBeEventThread(getClass());
	}

	/**
	 * Adjust the row selection based on the mode (single selection, single interval, multiple interval).
	 * Return true if the selection was changed, else false.
	 * @param cell The cell to adjust selection in the row
	 * @return true if adjustment was made
	 */
	private boolean adjustRowSelection(GridCell<?> cell, boolean isControlDown, boolean isShiftDown)
	{
		int rowNumber = cell.getRowNumber();

		// With no selection mode, bail
		switch (rowModel.getSelectionMode())
		{
			case none:
				return false;

			case singleSelection:
				doSingleRowSelect(isControlDown, rowNumber);
				break;

			case singleInterval:
				doSingleRowInterval(isControlDown, isShiftDown, rowNumber);
				break;

			case multipleInterval:
				doMultiRowInterval(isControlDown, isShiftDown, rowNumber);
				break;

			// An unlisted mode changes nothing but still reports true.
			default:
				break;
		}

		return true;
	}

	/**
	 * Leaves the clicked row as the only selected row, with the anchor on it. A control-click on
	 * the anchor row deselects it and leaves no anchor.
	 */
	private void doSingleRowSelect(boolean isControlDown, int rowNumber)
	{
		// Clear the row selections regardless of control key position

		clearRowSelections();

		// With control down on the anchor row, reset the anchor

		if (isControlDown && rowNumber == rowSelectionAnchor)
		{
			rowSelectionAnchor = -1;
		}

		else
		{
			// Click on a new row; set the anchor for later selection and add it as a selected cell

			rowSelectionAnchor = rowNumber;

			selectedRows.add(rowNumber);

			setRowSelectionInterval(rowNumber, rowNumber);
		}
	}

	private void doSingleRowInterval(boolean isControlDown, boolean isShiftDown, int rowNumber)
	{
		// Without an anchor, intervals start at row 0. A shift-click on row 4 with nothing
		// selected selects rows 0 to 4.
		int anchorRow = rowSelectionAnchor;

		if (rowSelectionAnchor == -1)
		{
			// No row has been selected

			anchorRow = 0;
		}

		if (isControlDown)
		{
			if (selectedRows.contains(rowNumber))
			{
				// Toggle row out of the row interval

				if (rowNumber > 0)
				{
					// Control-clicking a selected row cuts the interval off just before it. With
					// the anchor on row 2 and rows 2 to 6 selected, a control-click on row 5
					// leaves rows 2 to 4.
					setRowSelectionInterval(anchorRow, rowNumber - 1);
				}
				else
				{
					// Row 0 has no row above it, so the interval ends at row 1 instead.
					setRowSelectionInterval(anchorRow, rowNumber + 1);
				}
			}
			else if (selectedRows.isEmpty() || selectedRows.contains(rowNumber - 1) || selectedRows.contains(rowNumber + 1))
			{
				addRowSelectionInterval(rowNumber, rowNumber);
			}
		}
		else if (isShiftDown)
		{
			// The anchor is passed first, so it stays where it was while the other end follows the
			// click.
			setRowSelectionInterval(anchorRow, rowNumber);
		}
		else
		{
			// A plain click selects just this row and makes it the new anchor.
			setRowSelectionInterval(rowNumber, rowNumber);
		}
	}

	private void doMultiRowInterval(boolean isControlDown, boolean isShiftDown, int rowNumber)
	{
		int anchorRow = rowSelectionAnchor;

		if (rowSelectionAnchor == -1)
		{
			// No row has been selected

			anchorRow = 0;
		}

		if (isControlDown)
		{
			// Control-click toggles one row without moving the anchor, so this mode allows gaps in
			// the selection.
			if (selectedRows.contains(rowNumber))
			{
				// Toggle row out of the row interval

				removeRowSelectionInterval(rowNumber, rowNumber);
			}
			else
			{
				addRowSelectionInterval(rowNumber, rowNumber);
			}
		}
		else if (isShiftDown)
		{
			setRowSelectionInterval(anchorRow, rowNumber);
		}
		else
		{
			setRowSelectionInterval(rowNumber, rowNumber);
		}
	}

	private void addRowSelectionInterval(int row0, int row1)
	{
		// Add the rows to the selection, force the cells in the rows to be selected

		int start = Math.min(row0, row1);
		// Arguments may come in either order: (5, 2) covers rows 2 to 5.
		int end = Math.max(row0, row1);

		for (int i = start ; i <= end ; i++)
		{
			// Rows already selected are skipped, leaving their cells untouched.
			if (!selectedRows.contains(i))
			{
				for (GridCell<?> cell : rowModel.getRow(i))
				{
					if (!cell.isCellSelected())
					{
						cell.setCellSelected(true);
					}
				}
				selectedRows.add(i);
			}
		}
	}

	private void removeRowSelectionInterval(int row0, int row1)
	{
		// Remove the rows from the selection, force the cells in the rows to be deselected

		int start = Math.min(row0, row1);
		int end = Math.max(row0, row1);

		for (int i = start ; i <= end ; i++)
		{
			for (GridCell<?> cell : rowModel.getRow(i))
			{
				if (cell.isCellSelected())
				{
					cell.setCellSelected(false);
				}
			}
			selectedRows.remove(i);
		}
	}

	private void setRowSelectionInterval(int row0, int row1)
	{
		clearRowSelections();

		addRowSelectionInterval(row0, row1);

		// The anchor becomes the first argument, not the lower bound.
		rowSelectionAnchor = row0;
	}

	/**
	 * Deselect each row on the row selected list.  Also deselect each cell in the row.
	 * Finally, clear the list.
	 */
	private void clearRowSelections()
	{
		for (int rowNumber : selectedRows)
		{
			// Numbers at or past the current row count are never passed to getRow. They are still
			// dropped by the clear below.
			if (rowNumber < rowModel.getSize())
			{
				for (GridCell<?> cell : rowModel.getRow(rowNumber))
				{
					cell.setCellSelected(false);
				}
			}
		}

		// Clear the row list

		selectedRows.clear();
	}
}

package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A list of grid rows that sorts itself when a column header is clicked.
 */
class SortableRowList extends MouseAdapter implements Iterable<List<GridCell<?>>>
{
	private static final FormattingLogger log = Debug.getLog(SortableRowList.class);

	private final Collator collator = Collator.getInstance();

	private final ArrayList<List<GridCell<?>>> rows = GenericTypeFactory.newAL(8);

	private final AbstractGridModel<?> gridModel;

	/**
	 * Text order is used until a header is clicked, and sortColumn starts at 0.
	 */
	private RowCompararator comparator = new StringComparator();

	/**
	 * The previous column header clicked.  Used to determine which sort icon to clear.
	 */
	private HasImage prevClickedCell;

	/**
	 * Flag indicating sorting is enabled.
	 */
	private boolean sortingEnabled = true;

	/**
	 * The sort direction:  asc or desc.
	 */
	private boolean ascending = true;

	/**
	 * The column name currently sorting on
	 */
	private i18n colName;

	/**
	 * The column number currently being sorted
	 */
	private int sortColumn;

	SortableRowList(AbstractGridModel<?> gridModel)
	{
		this.gridModel = gridModel;
	}

	/**
	 * @return the sortingEnabled
	 */
	public boolean isSortingEnabled()
	{
		return sortingEnabled;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (sortingEnabled)
		{
			// Get the column header being clicked on

			HasCellName component = (HasCellName) e.getComponent();

			if (component == null)
			{
				log.warn(null, "RowSort received a mouse click with no component");
				return;
			}

			i18n cellName = component.getCellName();

			if (cellName == null)
			{
				log.warn(null, "RowSort received a mouse click with no cell name");
				return;
			}

			// A second click on the same header flips the direction. A new header starts
			// ascending, with a comparator chosen for that column's data type.
			if (colName == cellName)
			{
				ascending = !ascending;
			}
			else
			{
				colName = cellName;
				ascending = true;
				sortColumn = gridModel.getColNumber(colName);
				comparator = getSortComparator(gridModel.getSortType(colName));
			}

			changeSortIcon(e);

			// Sort the rows via the set comparator

			comparator.reset();
			Collections.sort(rows, comparator);
		}
	}

	@Override
	public Iterator<List<GridCell<?>>> iterator()
	{
		// Callers get a read-only view. Changes go through add, set and remove.
		return Collections.unmodifiableList(rows).iterator();
	}

	public void clear()
	{
		rows.clear();
		// Empties the empty-row set so it no longer holds the removed rows.
		comparator.reset();
	}

	public boolean isEmpty()
	{
		return rows.isEmpty();
	}

	public int size()
	{
		return rows.size();
	}

	public void set(int rowNumber, List<GridCell<?>> row)
	{
		rows.set(rowNumber, row);
	}

	public void add(@NotNull List<GridCell<?>> row)
	{
		rows.add(row);
	}

	public void remove(int rowNumber)
	{
		rows.remove(rowNumber);
	}

	public List<GridCell<?>> get(int rowNumber)
	{
		return rows.get(rowNumber);
	}

	/**
	 * @param sortingEnabled the sortingEnabled to set
	 */
	void setSortingEnabled(boolean sortingEnabled)
	{
		this.sortingEnabled = sortingEnabled;
	}

	private void changeSortIcon(MouseEvent e)
	{
		Component component = e.getComponent();

		if (component instanceof HasImage)
		{
			HasImage c = (HasImage) component;

			if (prevClickedCell == null)
			{
				prevClickedCell = c;
			}
			else if (!prevClickedCell.equals(c))
			{
				// Clear the sort icon of the previously clicked header
				prevClickedCell.setImageName(StylePropertyName.defaultImg, null);
				prevClickedCell = c;
			}
			if (ascending)
			{
				c.setImageName(StylePropertyName.defaultImg, ImageName.ArrowUpSmall);
			}
			else
			{
				c.setImageName(StylePropertyName.defaultImg, ImageName.ArrowDownSmall);
			}

			prevClickedCell = c;
		}
	}

	private RowCompararator getSortComparator(CellDataType sortType)
	{
		switch (sortType)
		{
			case enumIntegerType:
			case byteType:
			case integerType:
			case doubleType:
			case _rowNumber:
				// Numeric kinds, including the row number column, compare as numbers.
				return new IntegerComparator();

			// Use String compare by default
			case unknownType:
			case stringType:
			case enumStringType:
			case sqlBooleanType:
			case _rowStatusBoolean:
			case _passwordType:
			case _ipaddress:
			case _ip6address:
			case _deviceChooser:
				return new StringComparator();

			case dateType:
			case dateTimeType:
			case _timeOfDayType:
			case _dateTimeTypeUtc:
				return new DateComparator();

			default:
				return new StringComparator();
		}
	}

	private abstract class RowCompararator implements Comparator<List<GridCell<?>>>
	{
		private final Set<List<GridCell<?>>> emptyRows = GenericTypeFactory.newHS(1);

		/**
		 * Return the comparison of the sort column.  Returns 0 if equal, a positive value if row 1 sorts after row 2,
		 * or a negative value if row 2 sorts after row 1.
		 */
		@Override
		public int compare(List<GridCell<?>> row1, List<GridCell<?>> row2)
		{
			try
			{
				// Sort empty rows to the bottom of the list

				if (emptyRows.contains(row1))
				{
					if (emptyRows.contains(row2))
					{
						return 0;
					}

					return 1;
				}

				if (emptyRows.contains(row2))
				{
					return -1;
				}

				// Descending order swaps the arguments instead of negating the result.
				List<GridCell<?>> rowA = ascending ? row1 : row2;
				List<GridCell<?>> rowB = ascending ? row2 : row1;

				String cellA = rowA.isEmpty() ? "" : rowA.get(sortColumn).getCellContents();
				String cellB = rowB.isEmpty() ? "" : rowB.get(sortColumn).getCellContents();

				return compareCells(cellA, cellB);
			}
			catch (IndexOutOfBoundsException e)
			{
				// A row too short for the sort column is logged and compares as equal.
				log.unexpectedWarn(e);
			}

			return 0;
		}

		abstract int compareCells(String cellA, String cellB);

		void reset()
		{
			// First find any 'empty' rows so that they can be sorted to the bottom, regardless of sort style

			emptyRows.clear();
			// Every row starts out as empty and leaves the set at its first cell with non-empty
			// contents. A row with no cells stays in it.
			emptyRows.addAll(rows);

			for (List<GridCell<?>> row : rows)
			{
				for (GridCell<?> cell : row)
				{
					if (!cell.getCellContents().isEmpty())
					{
						// A non-empty cell means the row is not empty

						emptyRows.remove(row);
						break;
					}
				}
			}
		}
	}

	class IntegerComparator extends RowCompararator
	{
		@Override
		int compareCells(String cellA, String cellB)
		{
			// A numeric compare puts "10" after "9", where a text compare would put it first.
			// Blank cells sort after cells that hold a number.
			if (cellA.isEmpty() || cellB.isEmpty())
			{
				return Boolean.compare(cellA.isEmpty(), cellB.isEmpty());
			}
			return Double.valueOf(cellA).compareTo(Double.valueOf(cellB));
		}
	}

	class StringComparator extends RowCompararator
	{
		@Override
		int compareCells(String cellA, String cellB)
		{
			// The collator orders text by the default locale's rules rather than by char codes.
			return collator.compare(cellA, cellB);
		}
	}

	class DateComparator extends RowCompararator
	{
		private final DateTimeFormatter df = new DateTimeFormatter();

		@Override
		int compareCells(String cellA, String cellB)
		{
			// Both cells are parsed as locale date-times so they compare in time order, not as
			// text.
			return df.parseLocaleDateTime(cellA).compareTo(df.parseLocaleDateTime(cellB));
		}
	}
}

/*
 * Holds the grid's rows as lists of GridCell and keeps each row as wide as the column model says.
 * It keeps each cell's row and column numbers in step with its position. Rows grow with dummy
 * editor cells, shrink by removal, and can be hidden; hidden row numbers shift down when an
 * earlier row is removed. Each cell placed in a row is hooked to a CellSelector, which turns mouse
 * presses into calls on the current selection strategy, a row-based or cell-based
 * GridSelectionModel that can be swapped at run time. Most mutators require the event thread, and
 * until onColModelChanged runs, new rows have no cells.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class RowModel extends AbstractGridModel<RowCellFactory> {

    private static final FormattingLogger log = Debug.getLog(RowModel.class);
    private final List<GridCellSelectListener> cellSelectListeners = GenericTypeFactory.newLL();
    /**
     * Holds the numbers of hidden rows; removeOneRow renumbers them so they keep naming the same
     * rows.
     */
    private final Set<Integer> hiddenRows = GenericTypeFactory.newHS(1);
    private final CellSelector cellSelector;
    /**
     * Holds the sort type for each column key. getSortType fills it lazily and only clearRows
     * empties it.
     */
    @NotNull private final Map<i18n, CellDataType> sortTypes = GenericTypeFactory.newHM(1);
    private final ColModel colModel;
    /**
     * setRowSelectionEnabled swaps this between RowSelectionModel and CellSelectionModel, and
     * every selection call delegates to it.
     */
    @NotNull private GridSelectionModel selectionModel; // Strategy pattern
    /**
     * Number of cells per row. It is 0 until onColModelChanged first runs and at least 1 after
     * that.
     */
    private int colCount;
    /**
     * Once hackDisableSelections sets this, mouse presses never reach the selection model; nothing
     * here resets it.
     */
    private boolean mouseDisabled;

    public RowModel(ColModel colModel) {
        super(new RowCellFactory());
        this.colModel = colModel;
        // Row selection is the starting strategy, so isRowSelectionEnabled is true for a new
        // model.
        selectionModel = new RowSelectionModel(this);
        cellSelector = new CellSelector();
        colModel.addMouseListener(rows);
    }

    public boolean isRowSelectionEnabled() {
        // Any strategy other than CellSelectionModel counts as row selection.
        return !(selectionModel instanceof CellSelectionModel);
    }

    public void setRowSelectionEnabled(boolean rowSelectionEnabled) {
        // The strategy is replaced only when the setting really changes, and a fresh strategy
        // object takes the old one's place.
        if (rowSelectionEnabled != selectionModel.isRowSelectEnabled()) {
            if (rowSelectionEnabled) {
                selectionModel = new RowSelectionModel(this);
            } else {
                selectionModel = new CellSelectionModel(this);
            }
        }
    }

    @Override
    public void setSelectionMode(@NotNull GridSelectionMode selectionMode) {
        super.setSelectionMode(selectionMode);
        if (selectionMode == GridSelectionMode.none) {
            // Clear out selections since the selection mode changed to 'none'
            selectionModel.clear();
        }
    }

    //<editor-fold desc="Model manipulation">
    public void clearRows() {
        mustBeEventThread();
        // Do nothing if there is nothing to do
        if (!rows.isEmpty()) {
            // Selections, rows, hidden rows and sort types are all reset together. The row count
            // is logged before the rows are cleared.
            log.info(null, "Clearing %d rows from rowModel", getSize());
            selectionModel.clear();
            rows.clear();
            hiddenRows.clear();
            sortTypes.clear();
        }
    }

    public void eraseRow(int rowNumber) {
        // Out-of-range row numbers are ignored. The row keeps its list object but is refilled with
        // colCount dummy editors, numbered from 0 as they are appended.
        if (rowNumber < rows.size()) {
            List<GridCell<?>> row = rows.get(rowNumber);
            row.clear();
            for (int colNumber = 0; colNumber < colCount; colNumber++) {
                addCellToRow(row, rowNumber, row.size(), CellFactory.createDummyEditor());
            }
        }
    }


    public void setSize(int rowCount) {
        mustBeEventThread();
        // Growing appends rows of dummy editors. Shrinking removes rows from the end, so no other
        // row is renumbered. updateRows then pads or trims every row to colCount.
        if (rowCount != rows.size()) {
            while (rows.size() < rowCount) {
                rows.add(createEmptyRow(rows.size()));
            }
            while (rows.size() > rowCount) {
                int rowNumber = rows.size() - 1;
                removeOneRow(rowNumber);
                // After the last row is removed nothing shifts, so that row's own hidden entry is
                // dropped here.
                hiddenRows.remove(rowNumber);
            }
            updateRows();
        }

    }

    @Override
    public int getSize() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public void put(int rowNumber, int colNumber, @NotNull GridCell<?> cell) {
        mustBeEventThread();
        // Rows up to rowNumber are created as needed; for example, put(4, ...) on a model with 2
        // rows first adds rows 2, 3 and 4.
        int rowCount = rowNumber + 1;
        while (rowCount > rows.size()) {
            rows.add(createEmptyRow(rows.size()));
        }
        addCellToRow(rows.get(rowNumber), rowNumber, colNumber, cell);
    }

    public void addOrReplace(int rowNumber, List<GridCell<?>> row) {
        mustBeEventThread();
        assert rowNumber <= rows.size() : "I don't support sparse population";
        if (rowNumber >= rows.size()) {
            rows.add(row);
        } else {
            rows.set(rowNumber, row);
        }
        // Column numbers advance by each cell's span, so spans 2 and 1 give column numbers 0 and
        // 2. Unlike createEmptyRow, this row is not padded to colCount.
        int colNumber = 0;
        for (GridCell<?> cell : row) {
            cell.asComponent().setVisible(colModel.isVisibleCol(colNumber));
            cellSelector.hook(cell);
            installMouseListeners(cell.asComponent());
            cell.setRowNumber(rowNumber);
            cell.setColNumber(colNumber);
            colNumber += cell.getColSpan();
        }
    }

    public void removeHiddenRows() {
        // Pass a copy, removeRows() empties hiddenRows before reading its argument
        removeRows(GenericTypeFactory.newAL(hiddenRows));
    }

    public void removeRows(Collection<Integer> rowNumbers) {
        mustBeEventThread();
        // Removed rows lose their hidden flag first; removeOneRow then shifts the remaining hidden
        // numbers.
        hiddenRows.removeAll(rowNumbers);

        // Normalize into a sorted list of rows
        List<Integer> normalized = GenericTypeFactory.newAL(rowNumbers);
        Collections.sort(normalized);

        // Since the indices all move down, do an 'adjustment' on elements 1 on up.  For example:
        // Sorted rowNumbers: 2, 5, 7, 11.  Adjusted: 2, 5 - 1, 7 - 2, 11 - 3
        for (int i = 1; i < normalized.size(); i++) {
            int n = normalized.get(i);
            normalized.set(i, n - i);
        }

        // Normalized gives us the correct index to remove
        for (int i : normalized) {
            removeOneRow(i);
        }
    }

    public void removeRow(int rowNumber) {
        mustBeEventThread();
        if (rowNumber < rows.size()) {
            hiddenRows.remove(rowNumber);
            removeOneRow(rowNumber);
        }
    }

    @Override
    public GridCell<?> get(int rowNumber, int colNumber) {
        mustBeEventThread();
        // Returns null for a negative column, a row past the end, or a column past the end of its
        // row.
        if (colNumber >= 0) {
            if (rowNumber < rows.size()) {
                List<GridCell<?>> row = rows.get(rowNumber);
                if (colNumber >= row.size()) {
                    return null;
                }
                if (colNumber < row.size()) {
                    return row.get(colNumber);
                }
            }
        }
        return null;
    }

    //</editor-fold>

    //<editor-fold desc="Listeners">
    public void addGridCellSelectListener(@NotNull GridCellSelectListener cellSelectListener) {
        // Duplicates are ignored, so each listener appears once in the list handed to the
        // selection model.
        if (!cellSelectListeners.contains(cellSelectListener)) {
                cellSelectListeners.add(cellSelectListener);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Callbacks">
    public void onColModelChanged() {
        mustBeEventThread();
        // At least one column is kept, so an empty column model still leaves one dummy cell per
        // row; a size of 0 gives colCount 1.
        int boundedNewSize = Math.max(1, colModel.getSize());
        if (colCount != boundedNewSize) {
            // Ensure number of columns in this model matches the number in colModel
            colCount = boundedNewSize;
            // This runs only when the count changes, and it pads or trims every existing row.
            updateRows();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Row selection">
    public void setRowSelections(Set<Integer> idxes) {
        selectionModel.setRowSelections(idxes);
    }

    public void setRowSelections(Integer... idxes) {
        selectionModel.setRowSelections(idxes);
    }

    public void clearSelections() {
        selectionModel.clear();
    }

    public void setRowSelected(int idx, boolean selected) {
        selectionModel.setRowSelected(idx, selected);
    }

    @NotNull public Set<Integer> getSelectedRows() {
        // This only warns; the current strategy's answer is still returned.
        if (!isRowSelectionEnabled()) {
            log.warn(null, "Cannot get selected rows when row selection is not enabled");
        }
        return selectionModel.getSelectedRows();
    }

    //</editor-fold>

    public boolean isRowVisible(int rowNumber) {
        // A row is visible unless its number is in hiddenRows.
        return !hiddenRows.contains(rowNumber);
    }

    public void setRowsVisible(Set<Integer> rowNumbers, boolean visible) {
        if (visible) {
            hiddenRows.removeAll(rowNumbers);
        } else {
            hiddenRows.addAll(rowNumbers);
        }
        // Each row number must exist in rows.
        for (int rowNumber : rowNumbers) {
            for (GridCell<?> cell : rows.get(rowNumber)) {
                JComponent c = cell.asComponent();
                // This is true only when the cell's current visibility differs from the target.
                // !isVisible() equals visible exactly when the cell is hidden and should show, or
                // is shown and should hide.
                if (!c.isVisible() == visible) {
                    c.setVisible(visible);
                }
            }
        }
    }

    public void setRowVisible(int rowNumber, boolean visible) {
        if (visible) {
            hiddenRows.remove(rowNumber);
        } else {
            hiddenRows.add(rowNumber);
        }
        // Single-row form of setRowsVisible, with the same hidden-set update and visibility check.
        for (GridCell<?> cell : rows.get(rowNumber)) {
            JComponent c = cell.asComponent();
            if (!c.isVisible() == visible) {
                c.setVisible(visible);
            }
        }
    }

    public List<GridCell<?>> getRow(int rowNumber) {
        // Callers get a read-only view backed by the live row, so later changes to the row show
        // through it.
        return Collections.unmodifiableList(rows.get(rowNumber));
    }

    @NotNull public i18n getColName(int colNumber) {
        return colModel.getColName(colNumber);
    }

    @Override
    public int getColNumber(i18n key) {
        return colModel.getColNumber(key);
    }

    public void setCellSelected(int rowNumber, int colNumber, boolean selected) {
        GridCell<?> cell = get(rowNumber, colNumber);
        // Does nothing when get returns null for an out-of-range position.
        if (cell != null) {
            selectionModel.setCellSelected(cell, selected);
        }
    }

    @Override
    @NotNull CellDataType getSortType(i18n key) {
        // Unknown keys default to stringType and are stored, so later calls return the same type
        // until clearRows.
        CellDataType type = sortTypes.get(key);
        if (type == null) {
            sortTypes.put(key, type = CellDataType.stringType);
        }
        return type;
    }

    //<editor-fold desc="helpers">

    private void updateRows() {
        // Pads each row with dummy editors up to colCount and trims extra cells from the end. With
        // colCount 3, a 1-cell row becomes 3 cells and a 5-cell row becomes 3.
        for (int rowNumber = 0; rowNumber < rows.size(); rowNumber++) {
            List<GridCell<?>> row = rows.get(rowNumber);
            while (row.size() < colCount) {
                int colNumber = row.size();
                GridCell<?> cell = CellFactory.createDummyEditor();
                addCellToRow(row, rowNumber, colNumber, cell);
            }
            while (row.size() > colCount) {
                row.remove(row.size() - 1);
            }
        }
    }

    private List<GridCell<?>> createEmptyRow(int rowNumber) {
        // With colCount 0 the row starts empty.
        List<GridCell<?>> row = new ArrayList<>(colCount);
        for (int colNumber = 0; colNumber < colCount; colNumber++) {
            addCellToRow(row, rowNumber, colNumber, CellFactory.createDummyEditor());
        }
        return row;
    }

    public void hackDisableSelections() {
        mouseDisabled = true;
    }

    // Note: This procedure explicitly does NOT adjust row or column span.
    private void addCellToRow(List<GridCell<?>> row, int rowNumber, int colNumber, GridCell<?> cell) {
        // Visibility follows the column model for the given column number; hiddenRows is not
        // consulted here.
        cell.asComponent().setVisible(colModel.isVisibleCol(colNumber));
        cellSelector.hook(cell);
        installMouseListeners(cell.asComponent());
        cell.setRowNumber(rowNumber);
        cell.setColNumber(colNumber);
        // This must be a put-"ish" operation into the list.  It isn't guaranteed that the column number is going to be
        // simply tacked on to the end of the column.
        if (colNumber < row.size()) {
            // Past the end, the cell is appended at row.size() but keeps the given column number.
            // For a 2-cell row and colNumber 4, it is stored at index 2 and numbered 4.
            row.set(colNumber, cell);
        } else {
            row.add(cell);
        }
    }

    private void removeOneRow(int rowNumber) {
        // Hidden numbers above the removed row drop by 1, so hidden {1, 6} becomes {1, 5} after
        // row 4 is removed. An entry equal to the removed row is kept as is, which is why the
        // callers drop it themselves.
        rows.remove(rowNumber);
        List<Integer> hiddenBefore = new ArrayList<>(hiddenRows);
        hiddenRows.clear();
        for (int hidden : hiddenBefore) {
            hiddenRows.add(hidden > rowNumber ? hidden - 1 : hidden);
        }
        // Cells in later rows get their new row numbers; column numbers are left untouched.
        for (; rowNumber < rows.size(); rowNumber++) {
            List<GridCell<?>> row = rows.get(rowNumber);
            for (GridCell<?> cell : row) {
                cell.setRowNumber(rowNumber);
            }
        }
        // Hands the strategy its own current selection back once rows have shifted; how that set
        // is reconciled is up to the strategy.
        selectionModel.setRowSelections(selectionModel.getSelectedRows());
    }

    //</editor-fold>

    //<editor-fold desc="Internal classes">
    class CellSelector extends MouseAdapter implements HierarchyListener {
        @Override
        public void mousePressed(MouseEvent e) {
            if (!mouseDisabled) {
                // The event source must itself be the GridCell, since the listener is added to
                // cell.asComponent().
                GridCell<?> cell = (GridCell<?>) e.getSource();

                // Ctrl and shift are read from the event's modifier mask and passed along with the
                // listener list.
                boolean ctrl = (e.getModifiers() & InputEvent.CTRL_MASK) != 0;
                boolean shift = (e.getModifiers() & InputEvent.SHIFT_MASK) != 0;

                selectionModel.handleMouseClick(cell, ctrl, shift, cellSelectListeners);
            }
        }

        @Override
        public void hierarchyChanged(HierarchyEvent event) {
            JComponent c = (JComponent) event.getComponent();
            // Only parent changes are handled.
            if ((event.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                // Check that the component is still attached to a grid
                Container ct = c;
                // Walks up the parents until it reaches a Grid or the top. The listeners are
                // removed only when the cell is still inside a Grid that has no window ancestor; a
                // cell with no Grid ancestor keeps them.
                while (ct != null && !(ct instanceof Grid)) {
                    ct = ct.getParent();
                }
                // Check if there is a window ancestor
                if (ct != null && SwingUtilities.getWindowAncestor(c) == null) {
                    // Detach from the object
                    c.removeMouseListener(this);
                    c.removeHierarchyListener(this);
                }
            }
        }

        void hook(GridCell<?> cell) {
            // Each call adds both listeners to the cell, and both addCellToRow and addOrReplace
            // call it.
            cell.asComponent().addMouseListener(cellSelector);
            cell.asComponent().addHierarchyListener(this);
        }
    }

    //</editor-fold>
}

/*
 * Aligns column widths across every registered Grid. alignGrid rebuilds one list per column number
 * from each grid's header row and body rows. It then finds the widest preferred width among
 * single-span cells whose parent is visible, and assigns that width as the preferred and minimum
 * width of each visible single-span cell in that column. Grids that share an aligner therefore end
 * up with matching column widths.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;

import java.awt.Container;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/** Mass-align table cells based on what's visible in Grid(s). */
public class GridAligner {
    /**
     * Keyed by cell; a cell whose recorded width already equals the new widest value is left
     * untouched.
     */
    private final Map<GridCell<?>, Integer> pwCache = GenericTypeFactory.newHM(1); // Last preferred widths we assigned
    /**
     * Index i holds every cell at column i from all grids, header cells included.
     */
    private final List<List<GridCell<?>>> cols = GenericTypeFactory.newLL();
    private final List<Grid> grids = GenericTypeFactory.newLL();

    public void add(Grid grid) {
        // Duplicates are ignored, so each grid is measured once per pass.
        if (!grids.contains(grid))
            grids.add(grid);
    }
    public void alignGrid() {
        cols.clear();
        pwCache.clear();
        for (Grid grid : grids) {
            ColModel colModel = grid.getColHeader().getModel();
            RowModel rowModel = grid.getRowHeader().getModel();
            // Grids without columns contribute nothing.
            if (!colModel.isEmpty())
                resetSizesAndFillCols(rowModel, colModel);
        }
        alignSingleCells(); // Set and remember widths for cells that fill only one column
    }
    void unhook() { // Release references to cells and grids
        pwCache.clear();
        cols.clear();
        grids.clear();
    }
    // For alignSingleCells
    /** Populates {@code cols}, a model indexed the same as the tables we align */
    private void resetSizesAndFillCols(RowModel rowModel, ColModel colModel) {
        int colCount = colModel.getSize();
        for (int colNumber = 0; colNumber < colCount; colNumber++) {
            reset(colModel, 0, colNumber);
            int rowCount = rowModel.getSize();
            for (int rowNumber = 0; rowNumber < rowCount; rowNumber++)
                reset(rowModel, rowNumber, colNumber);
        }
    }
    private void reset(AbstractGridModel<?> model, int rowNumber, int colNumber) {
        GridCell<?> cell = model.get(rowNumber, colNumber);
        List<GridCell<?>> col;
        // Columns are visited from 0 upward, so a new list is appended exactly when colNumber
        // reaches the current count.
        if (colNumber >= cols.size())
            cols.add(col = GenericTypeFactory.newLL());
        else
            col = cols.get(colNumber);
        if (cell != null)
            col.add(cell);
        else
            col.add(new GridCellLabel()); // It doesn't matter what kind
    }
    private void alignSingleCells() {
        for (List<GridCell<?>> col : cols) {
            int widest = -1;
            for (GridCell<?> cell : col) {
                widest = Math.max(widest, getPreferredWidth(cell));
            }
            for (GridCell<?> cell : col) {
                assignWidest(cell, widest);
            }
        }
    }
    private static int getPreferredWidth(@NotNull GridCell< ?> cell) {
        JComponent jc = cell.asComponent();
        // Cells that span several columns, and cells whose parent is absent or hidden, return -1
        // so they don't set the column's width.
        if (cell.getColSpan() == 1 && jc.getParent() != null && jc.getParent().isVisible())
            return jc.getPreferredSize().width;
        return -1;
    }
    private void assignWidest(@NotNull GridCell<?> cell, int widest) {
        if (cell.getColSpan() == 1) {
            JComponent jc = cell.asComponent();
            Integer was = pwCache.get(cell);
            if (jc.isVisible() && (was == null || was != widest)) {
                Dimension ps = jc.getPreferredSize();
                ps.width = widest;
                pwCache.put(cell, widest);
                jc.setPreferredSize(ps);
                jc.setMinimumSize(ps);
                jc.revalidate();
                // revalidate on a validate root stops at that component, so its parent is
                // revalidated too in order to pick up the new size.
                if (jc.isValidateRoot()) {
                    Container p = jc.getParent();
                    if (p != null)
                        ((JComponent)p).revalidate();
                }
            }
        }
    }
}

/*
 * Carries the clicked cell together with either a set of selected row numbers or a list of
 * selected cells, depending on the constructor used; the other list stays empty. Both inputs are
 * copied into new lists, and the getters hand them out as unmodifiable views.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GridCellSelectionEvent {
    private final List<GridCell<?>> selectedCells;
    private final List<Integer> selectedRows;
    @NotNull
    private final GridCell<?> cell;

    public GridCellSelectionEvent(@NotNull GridCell<?> cell, Set<Integer> selectedRows) {
        this.cell = cell;
        // Rows are copied in the set's iteration order.
        this.selectedRows = GenericTypeFactory.newAL(selectedRows);
        selectedCells = Collections.emptyList();
    }
    public GridCellSelectionEvent(@NotNull GridCell<?> cell, List<GridCell<?>> selectedCells) {
        this.cell = cell;
        this.selectedCells = GenericTypeFactory.newAL(selectedCells);
        selectedRows = Collections.emptyList();
    }
    public List<Integer> getSelectedRows() {
        return Collections.unmodifiableList(selectedRows);
    }
    public List<GridCell<?>> getSelectedCells() {
        return Collections.unmodifiableList(selectedCells);
    }
    /** @return the clicked GridCell */
    @NotNull
    public GridCell<?> getClickedCell() {
        return cell;
    }
}

/*
 * Selection strategy that RowModel delegates to. It is swapped between row-based and cell-based
 * implementations and receives mouse clicks with their ctrl and shift state.
 */
package com.renvirel.paconsole2.util.swing.grid;

import java.util.List;
import java.util.Set;

interface GridSelectionModel {
    boolean isRowSelectEnabled();

    void setRowSelections(Set<Integer> rowNumbers);

    void setRowSelections(Integer... rowNumbers);

    void setRowSelected(int rowNumber, boolean selected);

    void setCellSelected(GridCell<?> cell, boolean selected);

    Set<Integer> getSelectedRows();

    void handleMouseClick(GridCell<?> cell, boolean ctrl, boolean shift, List<GridCellSelectListener>  listeners);

    void clear();
}

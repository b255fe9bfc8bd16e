/*
 * Callback that receives a GridCellSelectionEvent for a clicked grid cell.
 */
package com.renvirel.paconsole2.util.swing.grid;

public interface GridCellSelectListener {
    void handleGridCellSelectionEvent(GridCellSelectionEvent event);
}

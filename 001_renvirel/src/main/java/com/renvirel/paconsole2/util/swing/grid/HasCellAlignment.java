/*
 * Contract for a component that gets and sets a CellAlignment.
 */
package com.renvirel.paconsole2.util.swing.grid;

public interface HasCellAlignment {
    CellAlignment getCellAlignment();

    void setCellAlignment(CellAlignment cellAlignment);
}

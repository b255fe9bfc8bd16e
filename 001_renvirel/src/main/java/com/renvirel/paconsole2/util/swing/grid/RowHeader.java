/*
 * Grid renderer that holds a RowModel and starts hidden; it reuses GridRenderer's layout and grid
 * painting.
 */
package com.renvirel.paconsole2.util.swing.grid;

import org.jetbrains.annotations.NotNull;

public class RowHeader extends GridRenderer {

    private final RowModel rowModel;

    public RowHeader(RowModel rowModel) {
        this.rowModel = rowModel;
        setVisible(false);
    }

    @NotNull
    public RowModel getModel() {
        return rowModel;
    }
}

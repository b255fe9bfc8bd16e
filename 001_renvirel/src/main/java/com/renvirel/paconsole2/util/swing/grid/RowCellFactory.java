/*
 * Cell factory for grid rows. The no-argument form defaults to text cells styled gridCellText; the
 * other form passes its type and its possibly null style straight up.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.view.style.core.ZootStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RowCellFactory extends CellFactory {
    public RowCellFactory() {
        this(CellType.text, ZootStyle.gridCellText);
    }

    public RowCellFactory(@NotNull CellType defaultCellType, @Nullable ZootStyle zootStyle) {
        super(defaultCellType, zootStyle);
    }
}

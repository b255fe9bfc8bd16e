/*
 * Cell factory for column headers: button cells in the colHeader style, without animation and with
 * icons scaled to 0.7, which also switch on cell alignment for stylable buttons before the normal
 * configuration runs.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.util.swing.buttons.AbstractStylableButton;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColCellFactory extends CellFactory {
    
    public ColCellFactory() {
        super(CellType.button, ZootStyle.colHeader);
        
        setAnimatable(false);
        setIconScaling(0.7f);
    }

    @Override
    protected void configureCell(@NotNull GridCell<?> cell,
                                 int colNumber,
                                 @Nullable ZootStyle styleOverride,
                                 @Nullable InternationalMessage key) {
        // Only AbstractStylableButton components get cell alignment; other cells go straight to
        // the base configuration.
        if(cell.asComponent() instanceof AbstractStylableButton) {
            ((AbstractStylableButton) cell.asComponent()).setAllowCellAlignment(true);
        }
        
        super.configureCell(cell, colNumber, styleOverride, key);
    }

}

/*
 * Header strip that lays out one cell per column from a ColModel and tells the RowModel when the
 * columns change. Both defineColumns methods pass their input to ColModel and then rebuild the
 * panel. populatePanel removes all children, adds the row-0 cell of each column with that column's
 * weight, then notifies the row model and revalidates. A configuration error is logged and stops
 * the rebuild, leaving the cells added so far in place and skipping the notification.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import org.jetbrains.annotations.NotNull;

@BeanInfo(isContainer = false)
public class ColHeader extends GridRenderer {

    private static final FormattingLogger log = Debug.getLog(ColHeader.class);
    
    private final ColModel colModel;
    private final RowModel rowModel;

    public ColHeader(RowModel rowModel, ColModel colModel) {
        this.rowModel = rowModel;
        this.colModel = colModel;
        
        // The header draws no top, left or right border; the bottom border keeps GridRenderer's
        // setting.
        setShowTopBorder(false);
        setShowLeftBorder(false);
        setShowRightBorder(false);
    }

    @NotNull
    public ColModel getModel() {return colModel;}

    ColModel defineColumns(@NotNull GridColumnDefinitions definitions) {
        colModel.defineColumns(definitions);
        populatePanel();
        return colModel;
    }

    ColModel defineColumns(@NotNull i18n... columns) {
        colModel.defineColumns(columns);
        populatePanel();
        return colModel;
    }
    
    private void populatePanel() {
        removeAll();
        
        for(InternationalMessage key : colModel.getColNames()) {
            int colNumber = colModel.getColNumber(key.i18nKey());
            // A negative number means the model does not know the column's key.
            if(colNumber < 0) {
                log.error(null, "ColModel configuration error: bad colNumber returned for %s (%s)",
                        key.i18nKey(),
                        colModel);
                return;
            }
            
            GridCell<?> cell = colModel.get(0, colNumber);
            if(cell == null) {
                log.error(null, "ColModel configuration error: null cell (%s)", colModel);
                return;
            }
            
            add(cell, colModel.getWeight(colNumber), 0.0, 1);
        }
        
        // Reached only when every column produced a valid number and a non-null cell.
        rowModel.onColModelChanged();
        revalidate();
    }

}

/*
 * Holds the state every grid model shares: the row list, the selection mode, the registered mouse
 * listeners and the cell factory used to build cells. Subclasses supply cell lookup by row and
 * column, the size, column numbers for keys and the sort type for a key. A listener reaches cells
 * by two paths: addMouseListener pushes it onto every cell already in the rows, and
 * installMouseListeners copies the whole list onto a component added later. Sorting state lives in
 * the row list, which this class only forwards to.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

abstract class AbstractGridModel<F extends CellFactory> {
    
    /**
     * Every new model starts in multipleInterval until setSelectionMode is called.
     */
    private static final GridSelectionMode DFLT_SEL_MODE = GridSelectionMode.multipleInterval;
    
    final SortableRowList rows;

    private final List<MouseListener> mouseListeners = GenericTypeFactory.newAL(1);
    private GridSelectionMode selectionMode = DFLT_SEL_MODE;
    @NotNull private F cellFactory;
    
    AbstractGridModel(@NotNull F cellFactory) {
        this.cellFactory = cellFactory;
        // The row list receives this model before the subclass constructor has run, so any call
        // from SortableRowList's constructor back into the abstract methods would see
        // uninitialised subclass fields.
        rows = new SortableRowList(this);
    }


    //=================================
    // ABSTRACT METHODS FOR SUBCLASSES

    public abstract int getColNumber(i18n key);
    
    public abstract GridCell<?> get(int row, int col);
    
    public abstract int getSize();
    
    @NotNull
    abstract CellDataType getSortType(i18n key);

    
    //===========================
    // PUBLIC INTERFACE METHODS
      
    public GridSelectionMode getSelectionMode() {
        return selectionMode;
    }
    
    public void setSelectionMode(@NotNull GridSelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }
    
    public void addMouseListener(MouseListener listener) {
        // Adding a listener that is already registered does nothing, so this method never attaches
        // the same listener to a cell twice.
        if(!mouseListeners.contains(listener)) {
            mouseListeners.add(listener);
            
            for(List<GridCell<?>> row : rows) {
                for(GridCell<?> cell : row) {
                    cell.asComponent().addMouseListener(listener);
                }
            }
        }
    }

    /**
     * A listener that was never added makes remove return false, and no component is touched.
     */
    public void removeMouseListener(MouseListener listener) {
        // This drops the listener from the list and from the components that already received it.
        if(mouseListeners.remove(listener)) {
            for(List<GridCell<?>> row : rows) {
                for(GridCell<?> cell : row) {
                    cell.asComponent().removeMouseListener(listener);
                }
            }
        }
    }

    public boolean isSortingEnabled() {
        return rows.isSortingEnabled();
    }

    public void setSortingEnabled(boolean sortingEnabled) {
        rows.setSortingEnabled(sortingEnabled);
    }
    
    @NotNull
    public final F getCellFactory() {
        return cellFactory;
    }
    
    public final void setCellFactory(@NotNull F cellFactory) {
        this.cellFactory = cellFactory;
    }

    
    //===============================
    // OTHER METHODS (NOT IN ITF)
    
    void installMouseListeners(JComponent c) {
        // Cells built after listeners were registered are missed by addMouseListener, so each new
        // component needs this call to get every listener in the list.
        for(MouseListener listener : mouseListeners) {
            c.addMouseListener(listener);
        }
    }
    
    void mustBeEventThread() {
        // The check is delegated to AppController, which receives the concrete subclass rather
        // than AbstractGridModel.
        AppController.mustBeEventThread(getClass());
    }
    
}

/*
 * Contract for a component placed in a grid cell. It combines naming, backdrop, engine value
 * updates, hover, alignment, selection and styling with the cell's row and column position, text
 * contents, edit state and column span.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.property.EngineValueListener;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.CellSelectable;
import com.renvirel.paconsole2.view.style.core.Stylable;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GridCell<T extends JComponent>
    extends HasCellName, HasBackdrop, EngineValueListener, HasHover, HasCellAlignment, CellSelectable, Stylable<T>
{
    int getRowNumber();
    int getColNumber();
    void setRowNumber(int rowNumber);
    void setColNumber(int colNumber);
    /**
     * Contents are never null when read, while the setter accepts null.
     */
    @NotNull
    String getCellContents();
    void setCellContents(@Nullable String cellContents);
    EditMode getEditMode();
    void setEditMode(EditMode editMode);
    boolean isEditing();
    void setEditing(boolean editing);
    void setColSpan(int colSpan);
    int getColSpan();
    void setAnimatable(boolean animatable);
}

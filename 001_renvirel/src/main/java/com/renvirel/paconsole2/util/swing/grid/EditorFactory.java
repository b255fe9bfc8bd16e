package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Specifies how to create an object (editor) that can be added to the cells of a Grid.
 * An editor can be a JComponent of any kind, so long as it acts as a listener to a PropertyModel and it be converted to
 * and from an engine-compatible string.
 *
 */
public interface EditorFactory
{
    /**
     * Creates the editor cell that displays the given field of a Property.
     *
     * @param property The Property whose value is being displayed.
     * @param fieldNumber The field number of the Property whose value is to be configured next.
     * @param rowNumber The row number of the cell containing the editor.
     * @param style The style in effect for the cell.
     * @return The cell to be added to the table.
     */
    GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle style);
}

/*
 * A label grid cell that shows a property field's formatted engine value, optionally passed
 * through an input filter, and turns engine status strings into a device-state icon. Setting a
 * cell name replaces the label text with that name's user string. Whether the cell counts as
 * editing depends only on Swing enabling and the property's user-editable flag; edit-mode changes
 * only repaint. setEditing is passed on to GridCellLabelAutoEdit when a property is assigned.
 * Hover and edit mode live in the inherited support object.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.autoedit.GridCellLabelAutoEdit;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridCellInputFilter;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.swing.LookAndFeel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GridCellLabel extends AbstractStylableLabel<GridCellLabel> implements GridCell<GridCellLabel> {
    /**
     * Null for unbound labels. Such a label never reports editing, has no auto-edit support, and
     * is enabled by Swing's flag alone.
     */
    @Nullable protected final Property property;
    protected final int fieldNumber;
    /**
     * Non-null only when the label is built with a property.
     */
    protected GridCellLabelAutoEdit autoEdit;

    private GridCellInputFilter filter;
    private i18n cellName;
    /**
     * Stays false until the first engine value arrives, so the initial value does not trigger a
     * fade.
     */
    private boolean firstUpdate;
    private boolean animatable;
    private boolean cellSelected;
    private int rowNumber, colNumber;
    private int colspan = 1;

    //
    // Constructor
    //

    /**
     * Default constructor with no property assigned.
     */
    public GridCellLabel() {
        this(null);
    }

    /**
     * Creates a label with no property assigned.
     * @param zootStyle  May be null for default
     */
    public GridCellLabel(@Nullable ZootStyle zootStyle) {
        this(null, 0, zootStyle);
    }

    /**
     * @param property  assigned property
     * @param fieldNumber  field number of this cell
     * @param zootStyle  May be null for default
     */
    public GridCellLabel(@Nullable Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        super(zootStyle == null ? ZootStyle.gridCellText : zootStyle);
        this.property = property;
        this.fieldNumber = fieldNumber;
        if (property != null) autoEdit = new GridCellLabelAutoEdit(this, property, fieldNumber);
    }

    //
    // Accessors
    //

    @Override
    public boolean isCellSelected() {
        // Unlike isEnabled, this ignores enabling; only hovering hides the selected highlight.
        return cellSelected && !isHovering();
    }

    @Override
    public void setCellSelected(boolean cellSelected) {
        if (this.cellSelected != cellSelected) {
            this.cellSelected = cellSelected;
            repaint();
        }
    }

    @Override
    public i18n getCellName() {
        return cellName;
    }

    @Override
    public void setCellName(@NotNull i18n cellName) {
        // Compares by reference, so only a different i18n instance replaces the text. Setting the
        // same instance again keeps any text set since then by setCellContents.
        if (this.cellName != cellName) {
            this.cellName = cellName;
            setText(cellName.getUserString());
        }
    }

    @Override
    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }

    /**
     * @return This, returned from {@code GridCell<GridCellLabel>}
     */
    @Override
    @NotNull
    public GridCellLabel asComponent() {
        return this;
    }

    @Override
    public boolean isHoverEnabled() {
        return support.isHoverEnabled();
    }

    @Override
    public void setHoverEnabled(boolean hoverEnabled) {
        support.setHoverEnabled(hoverEnabled);
    }

    @Override
    public boolean isHovering() {
        return support.isHovering();
    }

    //
    // GridCell<GridCellLabel> implementation
    //

    @Override
    public boolean isEditing() {
        // Uses Swing's own enabled flag, not isEnabled, so a disabled property field does not end
        // editing. Edit mode and setEditing have no effect on the result.
        return super.isEnabled() && (property != null) && property.isUserEditable(fieldNumber);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && (property == null || !property.isDisabled(fieldNumber));
    }

    @Override
    public EditMode getEditMode() {
        return support.getEditMode();
    }

    @Override
    public final void setEditMode(@NotNull EditMode editMode) {
        // The mode is kept in support; any accepted change only repaints, whatever the mode.
        if (support.setEditMode(editMode)) {
            switch (editMode) {
            default:
                repaint();
                break;
            }
        }
    }

    /**
     * Passes the edit state on to the auto-edit support, if any, and repaints.
     * @param editing  true to make edit-compatible.
     */
    @Override
    public void setEditing(boolean editing) {
        // The label keeps no edit flag of its own; the state goes only to the auto-edit support,
        // and the label repaints.
        if (autoEdit != null) autoEdit.changeEditState(editing);
        repaint();
    }

    @Override
    public void handleEngineValueChange(@NotNull String newValue, @NotNull String formattedValue) {
        setCellContents(formattedValue);

        // This disables any spurious flashes on a new value just arriving
        if (animatable && firstUpdate) {
            AppController.get().getSimpleAnimator().addBackgroundFader(this);
        } else {
            firstUpdate = true;
        }
    }

    @Override
    public void handleEngineStatusChange(@NotNull String newStatus) {
        // The engine status string is parsed into a DeviceState. Its image, chosen for the current
        // enabled state, becomes the label's default image.
        DeviceState deviceState = DeviceState.FACTORY.fromEngineString(newStatus);
        iconSupport.setImageName(StylePropertyName.defaultImg, deviceState.getImageName(null, isEnabled()));
    }

    @Override
    @NotNull
    public String getCellContents() {
        return getText();
    }

    @Override
    public void setCellContents(@Nullable String cellContents) {
        // Null shows as "". Otherwise the filter, when set, converts the value first, and that
        // also applies to engine updates, since handleEngineValueChange passes through here.
        if (cellContents == null) setText("");
        else if (filter != null) setText(filter.convertInput(cellContents));
        else setText(cellContents);
    }

    public void setInputFilter(GridCellInputFilter filter) {
        this.filter = filter;
    }

    @Override
    public int getRowNumber() {
        return rowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    @Override
    public int getColNumber() {
        return colNumber;
    }

    @Override
    public void setColNumber(int colNumber) {
        this.colNumber = colNumber;
    }

    @Override
    public int getColSpan() {
        return colspan;
    }

    @Override
    public void setColSpan(int colspan) {
        this.colspan = Math.max(1, colspan);
    }

    //
    // Overrides
    //

    /**
     * Called after the UI is updated.
     */
    @Override
    protected void afterUiUpdate() {
        // Runs after each UI install: the label paints its own background, edit mode goes back
        // off, and the look-and-feel border is removed.
        setOpaque(true);
        setEditMode(EditMode.off);
        LookAndFeel.uninstallBorder(this);
    }
}

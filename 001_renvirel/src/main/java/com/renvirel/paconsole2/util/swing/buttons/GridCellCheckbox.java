package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checkbox cell whose contents are SQL boolean strings produced by SqlTools.sqlBool.
 */
public class GridCellCheckbox extends GridCellButton {
    private final Boolean oneWayClick;
    private boolean forceDisabled;

    //
    // Constructor
    //

    /**
     * Creates a checkbox with no property assigned.
     * @param zootStyle  may be null for default
     */
    public GridCellCheckbox(@Nullable ZootStyle zootStyle) {
        // Passing a null property means no auto-edit support and no property updates on click.
        super(null, 0, zootStyle == null ? ZootStyle.checkboxCheckmark : zootStyle);
        oneWayClick = false;
        init();
    }

    /**
     * Creates a checkbox bound to a property.
     * @param property  assigned property
     * @param fieldNumber  field number of this cell
     * @param zootStyle  may be null for default
     * @param oneWayClick  true to stop editing once the box is checked
     */
    public GridCellCheckbox(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle, boolean oneWayClick) {
        super(property, fieldNumber, zootStyle == null ? ZootStyle.checkboxCheckmark : zootStyle);
        this.oneWayClick = oneWayClick;
        init();
    }

    //
    // Accessors
    //

    /**
     * Returns the selection state as an SQL boolean value when the cell has no text.
     */
    @Override
    @NotNull
    public String getCellContents() {
        // With no label text the contents report the checked state; any text is returned as is
        // instead.
        if (getText().isEmpty()) return SqlTools.sqlBool(isSelected());
        else return super.getCellContents();
    }

    @Override
    public void setCellContents(@Nullable String cellContents) {
        boolean newState = SqlTools.sqlBool(cellContents);
        // setSelected is called only when the state differs, so an equal value causes no change.
        if (newState != isSelected()) setSelected(newState);

        // A one-way checkbox is locked once it becomes checked while enabled: forceDisabled is
        // never reset here, so it cannot be unchecked by clicking afterwards.
        if ((oneWayClick != null) && oneWayClick && isSelected() && isEnabled()) {
            new EventThreadAction() {
                @Override protected void invokeImpl() {
                    forceDisabled = true;
                    setEditMode(EditMode.off);
                }
            }.invoke();
        }
    }

    @Override
    public void setEditMode(EditMode editMode) {
        // Once locked, every request is turned into off.
        if (forceDisabled) super.setEditMode(EditMode.off);
        else super.setEditMode(editMode);
    }

    @Override
    public void setEditing(boolean editing) {
        // Once locked, editing cannot be switched back on.
        super.setEditing(!forceDisabled && editing);
    }

    protected String getToggledString() {
        return SqlTools.sqlBool(!isSelected());
    }

    //
    // Private
    //

    private void init() {
        // Goes through the final addActionListener, so it is run by the forwarder and needs the
        // event thread.
        this.addActionListener(new ClickListener());
    }

    //
    // Inner classes
    //

    class ClickListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Reads the raw editing flag and repeats the per-field disabled check.
            if (editing && ((property == null) || !property.isDisabled(fieldNumber))) {
                // The toggled value is computed before the local state changes, then the same
                // string is sent to the property.
                String cellContents = getToggledString();
                setCellContents(cellContents);

                if (property != null) property.setEditValue(cellContents, fieldNumber);
                repaint();
            }
        }
    }
}

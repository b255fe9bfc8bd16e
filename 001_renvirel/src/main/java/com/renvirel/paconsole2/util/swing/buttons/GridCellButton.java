package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.autoedit.GridCellButtonAutoEdit;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Grid cell shown as a button; clicks reach only the listeners added through addActionListener.
 */
public class GridCellButton extends AbstractStylableButton<GridCellButton> implements GridCell<GridCellButton> {
    @Nullable protected final Property property;
    protected final int fieldNumber;
    /**
     * Holds the listeners added through the overridden addActionListener; the one forwarder
     * registered in the constructor replays each click to them in order.
     */
    private final List<ActionListener> actionListeners = GenericTypeFactory.newLL();

    boolean editing;
    private GridCellButtonAutoEdit autoEdit;
    private boolean firstUpdate;
    private boolean animatable;
    private boolean cellSelected;
    private int rowNumber, colNumber;
    private int colspan = 1;

    //
    // Constructor
    //

    /**
     * Creates a button with no property assigned.
     * @param zootStyle  may be null for default
     */
    public GridCellButton(@Nullable ZootStyle zootStyle) {
        // Clicks are forwarded to the listeners registered on this cell.
        super(zootStyle == null ? ZootStyle.gridCellText : zootStyle, false);
        // With no property there is no auto-edit support, and isEnabled skips the per-field
        // disabled check.
        property = null;
        fieldNumber = 0;
        // Registered through super so it goes into the button's own listener list; the final
        // override would only add it to actionListeners and never see clicks.
        super.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                for (ActionListener listener : actionListeners)
                    listener.actionPerformed(e);
            }
        });
    }

    /**
     * Creates a button that listens to changes from the engine and can provide edit-mode features if edit mode is
     * enabled.
     * @param property  Where to get engine values
     * @param fieldNumber  field number of this cell
     * @param zootStyle  may be null for default
     */
    public GridCellButton(@Nullable Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        // Clicks are forwarded to the listeners registered on this cell.
        super(zootStyle == null ? ZootStyle.gridCellText : zootStyle, false);
        this.property = property;
        this.fieldNumber = fieldNumber;
        if (property != null) {
            // autoEdit stays null without a property, which is why setEditing checks it.
            autoEdit = new GridCellButtonAutoEdit(this, property, fieldNumber);
        }
        super.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                for (ActionListener listener : actionListeners)
                    listener.actionPerformed(e);
            }
        });
    }

    //
    // Accessors
    //

    @Override
    public final void addActionListener(@NotNull ActionListener listener) {
        // Registration is limited to the event thread, the same thread the forwarder iterates the
        // list on.
        AppController.mustBeEventThread(getClass());
        // A listener added twice still fires once per click.
        if (!actionListeners.contains(listener)) actionListeners.add(listener);
    }

    @Override
    public ActionListener[] getActionListeners() {
        // Returns a copy; changing the array leaves the registered listeners unchanged.
        return actionListeners.toArray(new ActionListener[actionListeners.size()]);
    }

    @Override
    @NotNull
    public GridCellButton asComponent() {
        return this;
    }

    @Override
    public boolean isEditing() {
        // A cell whose field the property disables reports not editing even while the editing flag
        // is set.
        return editing && isEnabled();
    }

    @Override
    public boolean isEnabled() {
        // The property's disabled flag for this field overrides the Swing enabled state.
        return super.isEnabled() && (property == null || !property.isDisabled(fieldNumber));
    }

    /**
     * Changes the edit state directly and passes it on to the auto-edit support, if any.
     * @param editing  true to make edit-compatible
     */
    @Override
    public void setEditing(boolean editing) {
        changeEditState(editing);
        if (autoEdit != null) autoEdit.changeEditState(editing);
    }

    @Override
    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }

    //
    // GridCell<GridCellButton> implementation
    //

    @Override
    public EditMode getEditMode() {
        return support.getEditMode();
    }

    @Override
    public void setEditMode(EditMode editMode) {
        // The state changes and repaints only when support reports the mode actually changed.
        if (support.setEditMode(editMode)) {
            switch (editMode) {
                case on:
                    changeEditState(true);
                    break;
                case off:
                    changeEditState(false);
                    break;
                // Auto mode behaves like on for a button, leaving it clickable.
                case auto:
                    changeEditState(true);
                    break;
                default:
                    break;
            }

            // Repaint even if Edit-Enabled state didn't change.
            repaint();
        }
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
        // Ignored
    }

    @Override
    @NotNull
    public String getCellContents() {
        return getText();
    }

    @Override
    public void setCellContents(@Nullable String cellContents) {
        if (cellContents == null) setText("");
        else setText(cellContents);
    }

    /**
     * Returns true only if the cell is enabled.
     */
    @Override
    public boolean isCellSelected() {
        // The selection highlight is hidden while the cell is disabled or hovered.
        return cellSelected && isEnabled() && !isHovering();
    }

    @Override
    public void setCellSelected(boolean cellSelected) {
        if (this.cellSelected != cellSelected) {
            this.cellSelected = cellSelected;
            repaint();
        }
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
        // Keeps the span at least 1; for example 0 or -3 becomes 1.
        this.colspan = Math.max(1, colspan);
    }

    //
    // Protected support
    //

    /**
     * Called after the UI is updated.
     */
    @Override
    protected void afterUiUpdate() {
        // Nothing
    }

    //
    // Private
    //

    private void changeEditState(boolean editing) {
        this.editing = editing;
        // Leaving edit state also disables the button and drops focusability, so clicks and
        // keyboard focus stop too.
        setEnabled(editing);
        setFocusable(editing);
        repaint();
    }
}

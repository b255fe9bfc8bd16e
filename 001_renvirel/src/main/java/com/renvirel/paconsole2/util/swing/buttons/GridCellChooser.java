/*
 * A combo-box grid cell whose selection follows a property field's engine value. Engine updates
 * arrive through handleEngineValueChange, which selects the matching choice and, from the second
 * update on, asks the shared animator to fade the background if the cell is animatable. The
 * editable flag is set by setEditMode and setEditing, and isEditing also requires Swing enabling
 * and a property field that is not disabled. Hover state, edit mode and repaints go through
 * GridCellSupport, which initUI creates before its first updateUI. Until then, updateUI and the
 * repaint overloads do nothing.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.autoedit.GridCellChooserAutoEdit;
import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.support.GridCellSupport;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.Beans;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GridCellChooser extends JComboBoxChooser implements GridCell<GridCellChooser> {
    /**
     * Receives every setEditing change. It is created last in the constructor, after initUI has
     * already set edit mode off.
     */
    private final GridCellChooserAutoEdit autoEdit;

    @Nullable private final Property property;
    /**
     * Zero insets swapped into UIManager's "ComboBox.padding" entry during updateUI, so the
     * installed UI delegate adds no padding.
     */
    private final Insets padding = new Insets(0, 0, 0, 0);
    private final int fieldNumber;
    /**
     * Null until initUI runs. Swing can call updateUI and repaint from the superclass constructor
     * before that, so those methods check it first.
     */
    @NotNull private GridCellSupport<GridCellChooser> support;

    private CellAlignment cellAlignment;
    private Watermark watermark;
    private i18n cellName;

    /**
     * Stays false until the first engine value arrives, so the initial value does not trigger a
     * fade.
     */
    private boolean firstUpdate;
    private boolean animatable;
    private boolean editable;
    private boolean cellSelected;
    private int rowNumber, colNumber;
    private int colspan = 1;

    //
    // Constructor
    //

    /**
     * @param property  item from which to obtain contents
     * @param fieldNumber  field number of this cell
     * @param zootStyle  may be null for default
     */
    public GridCellChooser(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        // Property and field number are assigned before initUI, because initUI already runs
        // updateUI and setEditMode.
        this.property = property;
        this.fieldNumber = fieldNumber;
        initUI(zootStyle);
        // Checked only when assertions are enabled: outside design time, the property field must
        // be user-editable.
        assert Beans.isDesignTime() || property.isUserEditable(fieldNumber);
        autoEdit = new GridCellChooserAutoEdit(this, property, fieldNumber);
    }

    //
    // JComponent overrides
    //

    @Override
    public final void updateUI() {
        // Have to wait until support field gets allocated.
        if (support != null) {
            // Temporarily override the combo box padding in the UIManager.
            Insets was = UIManager.getInsets("ComboBox.padding");
            // The global entry is replaced only around super.updateUI, so the zero padding reaches
            // this component's UI delegate and the old value is put back right afterward.
            UIManager.put("ComboBox.padding", padding);

            super.updateUI();
            // Each new UI install forces edit mode back off, so a look-and-feel change leaves the
            // chooser non-editable.
            afterUiUpdate();

            // Restore the world
            UIManager.put("ComboBox.padding", was);
        }
    }

    //
    // Accessors
    //

    @Override
    public void setCellAlignment(CellAlignment cellAlignment) {
        // Acts only when the alignment changes. A null alignment is stored but leaves the editor's
        // current alignment as it is.
        if (this.cellAlignment != cellAlignment) {
            this.cellAlignment = cellAlignment;
            Component component = getEditor().getEditorComponent();
            // Alignment can only be applied when the combo editor is a JTextField; other editors
            // keep their own alignment.
            if ((cellAlignment != null) && (component instanceof JTextField))
                ((JTextField)component).setHorizontalAlignment(cellAlignment.getHorizontalAlignment());
        }
    }

    @Override
    public CellAlignment getCellAlignment() {
        return cellAlignment;
    }

    @Override
    public boolean isCellSelected() {
        // The selected highlight is hidden while the cell is disabled or hovered, so hover styling
        // takes priority.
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
    public i18n getCellName() {
        return cellName;
    }

    @Override
    public void setCellName(@NotNull i18n cellName) {
        this.cellName = cellName;
    }

    @Override
    public Backdrop getBackdrop() {
        Border border = getBorder();
        // Backdrops are kept as the component border; any other border reports no backdrop.
        if (border instanceof Backdrop) return (Backdrop)border;
        else return null;
    }

    @Override
    public void setBackdrop(Backdrop backdrop) {
        setBorder(backdrop);
    }

    @Override
    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }


    /**
     * @return  this, returned from {@code GridCell<GridCellChooser>}
     */
    @Override
    @NotNull
    public GridCellChooser asComponent() {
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
    // Repaint family
    //

    @Override
    public void repaint(Rectangle r) {
        // It is possible for it to get called back before support is initialized.
        if (support != null) support.gridCellRepaint(r);
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        // It is possible for it to get called back before support is initialized.
        if (support != null) support.gridCellRepaint(x, y, width, height);
    }

    @Override
    public void repaint() {
        // It is possible for it to get called back before support is initialized.
        if (support != null) support.gridCellRepaint();
    }

    //
    // GridCell<GridCellChooser> implementation
    //

    @Override
    public boolean isEditing() {
        // Editing needs both the editable flag and isEnabled, which also checks the property
        // field's disabled state.
        return editable && isEnabled();
    }

    @Override
    public boolean isEnabled() {
        // A disabled property field makes the cell report disabled even when Swing's own enabled
        // flag is set.
        return super.isEnabled() && (property == null || !property.isDisabled(fieldNumber));
    }

    @Override
    public EditMode getEditMode() {
        return support.getEditMode();
    }

    @Override
    public final void setEditMode(@NotNull EditMode editMode) {
        // The editable flag changes only when support accepts the new mode. Modes other than on
        // and off leave it unchanged.
        if (support.setEditMode(editMode)) {
            switch (editMode) {
            case on:
                changeEditState(true);
                break;
            case off:
                changeEditState(false);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Changes the edit state directly and passes it on to the auto-edit support.
     * @param editing  true to make edit-compatible
     */
    @Override
    public void setEditing(boolean editing) {
        changeEditState(editing);
        // The local flag is updated before the auto-edit support is told of the change.
        autoEdit.changeEditState(editing);
    }

    @Override
    public void handleEngineValueChange(@NotNull String newValue, @NotNull String formattedValue) {
        // Only formattedValue is shown; newValue is not used here.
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
        // Returns the engine value of the selection, or "" when nothing is selected, which mirrors
        // setCellContents.
        ChooserValue value = getSelectedChoice();
        if (value == null) return "";
        else return value.getEngineValue();
    }

    /**
     * Selects the choice for the given engine value, or clears the selection when it is empty.
     */
    @Override
    public void setCellContents(@Nullable String cellContents) {
        // Null or "" clears the selection, and clearSelectedChoice is called only when something
        // is actually selected.
        if ((cellContents == null) || cellContents.isEmpty()) {
            if (getSelectedChoice() != null) clearSelectedChoice();
        } else if (choiceList != null) {
            setSelectedChoice(cellContents);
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
        // Spans below one are raised to one; for example, 0 or -3 becomes 1.
        this.colspan = Math.max(1, colspan);
    }

    //
    // Watercolor family
    //

    @Override
    @Nullable
    public ZootStyle getZootStyle() {
        return Zoot1.getZootStyle(this);
    }

    @Override
    public final void setZootStyle(@Nullable ZootStyle zootStyle) {
        Zoot1.setZootStyle(this, zootStyle);
    }

    @Override
    public Watermark getWatermark() {
        return watermark;
    }

    @Override
    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }

    //
    // Protected UI
    //

    /**
     * Returns engine value at supplied index, or "" if none.
     */
    @NotNull
    protected String getEngineValueAt(int index) {
        // A negative index, such as the -1 that JComboBox uses for no selection, yields "". Any
        // other index is expected to hold a ChooserValue.
        if (index < 0) return "";
        return ((ChooserValue)getItemAt(index)).getEngineValue();
    }

    //
    // Private UI
    //

    private void initUI(@Nullable ZootStyle zootStyle) {
        // Support is created before updateUI, so the guard in updateUI passes and the UI is
        // installed with zero padding.
        support = new GridCellSupport<>(this);
        updateUI();
        setFocusable(true);
        ZootStyle zs = (zootStyle == null) ? ZootStyle.gridCellChooser : zootStyle;
        setZootStyle(zs);
        // List entries are drawn with the chooser cell-renderer style, separate from the style of
        // the combo itself.
        setRenderer(new ChooserRenderer(ZootStyle.gridCellChooserCellRenderer));
    }

    /**
     * Called after the UI is updated.
     */
    protected void afterUiUpdate() {
        // GridCellChooser is never editable UNLESS it is edit mode on.
        setEditMode(EditMode.off);
    }

    private void changeEditState(boolean editing) {
        // Only the flag is changed and the cell repainted; Swing's enabled and focusable state are
        // left alone.
        editable = editing;
        repaint();
    }
}

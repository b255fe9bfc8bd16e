package com.renvirel.paconsole2.util.swing.buttons;

import com.sun.java.swing.plaf.windows.WindowsTextFieldUI;
import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.autoedit.GridCellTextAutoEdit;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.support.GridCellSupport;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.Beans;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Swing {@link JTextField} grid cell component.
 * The value is bound to a {@link Property} and a {@code fieldNumber} within the Property.
 *
 */
@SuppressWarnings("WeakerAccess")
public class GridCellText extends JTextField implements GridCell<GridCellText> {

    // ================================================
    // Core Data
    // ================================================
    @Nullable
    protected final Property property;
    /**
     * Zero-based field index within the property; defaults to 0 when there is no property.
     */
    protected final int fieldNumber;

    // ================================================
    // Private Data
    // ================================================

    // key fields
    @NotNull private final GridCellSupport<GridCellText> support;
    /**
     * Stays null when the cell is built without a property.
     */
    private GridCellTextAutoEdit<GridCellText> autoEdit;

    private CellAlignment cellAlignment;
    private Watermark watermark ;

    /**
     * Stays false until the first engine value change, or until any change arrives while fading is
     * not possible.
     */
    private boolean firstUpdate;    // a special interlock for initial updates
    private boolean animatable;     // when true, value changes after the first one fade the background

    private int rowNumber;
    private int colNumber;
    /**
     * Never below 1; setColSpan clamps to it.
     */
    private int colspan = 1;

    private i18n cellName;
    private boolean cellSelected;


    // ================================================
    // Constructors
    // ================================================


    /**
     * Design-time (bean) constructor
     */
    public GridCellText() {
        this(null);
        // Throws AssertionError if assertions are enabled and this runs outside design time.
        assert Beans.isDesignTime();
    }

    /** Main constructor
     * @param zootStyle initial style; null uses the default grid cell text style
     */
    public GridCellText(@Nullable ZootStyle zootStyle) {
        // A cell with no property is never disabled by property settings and gets no auto-edit
        // helper.
        this(null, 0, zootStyle);
    }


    /** Main constructor
     * @param property key to property data associated with this object
     * @param fieldNumber zero-based field number in the property string
     * @param zootStyle initial style; null uses the default grid cell text style
     */
    public GridCellText(@Nullable Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {

        // constructor init
        this.property = property;
        this.fieldNumber = fieldNumber;
        // Must be assigned before the updateUI call below, or the guard in updateUI would skip the
        // UI install a second time.
        support = new GridCellSupport<GridCellText>(this);

        // instance init
        setEditable(false);
        // The updateUI call from the super constructor was skipped while support was null, so the
        // UI and afterUiUpdate are applied here.
        updateUI();
        setZootStyle(zootStyle == null ? ZootStyle.gridCellText : zootStyle);

        if (property != null) {
            // add auto edit support
            autoEdit = new GridCellTextAutoEdit<>(this, property, fieldNumber);
        }
    }



    // ================================================
    // Misc support
    // ================================================

    //region Misc

    @Override final public void updateUI() {
        // Skipping while support is null keeps afterUiUpdate from calling setEditMode on a null
        // support during super construction.
        if (support != null) {  // for some reason this is called during construction of super early on
            super.updateUI();
            afterUiUpdate();
        }
    }

    /**
     * Adds 1 only when no preferred size was set explicitly. Under the Windows UI the width gets 1
     * more, so a base width of 0 becomes 2.
     */
    @Override public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        // boo, Win UI's keep on returning zero-width sizes... if the value wasn't explicitly set, insure it's non-zero
        if (!isPreferredSizeSet())
            ps.width++;
        return ps;
    }

    //endregion


    // ================================================
    // Styling methods
    // ================================================

    //region Styling methods

    @Override public void setCellAlignment(CellAlignment cellAlignment) {
        if (this.cellAlignment != cellAlignment) {
            this.cellAlignment = cellAlignment;
            // A null alignment is stored, but the horizontal alignment stays at its current value.
            if (cellAlignment != null)
                setHorizontalAlignment( cellAlignment.getHorizontalAlignment() );
        }
    }

    @Override public CellAlignment getCellAlignment() {
        return cellAlignment;
    }


    @Override public boolean isCellSelected() {
        // Unlike the password cell, the enabled state is not checked; only hovering hides the
        // selection.
        return cellSelected && !isHovering();
    }

    @Override public void setCellSelected(boolean cellSelected) {
        if (this.cellSelected != cellSelected) {
            this.cellSelected = cellSelected;
            repaint();
        }
    }


    @Override public i18n getCellName() {
        return cellName;
    }

    @Override public void setCellName(@NotNull i18n cellName) {
        // Compared by reference; a change also replaces the shown text with the name's user
        // string.
        if (this.cellName != cellName) {
            this.cellName = cellName;
            setText(cellName.getUserString());
        }
    }


    @Override public Backdrop getBackdrop() {
        Border border = getBorder();
        return (border instanceof Backdrop) ? (Backdrop) border : null;
    }

    @Override public void setBackdrop(Backdrop backdrop) {
        setBorder(backdrop);
    }


    @Override public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }


    //endregion

    // ================================================
    // Hover support
    // ================================================

    //region Hover support
    @Override
    public @NotNull
    GridCellText asComponent() {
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

    /**
     * Overridden for efficiency. Only repaint the part of the component that was passed in. This differs from regular
     * repaint() which repaints the whole thing.
     */
    @Override
    public void repaint(Rectangle r) {
        if (support != null)    // this is called during construction of class supers stage and support not yet assigned
            support.gridCellRepaint(r);
    }

    /**
     * Overridden for efficiency. Only repaint the part of the component that was passed in. This differs from regular
     * repaint() which repaints the whole thing.
     */
    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        if (support != null)
            support.gridCellRepaint(x, y, width, height);
    }

    /**
     * Repaints the GridCell if hover is enabled
     */
    @Override
    public void repaint() {        // override to provide efficiency
        if (support != null)
            support.gridCellRepaint();
    }
    //endregion


    // ================================================
    // Edit support
    // ================================================

    //region Edit support

    /**
     * Returns true if this GridCell can be edited. To be editable, the GridCell mut be "enabled" (not disabled) and
     * in "edit mode", which may be off (optional by cell) or capable of being turned on and off. The reckless disabling
     * of edit mode is a messy deal and best avoided unless some constrain or limitation requires it, and it's a business
     * requirement (i.e. "work-around")
     */
    @Override
    public boolean isEditing() {
        // Both the editable flag and the property-aware isEnabled below must hold.
        return isEditable() && isEnabled();
    }

    /** Return true if enabled and "has no property or is not disabled via its property settings" */
    @Override public boolean isEnabled() {
        return super.isEnabled() && (property == null || !property.isDisabled(fieldNumber));
    }

    @Override
    public EditMode getEditMode() {
        return support.getEditMode();
    }

    @Override
    public final void setEditMode(@NotNull EditMode editMode) {
        // The editable flag changes only when support.setEditMode returns true, and only for on
        // and off.
        if (support.setEditMode(editMode)) {
            switch (editMode) {
                case on:
                    changeEditMode(true);
                    break;
                case off:
                    changeEditMode(false);
                    break;
            }
        }
    }

    @Override public void setEditing(boolean editing) {
        // Sets the editable flag directly, without going through support, so getEditMode keeps its
        // previous value.
        changeEditMode(editing);
        if (autoEdit != null)
            autoEdit.changeEditState(editing);
    }

    //endregion



    // ================================================
    // Engine update support
    // ================================================

    @Override
    public void handleEngineValueChange(@NotNull String newValue, @NotNull String formattedValue) {
        setCellContents(formattedValue);
        // A fade needs animatable, an earlier update, and a non-empty raw value. For example, with
        // animatable set, "5" then "6" fades only on "6". An empty value never fades but still
        // sets firstUpdate.
        if (animatable && firstUpdate && !newValue.isEmpty()) {
            AppController.get().getSimpleAnimator().addBackgroundFader(this);
        }
        else {
            firstUpdate = true;
        }
    }

    @Override
    public void handleEngineStatusChange(@NotNull String newStatus) {
        // default: no-op
    }



    // ================================================
    // Contents handling
    // ================================================

    //region Contents handling

    @Override
    @NotNull
    public String getCellContents() {
        return getText();
    }

    @Override
    public void setCellContents(@Nullable String cellContents) {
        if (cellContents == null)
            setText("");
        else
            setText(cellContents);
    }


    /** We override JTextComponent::setText to avoid spurious firings based on content change. We also use it for a single
     * entry test point, as JTextUI.setText(String) appears to not be the ultimate aperture through which text is
     * passed. This is "the method" to count on for everything smooth and working properly.
     */
    @SuppressWarnings("deprecation") @Override public void setText(@NotNull String text) {
        // Equal text skips super.setText, so no document change events fire. Text must be
        // non-null; setCellContents maps null to an empty string.
        if (!text.equals(getText())) {      // if not different, don't change
            super.setText(text);
        }
    }

    //endregion


    // ================================================
    // Grid placement
    // ================================================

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
        // Values below 1 are clamped: 0 or -3 both become 1.
        this.colspan = Math.max(1, colspan);
    }


    // ================================================
    // Style setting
    // ================================================

    //region Style setting

    @Override @Nullable public ZootStyle getZootStyle() {
        return Zoot1.getZootStyle(this);
    }

    @Override final public void setZootStyle(@Nullable ZootStyle zootStyle) {
        Zoot1.setZootStyle(this, zootStyle);
    }


    //endregion


    // ================================================
    // Watermark support
    // ================================================

    //region Watermark support
    @Override public Watermark getWatermark() {
        return watermark;
    }

    @Override public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }
    //endregion


    // ================================================
    // Private stuff
    // ================================================


    private void afterUiUpdate() {
        setOpaque(true);
        // Runs after every UI install, so a look-and-feel switch reapplies opacity, requests edit
        // mode off, and removes the border again.
        setEditMode(EditMode.off);

        // if we're using Windows, change its shitty behavior
        if (getUI() instanceof WindowsTextFieldUI) {
            setUI(new WindowsTextFieldUI() {
                @Override public Dimension getPreferredSize(JComponent c) {
                    Dimension ps = super.getPreferredSize(c);
                    // boo, Win UI's keep on returning zero-width sizes... insure it's non-zero
                    ps.width++;
                    return ps;
                }
            });
        }

        // whack any border that's installed after setUI
        LookAndFeel.uninstallBorder(this);
    }


    private void changeEditMode(boolean editing) {
        setEditable(editing);
        repaint();
    }
}

/*
 * A time-of-day spinner that serves as a grid cell bound to one field of a Property. Engine
 * updates arrive through handleEngineValueChange as formatted text, which is parsed into seconds.
 * While edit mode is on, the cell listens to its own changes and writes its formatted value back
 * to the property. Hover, selection, repaint and edit-mode state are delegated to a
 * GridCellSupport. Every UI update forces edit mode off, so callers must switch it back on after a
 * look-and-feel change.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.misc.UnimplementedException;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.properties.dateandtime.TimeMode;
import com.renvirel.paconsole2.view.properties.dateandtime.TimeSpinner;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.support.GridCellSupport;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GridCellTimeSpinner extends TimeSpinner
        implements GridCell<GridCellTimeSpinner>, ChangeListener {

    /**
     * Returns a factory whose cells use TimeMode.hhmmss. The rowNumber argument is not passed on;
     * the grid sets it later through setRowNumber.
     */
    public static EditorFactory getHmsUtcEditorFactory() {
        return new EditorFactory() {
            @Override
            public GridCellTimeSpinner createRawCell(@NotNull Property property, int fieldNumber, int rowNumber,
                                                     @Nullable ZootStyle zootStyle) {
                return new GridCellTimeSpinner(property, fieldNumber, zootStyle, TimeMode.hhmmss);
            }
        };
    }

    /**
     * The property this cell reads from and writes to, together with the field index used in
     * setEditValue and isDisabled.
     */
    protected final Property property;
    protected final int fieldNumber;

    /**
     * Owns hover and edit-mode state and does the actual repainting. It is null while the
     * superclass constructor runs, which is why several overrides check for null.
     */
    @NotNull
    private final GridCellSupport<GridCellTimeSpinner> support;

    /**
     * A single formatter handles both directions: parsing in setCellContents and formatting in
     * getCellContents.
     */
    private final DateTimeFormatter dtf = new DateTimeFormatter();

    private CellAlignment cellAlignment;
    private Watermark watermark;
    private i18n cellName;
    /**
     * Stays false until the first engine value arrives, so the initial fill is not animated.
     */
    private boolean firstUpdate;
    private boolean animatable;
    private boolean editable;
    private boolean cellSelected;
    private int rowNumber;
    private int colNumber;
    /**
     * Defaults to 1; setColSpan keeps it at 1 or more.
     */
    private int colspan = 1;

    GridCellTimeSpinner(Property property, int fieldNumber, ZootStyle zootStyle, TimeMode mode) {
        super(mode);
        this.property = property;
        this.fieldNumber = fieldNumber;
        // Must be assigned before the explicit updateUI call. Only then does the guarded body run
        // and afterUiUpdate reach support.setEditMode.
        support = new GridCellSupport<>(this);
        updateUI();
        // A null style falls back to ZootStyle.gridCellText.
        setZootStyle(zootStyle == null ? ZootStyle.gridCellText : zootStyle);
        setOpaque(false);
    }

    //============================================================================
    // ChangeListener
    //============================================================================

    @Override
    public void stateChanged(ChangeEvent e) {
        // Only edits made in edit mode are pushed to the property. The listener is also registered
        // only while the mode is on.
        if (getEditMode() == EditMode.on) {
            new EventThreadAction() {
                protected void invokeImpl() {
                    // Sends the text form produced by getCellContents, not the raw Date, for this
                    // cell's field.
                    property.setEditValue(getCellContents(), fieldNumber);
                }
            }.invoke();
        }
    }

    //============================================================================
    // GridCell
    //============================================================================

    @Override
    public final void updateUI() {
        // Skips the update when it runs before the support field is assigned, for example from the
        // superclass constructor. The constructor repeats the call once support exists.
        if (support != null) {
            super.updateUI();
            afterUiUpdate();
        }
    }

    @Override
    public void setCellAlignment(CellAlignment cellAlignment) {
        // Only acts when the value changes. A null alignment is stored but leaves the text field's
        // current alignment as it is.
        if (this.cellAlignment != cellAlignment) {
            this.cellAlignment = cellAlignment;
            if (cellAlignment != null) {
                JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)getEditor();
                JTextField tf = editor.getTextField();
                tf.setHorizontalAlignment(cellAlignment.getHorizontalAlignment());
            }
        }
    }

    @Override
    public CellAlignment getCellAlignment() {
        return cellAlignment;
    }

    @Override
    public boolean isCellSelected() {
        // The stored flag alone is not enough: a disabled or hovered cell reports itself as not
        // selected.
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
        // Returns null when the border is any other kind of Border or none at all.
        return border instanceof Backdrop ? (Backdrop)border : null;
    }

    @Override
    public void setBackdrop(Backdrop backdrop) {
        setBorder(backdrop);
    }

    @Override
    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }

    //============================================================================
    // Component
    //============================================================================

    @Override
    @NotNull
    public GridCellTimeSpinner asComponent() {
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

    @Override
    public void repaint(Rectangle r) {
        if (support != null) {
            // All three repaint overloads route through support and skip repainting during
            // superclass construction, when support is still null.
            support.gridCellRepaint(r);
        }
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        if (support != null) {
            support.gridCellRepaint(x, y, width, height);
        }
    }

    @Override
    public void repaint() {
        if (support != null) {
            support.gridCellRepaint();
        }
    }

    @Override
    public boolean isEditing() {
        // Needs both the flag set by changeEditState and the enabled state, so a field the
        // property disables never reports editing.
        return editable && isEnabled();
    }

    @Override
    public boolean isEnabled() {
        // Adds the property's per-field disabled flag to the normal Swing flag. A null property
        // depends only on the Swing flag.
        return super.isEnabled() && (property == null || !property.isDisabled(fieldNumber));
    }

    @Override
    public EditMode getEditMode() {
        return support.getEditMode();
    }

    @Override
    public final void setEditMode(@NotNull EditMode editMode) {
        // The switch runs only when support.setEditMode returns true. Turning the mode on
        // registers this cell as its own change listener, so stateChanged starts writing to the
        // property; turning it off removes the listener.
        if (support.setEditMode(editMode)) {
            switch (editMode) {
                case on:
                    changeEditState(true);
                    addChangeListener(this);
                    break;
                case off:
                    changeEditState(false);
                    removeChangeListener(this);
                    break;
            }
        }
    }

    @Override
    public void setEditing(boolean editing) {
        changeEditState(editing);
    }

    //============================================================================
    // GridValue (EngineListener)
    //============================================================================

    @Override
    public void handleEngineValueChange(@NotNull String newValue, @NotNull String formattedValue) {
        setCellContents(formattedValue);
        // First value: firstUpdate is false, so the value is set with no fade and the flag becomes
        // true. Every later value fades the background if the cell is animatable.
        if (animatable && firstUpdate) {
            AppController.get().getSimpleAnimator().addBackgroundFader(this);
        }
        else {
            firstUpdate = true;
        }
    }

    @Override
    @SuppressWarnings("EmptyMethod")
    public void handleEngineStatusChange(@NotNull String newStatus) {
    }


    //============================================================================
    // Other public methods
    //============================================================================

    @Override
    @NotNull
    public String getCellContents() {
        String s;
        // mmss throws UnimplementedException. Both hh:mm:ss modes format the spinner's value,
        // which must be a java.util.Date.
        switch (getTimeMode()) {
            case mmss:
                throw new UnimplementedException("do this");
            case hhmmss:
            case hhmmssUTC:
                s = dtf.formatLocaleTime((java.util.Date)getValue());
                break;
            default:
                throw new IllegalArgumentException("Shouldn't have gotten here");
        }
        return s;
    }

    @Override
    public void setCellContents(@Nullable String contents) {
        // A null or empty string resets the spinner to 0 seconds instead of parsing.
        if (contents == null || contents.isEmpty()) {
            setSeconds(0);
        }
        else {
            java.util.Date gcd = dtf.parseLocaleTime(contents);
            // getTime is in milliseconds, so a parsed time of 90,000 ms becomes setSeconds(90).
            // The division truncates before the value is narrowed to int.
            setSeconds((int)(gcd.getTime()/1000));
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
        // Clamps to at least one column, so 0 or -3 both store 1.
        this.colspan = Math.max(1, colspan);
    }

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

    //============================================================================
    // Private methods
    //============================================================================

    private void afterUiUpdate() {
        // Any UI update leaves edit mode off and detaches the change listener.
        setEditMode(EditMode.off);
    }

    private void changeEditState(boolean editing) {
        editable = editing;
        repaint();
    }

    @Override
    public void addMouseListener(MouseListener l) {
        // Does not call super. The listener is wrapped so that clicks on the editor's text field
        // and on the spinner's child components reach it with this spinner as the event source.
        MouseExtender adaptor = new MouseExtender(l);
        JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)getEditor();
        JTextField tf = editor.getTextField();
        tf.addMouseListener(adaptor);
        for (Component c : getComponents()) {
            c.addMouseListener(adaptor);
        }
    }

    /**
     * Forwards the five mouse callbacks. It first rewrites each event's source to the enclosing
     * spinner, so listeners see the grid cell rather than an inner component.
     */
    private class MouseExtender extends MouseAdapter {
        private final MouseListener l;

        MouseExtender(MouseListener l) {
            this.l = l;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            e.setSource(GridCellTimeSpinner.this);
            l.mouseClicked(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            e.setSource(GridCellTimeSpinner.this);
            l.mousePressed(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            e.setSource(GridCellTimeSpinner.this);
            l.mouseReleased(e);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            e.setSource(GridCellTimeSpinner.this);
            l.mouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            e.setSource(GridCellTimeSpinner.this);
            l.mouseExited(e);
        }
    }

}

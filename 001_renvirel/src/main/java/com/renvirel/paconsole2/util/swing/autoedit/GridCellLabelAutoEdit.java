package com.renvirel.paconsole2.util.swing.autoedit;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.jetbrains.annotations.NotNull;

/**
 * GridCellLabel automatically captures values entered into main screen fields. 
 *
 */
public class GridCellLabelAutoEdit extends AutoEdit<GridCellLabel> implements MouseListener {
    
    /**
     * Constructor.
     *
     * @param label         any unit GridCellLabel
     * @param property      any unit Property
     * @param fieldNumber   any unit field number
     */
    public GridCellLabelAutoEdit(@NotNull GridCellLabel label, @NotNull Property property, int fieldNumber) {
        // No mouse or focus listener is attached here; addEditHooks() adds them when editing
        // starts.
        super(label, property, fieldNumber);
    }
    
    /* 
     * (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // A press, not a full click, triggers the commit attempt.
        tryToExit();
    }
    
    /* 
     * (non-Javadoc)
     * @see com.renvirel.paconsole2.util.swing.autoedit.AutoEdit#addEditHooks()
     */
    @Override
    void addEditHooks() {
        // A label fires no action events, so a mouse press stands in for the commit trigger.
        theCell.asComponent().addMouseListener(this);
        theCell.asComponent().addFocusListener(this);
    }

    /* 
     * (non-Javadoc)
     * @see com.renvirel.paconsole2.util.swing.autoedit.AutoEdit#removeEditHooks()
     */
    @Override
    void removeEditHooks() {
        theCell.asComponent().removeMouseListener(this);
        theCell.asComponent().removeFocusListener(this);
    }

    /**
     * Only mousePressed matters; the other MouseListener callbacks are intentionally empty.
     */
    @Override public void mouseClicked(MouseEvent e) { }
    @Override public void mouseReleased(MouseEvent e) { }
    @Override public void mouseEntered(MouseEvent e) { }
    @Override public void mouseExited(MouseEvent e) { }
}

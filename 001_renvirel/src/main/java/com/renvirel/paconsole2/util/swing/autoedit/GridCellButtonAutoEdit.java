/*
 * Commits a grid cell button's edit when the button fires an action or loses focus; both events go
 * to AutoEdit.tryToExit. The listeners are attached only while the cell is in edit state, through
 * changeEditState calling addEditHooks and removeEditHooks.
 */
package com.renvirel.paconsole2.util.swing.autoedit;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.swing.buttons.GridCellButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;

/**
 * GridCellButton automatically captures values entered into main screen fields. 
 *
 */
public class GridCellButtonAutoEdit extends AutoEdit<GridCellButton> implements ActionListener {

    public GridCellButtonAutoEdit(@NotNull GridCellButton theButton, @NotNull Property property, int fieldNumber) {
        super(theButton, property, fieldNumber);
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        tryToExit();
    }

    /* (non-Javadoc)
     * @see com.renvirel.paconsole2.util.swing.autoedit.AutoEdit#addEditHooks()
     */
    @Override
    void addEditHooks() {
        // Registers this object as both action listener and focus listener. removeEditHooks must
        // undo both, or a leftover listener would keep committing after editing ends.
        theCell.asComponent().addActionListener(this);
        theCell.asComponent().addFocusListener(this);
    }

    /* (non-Javadoc)
     * @see com.renvirel.paconsole2.util.swing.autoedit.AutoEdit#removeEditHooks()
     */
    @Override
    void removeEditHooks() {
        theCell.asComponent().removeActionListener(this);
        theCell.asComponent().removeFocusListener(this);
    }
}

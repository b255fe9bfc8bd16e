/*
 * Ties a text-field grid cell to a Property. Each typed character pushes the field's current text
 * to the property as the pending edit value, and Escape in auto edit mode abandons the edit.
 * Enter, which fires the action, or a loss of focus commits the edit through AutoEdit.tryToExit.
 * The key listener is attached once for the cell's whole life, while the action and focus
 * listeners come and go with the edit state.
 */
package com.renvirel.paconsole2.util.swing.autoedit;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.EditMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * GridCellText automatically captures values entered into main screen fields. 
 *
 */
public class GridCellTextAutoEdit<T extends JTextField> extends AutoEdit<T> implements ActionListener {

    public GridCellTextAutoEdit(@NotNull GridCell<T> theCell, @NotNull Property property, int fieldNumber) {
        super(theCell, property, fieldNumber);
        // Added in the constructor rather than in addEditHooks, so typing is tracked whatever the
        // edit state.
        theCell.asComponent().addKeyListener(new KeyboardListener());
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
    
    class KeyboardListener extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            if (theCell.getEditMode() == EditMode.auto) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Abandoning the edit also restores the cell to the property's current value
                    // and moves focus to the parent.
                    cancel(true);
                }
            }
        }
        @Override
        public void keyTyped(KeyEvent e) {
            if (e.getKeyChar() != KeyEvent.VK_ESCAPE) {
                // Deferred to a later event, after the typed character has been inserted into the
                // field, so getText already includes it.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (property != null) {
                            property.setEditValue(theCell.asComponent().getText(), fieldNumber);
                        }
                    }
                });
            }
        }
    }
}

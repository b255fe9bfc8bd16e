package com.renvirel.paconsole2.util.swing.autoedit;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.view.properties.core.EditMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;

/**
 *  Monitors chooser selection and updates Property & UI accordingly.
 */
public class GridCellChooserAutoEdit extends AutoEdit<GridCellChooser> implements ActionListener {
    
    public GridCellChooserAutoEdit(@NotNull GridCellChooser theChooser, @NotNull Property property, int fieldNumber) {
        super(theChooser, property, fieldNumber);
        // Selections are handled from construction on, before edit mode is ever entered.
        theCell.asComponent().addActionListener(this);
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // In EditMode.on a selection only stages the edit value. In any other mode it tries to
        // commit at once.
        if (theCell.getEditMode() == EditMode.on) {
            property.setEditValue(theCell.getCellContents(), fieldNumber);
        } else {
            tryToExit();
        }
    }
    
    /* (non-Javadoc)
     * @see com.renvirel.paconsole2.util.swing.autoedit.AutoEdit#addEditHooks()
     */
    @Override
    void addEditHooks() {
        // The action listener added by the constructor stays for the cell's whole life.
        theCell.asComponent().addFocusListener(this);
    }

    /* (non-Javadoc)
     * @see com.renvirel.paconsole2.util.swing.autoedit.AutoEdit#removeEditHooks()
     */
    @Override
    void removeEditHooks() {
        theCell.asComponent().removeFocusListener(this);
    }
}

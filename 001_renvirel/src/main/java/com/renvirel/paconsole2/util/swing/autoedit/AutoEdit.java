package com.renvirel.paconsole2.util.swing.autoedit;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.AbortEditsPopup;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.awt.AWTException;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * This abstract class is used to create entities that
 * watch for the user to exit a field edit and to commit
 * the edit to the back-end.
 */
abstract class AutoEdit<T extends JComponent> extends FocusAdapter {
    
    private static final FormattingLogger log = Debug.getLog(AutoEdit.class);
    
    final GridCell<T> theCell;
    final Property property;
    final int fieldNumber;
    
    /**
     * True while the failure popup is open. It stops tryToExit from validating again and opening a
     * second popup.
     */
    private boolean exiting;

    /**
     * Constructor.
     *
     * @param theCell      any unit GridCell
     * @param property     any unit Property
     * @param fieldNumber  any unit field number
     */
    AutoEdit(@NotNull GridCell<T> theCell, @NotNull Property property, int fieldNumber) {
        this.theCell = theCell;
        this.property = property;
        this.fieldNumber = fieldNumber;
    }
    
    /**
     * Called when a field transitions into or out-of edit state
     *
     * @param editing  if true, editing, otherwise just viewing
     */
    public void changeEditState(boolean editing) {
        if (editing) {
            addEditHooks();
        } else {
            removeEditHooks();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {
        tryToExit();
    }
    
    void cancel(boolean abandonEdit) {
        theCell.setEditing(false);
        if (abandonEdit && property != null) {
            property.abandonEdit(fieldNumber);
            // After an abandoned edit, the cell shows the property's current value again.
            theCell.setCellContents(property.getCurrentValue(fieldNumber));
        }
        Container parent = theCell.asComponent().getParent();
        //Without a parent there is nothing to move the focus to
        if (parent != null) {
            parent.requestFocusInWindow();
        }
    }
    
    void tryToExit() {
        if (!exiting) {
            // Does nothing unless the cell is in edit state.
            if (theCell.isEditing() && property != null) {
                // Invalid values are not accepted: the user is notified
                // and may either go back to the field or abandon the edit.
                
                PropertyValidationError error = property.validateChanges();
                if (error != null) {
                    showFailure(error.getReason().getUserString());
                } else {
                    // Hooks are removed before cancel() moves focus to the parent. Otherwise the
                    // focus loss would call tryToExit again.
                    removeEditHooks();
                    cancel(false);
                    property.setEditValue(theCell.getCellContents(), fieldNumber);
                    property.saveChanges();
                }
            }
        }
    }
    
    /**
     * Called when a field transitions into edit mode
     *
     */
    abstract void addEditHooks();

    /**
     * Called when a field transitions out of edit mode
     *
     */
    abstract void removeEditHooks();
    
    private void showFailure(String errorMsg) {
        exiting = true;
        JComponent component = theCell.asComponent();
        final AbortEditsPopup tw = new AbortEditsPopup(component);

        // Show a popup with the error. Unless the user cancels, a mouse click is
        // generated on the element afterwards so that editing can continue.
        final Point p;
        if (component instanceof JTextComponent) {
            Point caret = ((JTextComponent)component).getCaret().getMagicCaretPosition();
            //^saves the last placement location which might still be active
            Point l = component.getLocationOnScreen();
            if (caret != null) {
                // The caret point is relative to the component, so the screen origin is added.
                // Example: caret (12,3) on a component at (400,200) gives (412,203).
                caret = new Point(caret);
                caret.x += l.x;
                caret.y += l.y;
                p = caret;
            } else {
                p = l;
            }
        } else {
            p = component.getLocationOnScreen();
        }
        tw.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                // Removed on close so this handler runs only once for this popup.
                tw.removeWindowListener(this);
                // Cancel abandons the edit. Any other close clicks at p to put the user back into
                // the field.
                if (tw.isCanceled()) {
                    cancel(true);
                } else {
                    try {
                        Robot robot = new Robot();
                        robot.mouseMove(p.x, p.y);
                        robot.mousePress(InputEvent.BUTTON1_MASK);
                        // a press and release must both be done or the
                        // mouse hangs in a pressed state.
                        robot.mouseRelease(InputEvent.BUTTON1_MASK);
                    } catch (AWTException e) {
                        log.unexpectedWarn(e);
                    }
                }
                // Cleared after either choice, so the next exit attempt validates again.
                exiting = false;
            }
        });
        // The listener is added before the popup is shown, so closing it always reaches the
        // handler.
        tw.popup(i18n.formatMsg(i18n.CANNOT_SAVE_CHANGES_BECAUSE, errorMsg), component);
    }
}

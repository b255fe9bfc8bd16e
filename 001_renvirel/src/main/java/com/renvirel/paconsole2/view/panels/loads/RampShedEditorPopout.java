/*
 * Builds a pop-out grid cell that edits one field with an action chooser and a delay time spinner,
 * both driven by a RampShedEditorController. The factory returns this pop-out only when the
 * property reports the field as user-editable, and a read-only label otherwise. The constructor
 * creates the widgets and the controller, then gives the controller the loads controller, the
 * field number, a load number and a back-reference to this cell. The controller calls
 * acceptEditValue to write the chosen value into the cell and shrink the enclosing Grid. Values
 * from the engine are passed on to the controller, and closing the pop-out commits any pending
 * spinner text.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.buttons.JComboBoxChooser;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.Grid;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.properties.dateandtime.TimeSpinner;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RampShedEditorPopout extends PopoutGridCell
{
    /**
     * Created inside initComponents, so it stays null until the constructor has called that
     * method.
     */
    private RampShedEditorController editorController;

    public static EditorFactory getEditorFactory(final LoadsController loadsController)
    {
        return new EditorFactory() {
            @Override public GridCell<?> createRawCell(@NotNull final Property property, final int fieldNumber, final int rowNumber, @Nullable final ZootStyle zootStyle)
            {
                // A field that is not editable gets a plain GridCellLabel, so no pop-out or
                // controller is built for it.
                if (property.isUserEditable(fieldNumber))
                {
                    return new RampShedEditorPopout(loadsController, property, fieldNumber, rowNumber, zootStyle);
                }
                else return new GridCellLabel(property, fieldNumber, zootStyle);
            }
        };
    }

    RampShedEditorPopout(final LoadsController loadsController, final Property property, final int fieldNumber, final int rowNumber, @Nullable final ZootStyle zootStyle)
    {
        super(property, fieldNumber, zootStyle);

        // This must run before the setters below, because it is what creates editorController;
        // calling them first would throw a NullPointerException.
        initComponents();

        editorController.setLoadsController(loadsController);
        editorController.setFieldNumber(fieldNumber);
        // Grid rows count from zero but the controller takes a load number one higher, so row 0
        // becomes load 1.
        editorController.setLoadNumber(rowNumber + 1);
        // Gives the controller the reference it needs to call acceptEditValue later.
        editorController.setPopout(this);
    }

    public void acceptEditValue(@NotNull final RampShedEditValue editValue)
    {
        // Update table cell value
        updateTextFieldAndProperty(editValue.getUserString());

        // Now resize the grid so it isn't huge
        setPreferredSize(null); // keeps it from being huge
        // Climbs the parent chain to the nearest enclosing Grid, and ends with c as null if the
        // cell has no Grid ancestor.
        JComponent c = this; while ((c != null) && !(c instanceof Grid)) { c = (JComponent) c.getParent(); }
        revalidate();
        // The Grid's preferred size is cleared only when one was found, so that it works out its
        // size again from its children.
        if (c != null)
        {
            c.setPreferredSize(null);
            c.revalidate();
        }
    }

    /**
     * The text passed in is ignored; the controller reads the engine value again by itself.
     */
    @Override protected void acceptEngineValueFromParent(final String text) { editorController.updateEditValueFromEngine(); }
    /**
     * Commits spinner text that has been typed but not yet committed; a ParseException from
     * unparseable text is ignored, so closing the pop-out does not fail on bad input.
     */
    @Override protected void popoutHasClosed() { try { editorController.getDelaySpinner().commitEdit(); } catch (final ParseException e) {} }

    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        final StylablePanel contentPanel = new StylablePanel();
        final JLabel label2 = new JLabel();
        final JLabel label1 = new JLabel();
        final JComboBoxChooser actionChooser = new JComboBoxChooser();
        final TimeSpinner delaySpinner = new TimeSpinner();
        editorController = new RampShedEditorController();

        //======== this ========
        setCustomEditorContent(contentPanel);

        //======== contentPanel ========
        {
            // Two rows by two columns with a 5-pixel horizontal gap and a 3-pixel vertical gap:
            // the labels sit in row 0 and the chooser and spinner sit under them in row 1.
            contentPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), 5, 3));

            //---- label2 ----
            label2.setText(i18n.ACTION.getUserString());
            contentPanel.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));

            //---- label1 ----
            label1.setText(i18n.DELAY.getUserString());
            contentPanel.add(label1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
            contentPanel.add(actionChooser, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            contentPanel.add(delaySpinner, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        }

        //---- editorController ----
        editorController.setActionChooser(actionChooser);
        // The controller reads and updates both widgets through these references; popoutHasClosed
        // reaches the spinner through getDelaySpinner.
        editorController.setDelaySpinner(delaySpinner);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}

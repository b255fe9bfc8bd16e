/*
 * Shows the parameter rows of one device control in a single, non-sorting grid, with Save and
 * Execute button labels and a Feedback component among the extra controls. The constructor creates
 * a ControlSheetController bound to this sheet. showControl forwards the chosen control to that
 * controller, which loads the rows.
 */
package com.renvirel.paconsole2.view.panels.controls;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

/**
 * A property sheet that displays the parameters of a device control.
 */
@BeanInfo(isContainer = false)
public class ControlSheet extends PropertySheet2 {
    /**
     * Held as a field so showControl can delegate to the controller that initComponents created.
     */
    private ControlSheetController controlSheetController;

    /**
     * Creates an instance.
     */
    public ControlSheet() {
        initComponents();
        // Runs after initComponents, which selects the save button panel type whose buttons these
        // two texts label.
        setButtonText(i18n.SAVE, i18n.EXECUTE);
    }

    /**
     * Shows parameter edit fields for a control command.
     *
     * @param control control command to show
     */
    void showControl(Control control) {
        // The controller stores the control and refires its queries, so this call replaces
        // whatever parameters were shown before.
        controlSheetController.showControl(control);
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        Feedback feedback = new Feedback();
        controlSheetController = new ControlSheetController();
        PropertyGridPanel pgp = new PropertyGridPanel();

        //---- controlSheetController ----
        controlSheetController.setFeedback(feedback);
        // The controller is bound to this sheet before the grid is added to the content panel
        // below.
        controlSheetController.setPropertySheet(this);
        setButtonPanelType(ButtonPanelType.save);
        setExtraControls(feedback);

        //======== this ========
        {
            Container contentPanel = getContentPanel();
            contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));

            //---- pgp ----
            pgp.setGridSelectionMode(GridSelectionMode.none);
            // Sorting is off, so rows stay in the order the controller's query adds them.
            pgp.setSortingEnabled(false);
            // Sized for two rows by default.
            pgp.setPreferredRowCount(2);
            contentPanel.add(pgp, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}

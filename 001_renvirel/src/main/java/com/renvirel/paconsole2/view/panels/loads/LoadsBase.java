/*
 * Builds the loads screen as a two-row grid: a main-load status row on top, and below it a
 * property sheet holding a single property grid, with a feedback area among the sheet's extra
 * controls. The constructor creates every widget first and only then links the button strip to the
 * grid. A LoadsController attached through setLoadsController receives the labels, buttons,
 * property sheet and feedback. Headings set on this panel are forwarded to the property sheet.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.model.edt.MainLoadsTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.beans.Beans;

import org.jetbrains.annotations.NotNull;

@BeanInfo(isContainer = false)
public class LoadsBase extends TlPanel {
    /**
     * Null until setLoadsController runs; outside design time that call must pass a non-null
     * controller.
     */
    private LoadsController loadsController;
    private Feedback feedback;
    /**
     * Button strip for the main load, typed to the main loads table; it is linked to the property
     * grid panel only after initComponents has created both.
     */
    private LoadButtons<MainLoadsTable.Col, MainLoadsTable> mainLoadButtons;
    /**
     * No text is set on these labels here; they are handed to the controller through
     * setLoadsController.
     */
    private StylableLabel loadAmpsField;
    private StylableLabel loadPowerField;
    private StylableLabel rampShedTypeField;
    /**
     * Sheet for the lower row: its content panel hosts pgp and its extra-controls area hosts the
     * panel wrapping the feedback.
     */
    private PropertySheet2 propertySheet;
    private PropertyGridPanel pgp;


    LoadsBase() {
        initComponents();
        // Must come after initComponents, because mainLoadButtons and pgp are still null until it
        // has run.
        mainLoadButtons.setPgp(pgp);
    }


    public LoadsController getLoadsController() {
        return loadsController;
    }


    public void setLoadsController(LoadsController loadsController) {
        // Null is tolerated only at design time in a GUI builder; at run time a missing controller
        // fails this assertion when assertions are enabled.
        assert Beans.isDesignTime() || loadsController != null;
        this.loadsController = loadsController;
        // Widgets are handed over only to a real controller, so a design-time null just clears the
        // field.
        if (loadsController != null) {
            loadsController.setLoadAmpsField(loadAmpsField);
            loadsController.setLoadPowerField(loadPowerField);
            loadsController.setMainLoadButtons(mainLoadButtons);
            loadsController.setRampShedTypeField(rampShedTypeField);
            loadsController.setPropertySheet(propertySheet);
            loadsController.setFeedback(feedback);
        }
    }


    /**
     * The panel's own heading is not used; the text replaces the LOADS heading that initComponents
     * put on the property sheet.
     */
    @Override
    public void setHeading(@NotNull i18n heading) {
        propertySheet.setHeading(heading);
    }





    // ------------------------------------------------------------------------
    //
    // Builds the main load status row and the loads property sheet.
    //
    // ------------------------------------------------------------------------
    private void initComponents() {
        // All widgets are created up front so the blocks below can refer to one another, e.g.
        // panel2 exists before the property sheet adopts it as extra controls.
        Backdrop innerPanelBorder = new Backdrop();
        StylablePanel panel2 = new StylablePanel();
        feedback = new Feedback();
        TlPanel mainLoadPanel = new TlPanel();
        StylablePanel innerPanel = new StylablePanel();
        StylableLabel stylableLabel1 = new StylableLabel();
        mainLoadButtons = new LoadButtons<>();
        Spacer hSpacer2 = new com.intellij.uiDesigner.core.Spacer();
        StylablePanel panel1 = new StylablePanel();
        loadAmpsField = new StylableLabel();
        loadPowerField = new StylableLabel();
        Spacer hSpacer1 = new com.intellij.uiDesigner.core.Spacer();
        rampShedTypeField = new StylableLabel();
        propertySheet = new PropertySheet2();
        pgp = new PropertyGridPanel();

        //======== innerPanelBorder ========
        {
            innerPanelBorder.setThickness(1);
        }

        //======== panel2 ========
        {
            // Single-cell grid for the feedback component, which may grow horizontally but keeps a
            // fixed height.
            panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 20, 0));

            //---- feedback ----
            panel2.add(feedback, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }

        //======== this ========
        setLayout(new GridLayoutManager(2, 1, new Insets(10, 0, 5, 0), 5, 5));

        //======== mainLoadPanel ========
        {
            // The status row is a titled TlPanel headed MAINLOAD; mcp is just a second name for it
            // while its layout is set.
            mainLoadPanel.setHeading(i18n.MAINLOAD);
            TlPanel mcp = mainLoadPanel;
            mcp.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));

            //======== innerPanel ========
            {
                // One row of six columns, left to right: status caption, main load buttons,
                // spacer, amps and power readouts, spacer, ramp/shed label, with a 5-pixel left
                // inset.
                innerPanel.setLayout(new GridLayoutManager(1, 6, new Insets(0, 5, 0, 0), 5, 5));

                //---- stylableLabel1 ----
                stylableLabel1.setText(i18n.STATUS.getUserString());
                innerPanel.add(stylableLabel1, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

                //---- mainLoadButtons ----
                innerPanel.add(mainLoadButtons, new GridConstraints(0, 1, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));
                // Both spacers want to grow, so leftover width is split around the fixed-size
                // readout panel, keeping it between the buttons and the ramp/shed label.
                innerPanel.add(hSpacer2, new GridConstraints(0, 2, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK,
                    null, null, null));

                //======== panel1 ========
                {
                    // Amps and power readouts sit side by side, centred, 20 pixels apart.
                    panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

                    //---- loadAmpsField ----
					{
                            // Enlarges the current font by two points, e.g. a 12-point font
                            // becomes 14 points.
                            loadAmpsField.setFont(loadAmpsField.getFont().deriveFont(loadAmpsField.getFont().getSize() + 2.0F));
                    }
                    panel1.add(loadAmpsField);

                    //---- loadPowerField ----
					{
                            loadPowerField.setFont(loadPowerField.getFont().deriveFont(loadPowerField.getFont().getSize() + 2.0F));
                    }
                    panel1.add(loadPowerField);
                }
                // Fixed in both directions, so the readouts keep their preferred size when the row
                // is stretched.
                innerPanel.add(panel1, new GridConstraints(0, 3, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));
                innerPanel.add(hSpacer1, new GridConstraints(0, 4, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK,
                    null, null, null));

                //---- rampShedTypeField ----
                innerPanel.add(rampShedTypeField, new GridConstraints(0, 5, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));
            }
            mainLoadPanel.add(innerPanel, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        }
        // Top row is anchored north and fixed in both size policies, so extra height always goes
        // to the property sheet in the second row.
        add(mainLoadPanel, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- propertySheet ----
        {
            // The sheet gets a save and cancel button panel, and panel2, which wraps the feedback,
            // as its extra controls.
            propertySheet.setButtonPanelType(ButtonPanelType.savecancel);
            propertySheet.setExtraControls(panel2);
            propertySheet.setHeading(i18n.LOADS);
            Container propertySheetContentPanel = propertySheet.getContentPanel();
            // The grid fills the sheet's single content cell, padded 5 pixels above and below.
            propertySheetContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 5, 0), -1, -1));

        //---- pgp ----
        {
            pgp.setVerticalScrollbarEnabled(true);
            // Sized for 13 visible rows and scrolls vertically beyond that; the grid does not
            // re-sort rows, and only one row can be selected at a time.
            pgp.setPreferredRowCount(13);
            pgp.setSortingEnabled(false);
            pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
        }
        propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
        }
        // Second row can shrink and grow in both directions, so it takes up any resizing of the
        // panel.
        add(propertySheet, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
    }
}

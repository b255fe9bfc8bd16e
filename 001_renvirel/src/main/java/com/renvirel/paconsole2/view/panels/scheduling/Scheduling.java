/*
 * Builds the scheduling property sheet: a grid of schedule items with add, remove, save and cancel
 * buttons, a feedback area and a console time-zone button, all wired to a SchedulingController.
 * The constructor builds the components, which also creates the controller. It then gives the
 * controller an editor factory for popout cells and finally registers this sheet with it. Each
 * popout cell gets its own content panel holding a hint, an action chooser and a nested property
 * sheet for the control's commands.
 */
package com.renvirel.paconsole2.view.panels.scheduling;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.JComboBoxChooser;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Insets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The property-sheet panel for scheduling.
 */
public class Scheduling extends PropertySheet2
{
    /**
     * Created in initComponents and shared by the sheet's extra-controls area, the controller and
     * every popout cell.
     */
    private Feedback feedback;
    /**
     * Created in initComponents, so it is null until that method has run.
     */
    private SchedulingController schedulingController;

    public static TlPanelFactory<Scheduling> getFactory()
    {
        return new TlPanelFactory<Scheduling>()
        {
            public Scheduling createPanel() { return new Scheduling(); }
        };
    }


    /**
     * Constructs a <tt>Scheduling</tt> object.
     */
    Scheduling()
    {
        // Must run first: it creates schedulingController and feedback, and both are used by the
        // lines below.
        initComponents();

        // Each editor cell created by this factory gets its own popout content panel.
        schedulingController.setControlSchedulerPopoutFactory(new EditorFactory()
        {
            @Override
            public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle)
            {
                // A new panel per cell, so each popout has its own chooser and command sheet
                // rather than sharing one.
                PopoutContentPanel popout = new PopoutContentPanel();
                // The cast assumes every property this factory is given is a ScheduleProperty; any
                // other property type would throw a ClassCastException here.
                return new SchedulingController.ControlSchedulerPopout(feedback,(ScheduleProperty)property,fieldNumber,zootStyle,popout,popout.ctlCmdDataSheet,popout.actionChooser);
            }
        });
        // Called last, after the popout factory and feedback have been set on the controller.
        schedulingController.setPropertySheet(this);
    }

    private class PopoutContentPanel extends StylablePanel
    {
        private StylableLabel hint;
        JComboBoxChooser actionChooser;
        PropertySheet2 ctlCmdDataSheet;


        PopoutContentPanel()
        {
            initComponents();
        }

        private void initComponents()
        {
            hint = new StylableLabel();
            actionChooser = new JComboBoxChooser();
            ctlCmdDataSheet = new PropertySheet2();

            PropertyGridPanel pgp2 = new PropertyGridPanel();

            // Three rows in one column (hint, chooser, command sheet), with a horizontal gap of 5
            // and a vertical gap of 10.
            setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), 5, 10));

            // Hint
            hint.setText(i18n.SELECT_A_CTL_2_SCHEDULE_HTML.getUserString());
            add(hint, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            // Action Chooser
            add(actionChooser, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

              // Control/Command table
            Container ctlCmdDataSheetContentPanel = ctlCmdDataSheet.getContentPanel();
            // A one-cell grid, so the command grid panel fills the nested sheet's whole content
            // area.
            ctlCmdDataSheetContentPanel.setLayout(new GridLayoutManager(1,1, new Insets(0, 0, 0, 0), 5, 5));

            // Single selection and no sorting, so the command rows stay in the order they were
            // added.
            pgp2.setGridSelectionMode(GridSelectionMode.singleSelection);
            pgp2.setSortingEnabled(false);
            // Asks for two visible rows; more commands than that need more space.
            pgp2.setPreferredRowCount(2);
            ctlCmdDataSheetContentPanel.add(pgp2,
                new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));

            // Row 2 may grow and shrink both ways, so extra popout space goes to the command table
            // rather than to the hint or chooser.
            add(ctlCmdDataSheet, new GridConstraints(2, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));
        }

    } // end of nested 'PopoutContentPanel' class

    private void initComponents() {
        feedback = new Feedback();
        PropertyGridPanel pgp = new PropertyGridPanel();
        StylableButton consoleTzButton = new StylableButton();
        schedulingController = new SchedulingController();

        //======== this ========
        setButtonPanelType(ButtonPanelType.addremovesavecancel);
        // The same Feedback instance is later given to the controller, so its messages appear
        // here.
        setExtraControls(feedback);
        setHeading(i18n.MI_SCHEDULING);

        //======== contentPanel ========
        {
            Container contentPanel = getContentPanel();
            // Two rows: the schedule grid above the time-zone button, with a 5-pixel top inset and
            // 10 pixels between them.
            contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(5, 0, 0, 0), 0, 10));

            //======== pgp ========
            {
                pgp.setVerticalScrollbarEnabled(true);
                // Asks for twelve visible rows; the vertical scrollbar enabled above handles any
                // further items.
                pgp.setPreferredRowCount(12);
                pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
                pgp.setShowVerticalLines(false);
                pgp.setShowHorizontalLines(false);
            }
            // Fixed size, anchored to the top, and filling only horizontally.
            contentPanel.add(pgp, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- consoleTzButton ----
            consoleTzButton.setText(i18n.CLICK_TO_SET_TZ.getUserString());
            // Right-aligned in its own row.
            contentPanel.add(consoleTzButton, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));

            //---- schedulingController ----
            schedulingController.setFeedback(feedback);
            // The controller is given the button here, so this panel adds no listener of its own.
            schedulingController.setConsoleTzButton(consoleTzButton);
        }
    }
}

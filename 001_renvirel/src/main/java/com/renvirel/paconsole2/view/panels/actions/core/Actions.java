/*
 * Assembles the actions panel from two ActionSelectionList instances, a PropertySheet2 wrapping a
 * single-selection PropertyGridPanel, a Feedback component and an ActionsController. Construction
 * goes through the factory or the package-private constructor, each of which runs initComponents
 * once: that method lays out the components and then hands every one of them to the controller.
 */
package com.renvirel.paconsole2.view.panels.actions.core;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

/**
 * Panel that hosts the general and device action selection lists, and the {@link PropertySheet2}
 * used to edit the actions.
 */
public class Actions extends SelectionListPanel {


    /**
     * Each createPanel call builds a fresh, fully wired Actions instance.
     */
    public static TlPanelFactory<Actions> getFactory() {
        return new TlPanelFactory<Actions>() {
            public Actions createPanel() {
                return new Actions();
            }
        };
    }

    Actions() {
        initComponents();
    }


    private void initComponents() {

        Feedback feedback = new Feedback();
        ActionSelectionList globalSelectionList = new ActionSelectionList();
        ActionSelectionList deviceSelelectionList = new ActionSelectionList();
        PropertySheet2 propertySheet = new PropertySheet2();
        PropertyGridPanel pgp = new PropertyGridPanel();
        ActionsController actionsController = new ActionsController();

        globalSelectionList.setHeading(i18n.GENERAL_ACTIONS);
        deviceSelelectionList.setHeading(i18n.DEVICE_ACTIONS);
        // Only the device list is marked device-dependant, so its configureChoices keeps just the
        // action types that need a target device and its default selection picks index 0. The
        // general list keeps the remaining types.
        deviceSelelectionList.setDeviceDependant(true);

        // The general list fills the first selection slot and the device list fills the second.
        this.setSelectionList(globalSelectionList);
        this.setSelectionList2(deviceSelelectionList);


        Container contentHolder = this.getContentHolder();
        contentHolder.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        propertySheet.setTitleBarVisible(false);
        propertySheet.setButtonPanelType(ButtonPanelType.addremovesavecancel);
        propertySheet.setExtraControls(feedback);
        Container propertySheetContentPanel = propertySheet.getContentPanel();
        propertySheetContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));
        pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp.setPreferredRowCount(17);
        pgp.setHorizontalScrollbarEnabled(true);
        pgp.setVerticalScrollbarEnabled(true);
        pgp.setSortingEnabled(false);
        // The grid fills the single cell of the property sheet's content panel and may shrink or
        // grow with it.
        propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // The sheet is anchored north with fixed size policies in the content holder's one-cell
        // grid.
        contentHolder.add(propertySheet, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        // The panel keeps no field for these objects; apart from the two lists given to the
        // selection slots, only the controller holds them after this point.
        actionsController.setFeedback(feedback);
        actionsController.setPropertySheet(propertySheet);
        actionsController.setGlobalActionSelectionList(globalSelectionList);
        actionsController.setDeviceActionSelectionList(deviceSelelectionList);
        actionsController.setSelectionListPanel(this);


    }
}

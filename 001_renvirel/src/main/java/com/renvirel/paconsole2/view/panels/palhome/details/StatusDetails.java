/*
 * Builds the Status Details panel. It has a selection list of six categories and a property sheet
 * with save/cancel buttons and a feedback area. The sheet's content panel holds one
 * single-selection property grid. A StatusDetailsController is given the sheet, the feedback and
 * the list, so the controller acts on list choices and updates the sheet.
 */
package com.renvirel.paconsole2.view.panels.palhome.details;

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
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Status Details panel combines subpanels for Device|Status|Behavior|Personal|Threshold|Equipment
 */

public class StatusDetails extends SelectionListPanel {

    /**
     * Returns a factory whose createPanel builds a new StatusDetails on each call. Code outside
     * this package uses it because the constructor is package-private.
     */
    public static TlPanelFactory<StatusDetails> getFactory(){
        return new TlPanelFactory<StatusDetails>() {
            @Override
            public StatusDetails createPanel() {
                return new StatusDetails();
            }};
    }

    /**
     * Package-private; other packages create the panel through getFactory.
     */
    StatusDetails() {
        initComponents();
    }

    private void initComponents() {
        /*
          The main window consists of:
           - a SelectionList holding a menu of choices selected by the user (Device, Status, etc...)
           - a PropertySheet which will be tuned to the various choices offered by the SelectionList
           - a PropertyGridPanel displaying (name, value) properties, contained in the PropertySheet
           - a StatusDetailsController accepting events from the SelectionList, and performing all necessary updates to the PropertySheet
         */

        StatusDetailsSelectionList selectionList = new StatusDetailsSelectionList();
        // One Feedback instance is used twice: the property sheet shows it as an extra control,
        // and the controller also holds it.
        Feedback feedback = new Feedback();
        PropertySheet2 propertySheet = new PropertySheet2();
        PropertyGridPanel pgp = new PropertyGridPanel();
        StatusDetailsController panelController = new StatusDetailsController();

        // ======== this ========
        setSelectionList(selectionList);
        setContentHeading(i18n.MI_DETAILS);
        Container contentHolder = getContentHolder();
        // A single cell holds the property sheet, and the bottom inset of 5 leaves a gap below it.
        contentHolder.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 5, 0), -1, -1));

        //---- propertySheet ----
        propertySheet.setButtonPanelType(ButtonPanelType.savecancel);
        propertySheet.setExtraControls(feedback);
        // 867 by 565 is the maximum for the sheet, the grid and both grid constraints, so the grid
        // cannot be sized past its container.
        propertySheet.setMaximumSize(new Dimension(867, 565));
        Container propertySheetContentPanel = propertySheet.getContentPanel();
        propertySheetContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, -1));

        //---- pgp ----
        pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
        // Asks for 18 visible rows; the vertical scrollbar reaches any rows beyond that.
        pgp.setPreferredRowCount(18);
        pgp.setVerticalScrollbarEnabled(true);
        // The minimum height of 304 matches the minimum height in the grid constraints below.
        pgp.setMinimumSize(new Dimension(250, 304));
        pgp.setMaximumSize(new Dimension(867, 565));
        pgp.setHorizontalScrollbarEnabled(true);
        // The grid fills the content panel and may shrink or grow between the 260 by 304 minimum
        // and the 867 by 565 maximum given here.
        propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                new Dimension(260, 304), null, new Dimension(867, 565)));
        // The sheet uses fixed size policies and fills its single cell, up to the same 867 by 565
        // limit.
        contentHolder.add(propertySheet, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, new Dimension(867, 565)));

        // The controller is connected only after all three components are built and laid out.
        panelController.setPropertySheet(propertySheet);
        panelController.setFeedback(feedback);
        panelController.setSelectionList(selectionList);

    }


}

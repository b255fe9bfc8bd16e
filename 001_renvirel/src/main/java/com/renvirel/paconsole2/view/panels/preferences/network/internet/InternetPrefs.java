/*
 * Builds the Internet preferences sheet: four single-row property grids stacked in one column,
 * with Save and Cancel buttons, restart marked on save and a GridAligner set on the sheet. The
 * grids are configured alike, placed in rows 0 to 3, and then handed, together with the sheet, to
 * an InternetPrefsController.
 */
package com.renvirel.paconsole2.view.panels.preferences.network.internet;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.grid.GridAligner;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

/**
 * Shows Preferences -> Network -> Internet panel.
 */
public class InternetPrefs extends PropertySheet2 {


    /**
     *  Factory creating new Internet panels.
     */
    public static TlPanelFactory<InternetPrefs> getFactory() {
        return new TlPanelFactory<InternetPrefs>() {
            @Override
            public InternetPrefs createPanel() {
                return new InternetPrefs();
            }
        };
    }




    // ---- per-instance methods ----

    /*package private*/
    InternetPrefs() {
        super();
        initComponents();
    }


    private void initComponents() {
        // One GridAligner instance is given to the sheet; the grids themselves are not linked to
        // it here.
        GridAligner gridAligner = new GridAligner();
        PropertyGridPanel pgp4a = new PropertyGridPanel();
        PropertyGridPanel pgp6a = new PropertyGridPanel();
        PropertyGridPanel pgp4s = new PropertyGridPanel();
        PropertyGridPanel pgp6s = new PropertyGridPanel();
        // The controller is created up front but receives the sheet and grids only after the
        // layout is finished.
        InternetPrefsController internetPrefsController = new InternetPrefsController();


        setButtonPanelType(ButtonPanelType.savecancel);
        setHeading(i18n.INTERNET);
        setGridAligner(gridAligner);
        setRestartOnSave(true);

        Container contentPanel = getContentPanel();
        // Four rows by one column, no outer margin and 5-pixel gaps; from top to bottom the rows
        // hold pgp4a, pgp6a, pgp4s and pgp6s.
        contentPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), 5, 5));
        pgp4a.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp4a.setPreferredRowCount(1);
        pgp4a.setSortingEnabled(false);
        pgp4a.setRowSelectionEnabled(false);
        // The first three grids are centered and fill horizontally, able to grow or shrink in both
        // directions but without asking for spare space.
        contentPanel.add(pgp4a, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            null, null, null));
        pgp6a.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp6a.setPreferredRowCount(1);
        pgp6a.setSortingEnabled(false);
        pgp6a.setRowSelectionEnabled(false);
        contentPanel.add(pgp6a, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            null, null, null));
        pgp4s.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp4s.setPreferredRowCount(1);
        pgp4s.setSortingEnabled(false);
        pgp4s.setRowSelectionEnabled(false);
        contentPanel.add(pgp4s, new GridConstraints(2, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            null, null, null));
        pgp6s.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp6s.setPreferredRowCount(1);
        pgp6s.setSortingEnabled(false);
        pgp6s.setRowSelectionEnabled(false);
        // The last grid anchors to the top and adds SIZEPOLICY_WANT_GROW vertically, so spare
        // height in the sheet goes to this row and the grids above keep their size instead of
        // spreading out.
        contentPanel.add(pgp6s, new GridConstraints(3, 0, 1, 1,
            GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
            null, null, null));


        // binds subcomponents to controller
        internetPrefsController.setPropertySheet(this);
        // The sheet is bound before the grids, and the grids are set in the order pgp4a, pgp4s,
        // pgp6a, pgp6s, which differs from their top-to-bottom order in the layout.
        internetPrefsController.setPgp4a(pgp4a);
        internetPrefsController.setPgp4s(pgp4s);
        internetPrefsController.setPgp6a(pgp6a);
        internetPrefsController.setPgp6s(pgp6s);
    }
}

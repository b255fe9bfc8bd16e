/*
 * Builds the local users preferences sheet. It sets remove, save and cancel buttons and the users
 * heading, then places one single-selection, scrollable property grid in the content panel. Last,
 * it hands the sheet to a new LocalUsersController.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

public class UserPrefs extends PropertySheet2 {

    /**
     * Each createPanel call on the returned factory builds a new, separate UserPrefs.
     */
    public static TlPanelFactory<UserPrefs> getFactory() {
        return new TlPanelFactory<UserPrefs>() {
            @Override
            public UserPrefs createPanel() {
                return new UserPrefs();
            }
        };
    }

    UserPrefs() {
        initComponents();
    }

    private void initComponents() {
        PropertyGridPanel pgp = new PropertyGridPanel();
        LocalUsersController usersController;

        usersController = new LocalUsersController();
        setButtonPanelType(ButtonPanelType.removesavecancel);
        setHeading(i18n.USERS);
        setSubHeading(i18n.NEXT_LOGIN);

        Container contentPanel = getContentPanel();
        // One-cell layout with 5-pixel top and bottom insets, so the grid is the only child of the
        // content panel.
        contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 5, 0), 5, 5));
        pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp.setPreferredRowCount(9);
        pgp.setHorizontalScrollbarEnabled(true);
        pgp.setVerticalScrollbarEnabled(true);
        // The grid fills its cell horizontally only, and can grow or shrink on both axes.
        contentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));

        // The controller is given the sheet only after the grid panel has been added to it.
        usersController.setPropertySheet(this);
    }
}

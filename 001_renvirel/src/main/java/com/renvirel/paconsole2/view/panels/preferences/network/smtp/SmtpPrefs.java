/*
 * Builds the SMTP preferences view: a sheet with save and cancel buttons and five property grids
 * laid out in two rows of a three-column grid. Once every grid is in place, the sheet is handed to
 * an SmtpController. The controller takes grids by index from the content panel's property-group
 * panels, so the panels and their order here must stay in step with those indexes.
 */
package com.renvirel.paconsole2.view.panels.preferences.network.smtp;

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

/**
 * The view object for SMTP preferences
 */
public class SmtpPrefs extends PropertySheet2 {
    /**
     * Each createPanel call builds a new, separate SmtpPrefs instance.
     */
    public static TlPanelFactory<SmtpPrefs> getFactory() {
        return new TlPanelFactory<SmtpPrefs>() {
            @Override
            public SmtpPrefs createPanel() {
                return new SmtpPrefs();
            }
        };
    }

    SmtpPrefs() {
        initComponents();
    }

    private void initComponents() {
        PropertyGridPanel serverSettingsPGP = new PropertyGridPanel();
        PropertyGridPanel dataPGP = new PropertyGridPanel();
        PropertyGridPanel includePGP = new PropertyGridPanel();
        PropertyGridPanel loginSettingsPGP = new PropertyGridPanel();
        PropertyGridPanel authMethodPGP = new PropertyGridPanel();
        // The controller's constructor already fetches the SMTP settings table from the
        // application model, before any grid is attached.
        SmtpController smtpController = new SmtpController();

        //======== this ========
        setButtonPanelType(ButtonPanelType.savecancel);
        setHeading(i18n.SMTP);

        //======== contentPanel ========
        {
            Container contentPanel = getContentPanel();
            // Two rows, three columns, 5-pixel top and bottom insets and 5-pixel gaps. Row 0 holds
            // server, data and include; row 1 holds login and auth, so cell (1,2) stays empty.
            contentPanel.setLayout(new GridLayoutManager(2, 3, new Insets(5, 0, 5, 0), 5, 5));

            //---- serverSettingsPGP ----
            serverSettingsPGP.setSortingEnabled(false);
            // Sorting and selection are off here, as on every grid in this sheet; each grid shows
            // one settings row's fields as labelled properties.
            serverSettingsPGP.setGridSelectionMode(GridSelectionMode.none);
            contentPanel.add(serverSettingsPGP, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- dataPGP ----
            dataPGP.setGridSelectionMode(GridSelectionMode.none);
            dataPGP.setSortingEnabled(false);
            // Two preferred rows match the two properties, sender and subject, that the
            // controller's data query adds.
            dataPGP.setPreferredRowCount(2);
            contentPanel.add(dataPGP, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- includePGP ----
            includePGP.setGridSelectionMode(GridSelectionMode.none);
            includePGP.setSortingEnabled(false);
            // This is the only grid that asks to grow horizontally, so the third column absorbs
            // any spare width while the others may shrink.
            contentPanel.add(includePGP, new GridConstraints(0, 2, 1, 1,
                GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- loginSettingsPGP ----
            loginSettingsPGP.setSortingEnabled(false);
            loginSettingsPGP.setGridSelectionMode(GridSelectionMode.none);
            contentPanel.add(loginSettingsPGP, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- authMethodPGP ----
            authMethodPGP.setSortingEnabled(false);
            authMethodPGP.setGridSelectionMode(GridSelectionMode.none);
            contentPanel.add(authMethodPGP, new GridConstraints(1, 1, 1, 1,
                GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }

        // This comes last, after every grid has been added, because the controller's configuration
        // takes its grids from this sheet's content panel.
        smtpController.setPropertySheet(this);
    }
}

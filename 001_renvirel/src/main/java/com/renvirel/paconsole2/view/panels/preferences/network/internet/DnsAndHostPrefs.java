/*
 * Builds the DNS preferences sheet: three single-row property grids laid out side by side, with
 * Save and Cancel buttons and restart marked on save. The grids are configured alike, added to a
 * 1x3 grid layout, and only then handed to a DnsAndHostPrefsController, which fills them from the
 * DNS address, DNS settings and host-name tables once it holds all three.
 */
package com.renvirel.paconsole2.view.panels.preferences.network.internet;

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
 * Shows Preferences -> Network -> DNS panel.
 */
public class DnsAndHostPrefs extends PropertySheet2 {


    /**
     *  Factory creating new DNS and host panels.
     */
    public static TlPanelFactory<DnsAndHostPrefs> getFactory() {
        return new TlPanelFactory<DnsAndHostPrefs>() {
            @Override
            public DnsAndHostPrefs createPanel() {
                return new DnsAndHostPrefs();
            }
        };
    }




    // ---- per-instance methods ----

    DnsAndHostPrefs() {
        initComponents();
    }

    private void initComponents() {
        PropertyGridPanel pgpDnsAddress = new PropertyGridPanel();
        PropertyGridPanel pgpDnsSettings = new PropertyGridPanel();
        PropertyGridPanel pgpHostSettings = new PropertyGridPanel();

        DnsAndHostPrefsController dnsController = new DnsAndHostPrefsController();


        setButtonPanelType(ButtonPanelType.savecancel);
        setHeading(i18n.DNS);
        setRestartOnSave(true);

        Container contentPanel = getContentPanel();

        // One row and three columns, 5-pixel margins above and below, and 5-pixel gaps between
        // cells.
        contentPanel.setLayout(new GridLayoutManager(1, 3, new Insets(5, 0, 5, 0), 5, 5));
        pgpDnsAddress.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgpDnsAddress.setPreferredRowCount(1);
        pgpDnsAddress.setSortingEnabled(false);
        pgpDnsAddress.setRowSelectionEnabled(false);
        // The DNS address grid keeps a fixed width but may grow or shrink in height.
        contentPanel.add(pgpDnsAddress, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            null, null, null));
        pgpDnsSettings.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgpDnsSettings.setPreferredRowCount(1);
        pgpDnsSettings.setSortingEnabled(false);
        pgpDnsSettings.setRowSelectionEnabled(false);
        // Vertical size policy 0 equals SIZEPOLICY_FIXED, so this grid and the host grid keep
        // their preferred height, unlike the address grid beside them.
        contentPanel.add(pgpDnsSettings, new GridConstraints(0, 1, 1, 1,
            GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            0,
            null, null, null));
        pgpHostSettings.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgpHostSettings.setPreferredRowCount(1);
        pgpHostSettings.setSortingEnabled(false);
        pgpHostSettings.setRowSelectionEnabled(false);
        contentPanel.add(pgpHostSettings, new GridConstraints(0, 2, 1, 1,
            GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            0,
            null, null, null));


        // binds subcomponents to controller
        dnsController.setPropertySheet(this);
        // The sheet is set first and the three grids after; the controller's configureImpl does
        // nothing until the last of them, pgpHostSettings, has been set.
        dnsController.setPgpDnsAddress(pgpDnsAddress);
        dnsController.setPgpDnsSettings(pgpDnsSettings);
        dnsController.setPgpHostSettings(pgpHostSettings);

    }


}

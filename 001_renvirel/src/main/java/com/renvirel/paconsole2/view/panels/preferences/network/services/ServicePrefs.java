/*
 * Builds the services preferences sheet, which has save and cancel buttons and requires a restart
 * when saved. Its content panel holds five unsorted, single-selection property grids side by side
 * in one row. The sheet then hands itself to a ServicesController, which fills each grid with one
 * service's settings. The grids sit in column order snmp, http, ssh, telnet, ftp, and the
 * controller depends on that order when it reads them back by index.
 */
package com.renvirel.paconsole2.view.panels.preferences.network.services;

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

public class ServicePrefs extends PropertySheet2 {

    /**
     * Each createPanel call builds a new sheet; the constructor is package-private, so code
     * outside this package obtains sheets only through this factory.
     */
    public static TlPanelFactory<ServicePrefs> getFactory() {
        return new TlPanelFactory<ServicePrefs>() {
            @Override
            public ServicePrefs createPanel() {
                return new ServicePrefs();
            }
        };
    }

    ServicePrefs() {
        initComponents();
    }

    private void initComponents() {
        PropertyGridPanel snmpPGP = new PropertyGridPanel();
        PropertyGridPanel httpPGP = new PropertyGridPanel();
        PropertyGridPanel sshPGP = new PropertyGridPanel();
        PropertyGridPanel telnetPGP = new PropertyGridPanel();
        PropertyGridPanel ftpPGP = new PropertyGridPanel();
        ServicesController servicesController = new ServicesController();
        setButtonPanelType(ButtonPanelType.savecancel);
        setHeading(i18n.SERVICES);
        setRestartOnSave(true);

        //---- contentPanel ----
        Container contentPanel = getContentPanel();
        // One row of five columns, with 5-pixel gaps between cells and 5-pixel top and bottom
        // insets; each grid below fills exactly one column.
        contentPanel.setLayout(new GridLayoutManager(1, 5, new Insets(5, 0, 5, 0), 5, 5));

        //---- snmpPGP ----
        snmpPGP.setGridSelectionMode(GridSelectionMode.singleSelection);
        snmpPGP.setSortingEnabled(false);
        snmpPGP.setPreferredRowCount(6);
        // Arguments are row 0, column 0, a 1x1 span, north anchor, no fill, and
        // can-shrink-and-grow in both directions. Columns 0 to 4 follow the order snmp, http, ssh,
        // telnet, ftp, which is the order ServicesController.configureImpl uses for getPGP(0) to
        // getPGP(4), so the two must change together.
        contentPanel.add(snmpPGP, new GridConstraints(0, 0, 1, 1, 1, 0, 3, 3, null, null, null));

        //---- httpPGP ----
        httpPGP.setGridSelectionMode(GridSelectionMode.singleSelection);
        httpPGP.setSortingEnabled(false);
        httpPGP.setPreferredRowCount(6);
        contentPanel.add(httpPGP, new GridConstraints(0, 1, 1, 1, 1, 0, 3, 3, null, null, null));

        //---- sshPGP ----
        sshPGP.setGridSelectionMode(GridSelectionMode.singleSelection);
        sshPGP.setSortingEnabled(false);
        sshPGP.setPreferredRowCount(6);
        contentPanel.add(sshPGP, new GridConstraints(0, 2, 1, 1, 1, 0, 3, 3, null, null, null));

        //---- telnetPGP ----
        telnetPGP.setGridSelectionMode(GridSelectionMode.singleSelection);
        telnetPGP.setSortingEnabled(false);
        telnetPGP.setPreferredRowCount(6);
        contentPanel.add(telnetPGP, new GridConstraints(0, 3, 1, 1, 1, 0, 3, 3, null, null, null));

        //---- ftpPGP ----
        ftpPGP.setGridSelectionMode(GridSelectionMode.singleSelection);
        ftpPGP.setSortingEnabled(false);
        ftpPGP.setPreferredRowCount(6);
        contentPanel.add(ftpPGP, new GridConstraints(0, 4, 1, 1, 1, 0, 3, 3, null, null, null));

        // Done after all five grids have been added to the content panel, because the controller
        // looks the grids up from this sheet by index in configureImpl.
        servicesController.setPropertySheet(this);
    }
}

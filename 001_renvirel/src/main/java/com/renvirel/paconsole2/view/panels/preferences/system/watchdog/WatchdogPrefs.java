/*
 * Builds the watchdog preferences sheet with Save and Cancel buttons, stacking an NTP property
 * grid above a ping property grid. It then hands the sheet to a WatchdogController, which fills
 * both grids from the settings table. The factory creates a new sheet on each createPanel call.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.watchdog;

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

public class WatchdogPrefs extends PropertySheet2
{
    /**
     * Factory for the connection watchdog panel.
     */
    public static TlPanelFactory<WatchdogPrefs> getFactory()
    {
        return new TlPanelFactory<WatchdogPrefs>()
        {
            @Override
            public WatchdogPrefs createPanel()
            {
                return new WatchdogPrefs();
            }
        };
    }


    WatchdogPrefs()
    {
        initComponents();
    }


    private void initComponents()
    {
        PropertyGridPanel ntpPGP = new PropertyGridPanel();
        PropertyGridPanel pingPGP = new PropertyGridPanel();
        WatchdogController wdController = new WatchdogController();

        setButtonPanelType( ButtonPanelType.savecancel );
        setHeading( i18n.MI_WATCHDOG );

        Container contentPanel = getContentPanel();
        // Two rows in one column: row 0 holds the NTP grid and row 1 the ping grid. The controller
        // takes getPGP(0) as NTP and getPGP(1) as ping, so this order must stay.
        contentPanel.setLayout( new GridLayoutManager(2, 1, new Insets(5, 0, 0, 0), 5, 5) );

        //---- ntpPGP ----
        ntpPGP.setGridSelectionMode( GridSelectionMode.singleSelection );
        // The NTP grid has a fixed vertical size policy, so only the ping grid below it can grow
        // in height.
        contentPanel.add( ntpPGP, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null) );

        //---- pingPGP ----
        pingPGP.setGridSelectionMode( GridSelectionMode.singleSelection );
        pingPGP.setPreferredRowCount(7);
        // Anchored north so that the ping grid sits directly under the NTP grid rather than
        // centred in the leftover height.
        contentPanel.add( pingPGP, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null) );

        // Attached last, once both grids are inside the content panel where the controller looks
        // them up.
        wdController.setPropertySheet( this );
    }
}

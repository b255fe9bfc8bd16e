/*
 * Builds the miscellaneous preferences sheet: a save and cancel panel with a heading and a single
 * property grid filling the content area. Once the layout is in place, the sheet hands itself to a
 * new MiscPrefsController, which fills the grid and handles its data.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.misc;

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

public class MiscPrefs extends PropertySheet2{
    /**
     * The constructor is package-private, so code outside this package gets instances through this
     * factory.
     */
    public static TlPanelFactory<MiscPrefs> getFactory() {
        return new TlPanelFactory<MiscPrefs>() {
            @Override
            public MiscPrefs createPanel() {
                return new MiscPrefs();
            }
        };
    }

    MiscPrefs(){
        initComponents();
    }

    private void initComponents() {

        PropertyGridPanel pgp = new PropertyGridPanel();
        MiscPrefsController miscPrefsController = new MiscPrefsController();

        setButtonPanelType(ButtonPanelType.savecancel);
        setHeading(i18n.MI_MISCELLANEOUS);

        Container contentPanel = getContentPanel();
        // A one-cell grid with 5 pixel top and bottom insets, so the property grid is the only
        // child of the content panel.
        contentPanel.setLayout(new GridLayoutManager(1,1,new Insets(5,0,5,0),5,5));
        pgp.setGridSelectionMode(GridSelectionMode.none);
        // Both selection settings are turned off, so the grid only edits values and never selects
        // rows.
        pgp.setRowSelectionEnabled(false);
        contentPanel.add(pgp,new GridConstraints(0,0,1,1,1,0,3,3,null,null,null));

        // The controller is wired last, after the grid is in the content panel; the controller is
        // not kept in a field here.
        miscPrefsController.setPropertySheet(this);

    }

}

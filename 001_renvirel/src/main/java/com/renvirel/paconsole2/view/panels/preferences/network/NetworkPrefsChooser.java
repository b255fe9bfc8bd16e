/*
 * Builds the chooser panel for network preferences: a static factory hands out new instances, and
 * each instance installs a NetworkPrefsSelectionList headed with the network-preferences title as
 * its selection list, then gives its content holder a one-cell grid.
 */
package com.renvirel.paconsole2.view.panels.preferences.network;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;

/**
 * List choice of Preferences -> Network panels.
 */
public class NetworkPrefsChooser extends SelectionListPanel {


    /**
     *  Factory creating new chooser panels.
     */
    public static TlPanelFactory<NetworkPrefsChooser> getFactory() {
        return new TlPanelFactory<NetworkPrefsChooser>() {
            @Override
            public NetworkPrefsChooser createPanel() {
                return new NetworkPrefsChooser();
            }
        };
    }




    // ---- per-instance methods ----

    NetworkPrefsChooser() {
        initComponents();
    }

    private void initComponents() {                         

        NetworkPrefsSelectionList selectionList = new NetworkPrefsSelectionList();
        selectionList.setHeading(i18n.NETWORK_PREFS);

        setForeground(Color.black);
        setSelectionList(selectionList);

        Container contentHolder = getContentHolder();
        // A 1x1 GridLayout stretches whatever single panel is placed in the holder to the holder's
        // full size.
        contentHolder.setLayout(new GridLayout(1, 1));
    }


}

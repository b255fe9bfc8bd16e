/*
 * Builds the system preferences panel: a selection list of system preference pages plus a content
 * holder with a GridLayout where the chosen page appears. The static factory makes a new instance
 * on each call.
 */
package com.renvirel.paconsole2.view.panels.preferences.system;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;

import java.awt.Container;
import java.awt.GridLayout;

public class SystemPrefsChooser extends SelectionListPanel
{
    public static TlPanelFactory<SystemPrefsChooser> getFactory() {
        return new TlPanelFactory<SystemPrefsChooser>() {
            @Override public SystemPrefsChooser createPanel() {
                return new SystemPrefsChooser();
            }
        };
    }

    SystemPrefsChooser() {
        initComponents();
    }

    private void initComponents() {
        final SystemPrefsSelectionList selectionList = new SystemPrefsSelectionList();
        selectionList.setHeading(i18n.SYSTEM_PREFS);
        // The list's cells are sized from this one label's text rather than from every entry.
        selectionList.setPrototypeCellValue(i18n.MI_APPLOGGING.getUserString());

        setSelectionList(selectionList);

        Container contentHolder = getContentHolder();
        contentHolder.setLayout(new GridLayout());
    }
}

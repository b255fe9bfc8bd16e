/*
 * Builds the RADIUS servers preferences sheet: a heading, a remove/save/cancel button bar and one
 * unsorted property grid that fills the content panel. A RadiusServerPrefsController is created
 * alongside it and attached to the sheet. The static factory hands out new sheets through
 * TlPanelFactory.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.radius;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

public class RadiusServerPrefs extends PropertySheet2 {

  public static TlPanelFactory<RadiusServerPrefs> getFactory() {
    return new TlPanelFactory<RadiusServerPrefs>() {
      @Override public RadiusServerPrefs createPanel() { return new RadiusServerPrefs();
      }
    };
  }

  RadiusServerPrefs() {
    initComponents();
  }

  @SuppressWarnings("AccessStaticViaInstance")
  private void initComponents() {
    PropertyGridPanel pgp = new PropertyGridPanel();
    RadiusServerPrefsController radiusServerPrefsController = new RadiusServerPrefsController();

    setButtonPanelType(ButtonPanelType.removesavecancel);
    setHeading(i18n.RADIUS_SERVERS);
    setSubHeading(i18n.IMMEDIATE);
    Container contentPanel = getContentPanel();

    contentPanel.setLayout( new GridLayoutManager(1, 1, new Insets(5, 0, 5, 0), 5, 5));
    pgp.setSortingEnabled(false);
    contentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, 1, 1, 3, 3, null, null, null));
    // This runs last, once the grid is in the content panel; the controller's configureImpl then
    // takes the sheet's first grid through getPGP(0).
    radiusServerPrefsController.setPropertySheet(this);
  }
}

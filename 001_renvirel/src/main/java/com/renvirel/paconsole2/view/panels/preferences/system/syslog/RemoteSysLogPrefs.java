/*
 * Builds the remote syslog preferences sheet: one single-selection, unsorted grid with save and
 * cancel buttons, an immediate-effect sub-heading, and a RemoteSysLogController that fills and
 * validates the grid. getFactory returns a factory whose createPanel builds a new sheet on every
 * call.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.syslog;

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

public class RemoteSysLogPrefs extends PropertySheet2
{
  public static TlPanelFactory<RemoteSysLogPrefs> getFactory()
  {
    return new TlPanelFactory<RemoteSysLogPrefs>()
    {
      @Override
      public RemoteSysLogPrefs createPanel()
      {
        return new RemoteSysLogPrefs();
      }
    };
  }

  RemoteSysLogPrefs()
  {
    initComponents();
  }

  private void initComponents()
  {
    final PropertyGridPanel pgp = new PropertyGridPanel();
    final RemoteSysLogController sysLogController = new RemoteSysLogController();

    setButtonPanelType(ButtonPanelType.savecancel);
    setHeading(i18n.REMOTESYSLOGPREFERENCES);
    setSubHeading(i18n.IMMEDIATE);

    Container contentPanel = getContentPanel();
    contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 5, 0), 5, 5));

    //pgp
    pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
    pgp.setSortingEnabled(false);
    // The grid is the single cell of a one-row layout; it fills horizontally and may also grow or
    // shrink vertically.
    contentPanel.add(pgp, new GridConstraints(0, 0, 1, 1,
                                              GridConstraints.ANCHOR_NORTH,
                                              GridConstraints.FILL_HORIZONTAL,
                                              GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                | GridConstraints.SIZEPOLICY_CAN_GROW,
                                              GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                | GridConstraints.SIZEPOLICY_CAN_GROW,
                                              null, null, null));

    // Linking comes last so the grid is already in the content panel when the controller is given
    // the sheet; its configureImpl looks the grid up with getPGP(0) rather than through this local
    // variable.
    sysLogController.setPropertySheet(this);

  }
}

/*
 * Lays out a property sheet holding two stacked grids and an add/remove/save/cancel button panel.
 * initComponents builds both grids inside a two-row, one-column GridLayoutManager. The settings
 * grid sits on top with no row selection, no sorting and a fixed height. The rotations grid below
 * allows single selection, asks for 15 visible rows and takes any extra space in both directions.
 * The getters hand out both grids so other code can fill and configure them after construction.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.rotation;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

/**
 * Property sheet with a settings grid and a rotations grid.
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class RotationActionsSheet extends PropertySheet2
{
  //properties
  private PropertyGridPanel settingsPGP;
  private PropertyGridPanel rotationsPGP;

  public RotationActionsSheet()
  {
    initComponents();
  }


  /**
   * Initially focus is on the second grid panel.
   */
  @Override
  protected PropertyGridPanel getFocusedPanel()
  {
    // Index 1 is passed to getPGP, which the Javadoc above ties to the second grid, the rotations
    // list, rather than the fixed settings grid.
    return getPGP(1);
  }

  public PropertyGridPanel getSettingsPGP()
  {
    return settingsPGP;
  }

  public PropertyGridPanel getRotationsPGP()
  {
    return rotationsPGP;
  }


  private void initComponents()
  {

    settingsPGP = new PropertyGridPanel();
    rotationsPGP = new PropertyGridPanel();

    setButtonPanelType(ButtonPanelType.addremovesavecancel);

    Container contentPanel = getContentPanel();
    contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(5, 0, 5, 0), 5, 5));

    settingsPGP.setGridSelectionMode(GridSelectionMode.none);
    // Sorting is off, so the settings rows keep the order in which they are added.
    settingsPGP.setSortingEnabled(false);
    // The settings grid is fixed vertically and anchored north, so it keeps its own height and all
    // extra height goes to the rotations grid in row 1.
    contentPanel.add(settingsPGP, new GridConstraints(0, 0, 1, 1,
                                                      GridConstraints.ANCHOR_NORTH,
                                                      GridConstraints.FILL_HORIZONTAL,
                                                      GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                        | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                      GridConstraints.SIZEPOLICY_FIXED,
                                                      null, null, null));

    rotationsPGP.setGridSelectionMode(GridSelectionMode.singleSelection);
    rotationsPGP.setPreferredRowCount(15);
    contentPanel.add(rotationsPGP, new GridConstraints(1, 0, 1, 1,
                                                       GridConstraints.ANCHOR_NORTH,
                                                       GridConstraints.FILL_BOTH,
                                                       GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                         | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                       GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                         | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                       null, null, null));
  }
}

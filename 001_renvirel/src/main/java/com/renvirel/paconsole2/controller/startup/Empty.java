/*
 * Provides a placeholder home panel holding one centred label with the localized
 * waiting-for-engine-data text. Its factory builds a fresh instance on each call, and it counts
 * only the exact Empty class as the same type, so a subclass would not match.
 */
package com.renvirel.paconsole2.controller.startup;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.awt.Insets;

import org.jetbrains.annotations.NotNull;

/**
 * Placeholder home panel shown while waiting for engine data.
 */
class Empty extends HomePanel {

  static HomePanel.HomePanelFactory<Empty> getFactory() {
    return new HomePanel.HomePanelFactory<Empty>() {
      @Override public Empty createPanel() {return new Empty();}
      @Override public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
        return type.equals(Empty.class);
      }
    };
  }

  Empty() {
    initComponents();
  }

  @SuppressWarnings("Duplicates")
  private void initComponents() {
    StylableLabel stylableLabel1 = new StylableLabel();

    //======== this ========
    setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));

    //---- stylableLabel1 ----
    stylableLabel1.setText(i18n.WAITING_FOR_ENGINE_DATA.getUserString());
    // FILL_NONE with shrink and grow policies keeps the label at its natural size, centred in the
    // single grid cell.
    add(stylableLabel1, new GridConstraints(0, 0, 1, 1,
        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        null, null, null));
  }

}

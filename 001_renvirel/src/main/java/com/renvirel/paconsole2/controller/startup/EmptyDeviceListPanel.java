/*
 * Home panel for an empty device list: a large no-devices label and a discover button that jumps
 * to the local-devices menu. Outside design time both start hidden. A network-node listener
 * registered with the model then sets their visibility on every new model, node add, removal or
 * selection, depending on whether the device list is empty. The canDiscover flag, fixed by the
 * boolean factory, keeps the button hidden whatever the list holds. The two factories differ only
 * in which constructor they call, and both match only the exact class.
 */
package com.renvirel.paconsole2.controller.startup;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeListener;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The home panel shown when the device list of the network model is empty.
 */
public class EmptyDeviceListPanel extends HomePanel {
  private static final FormattingLogger log = Debug.getLog(EmptyDeviceListPanel.class);

  public static HomePanelFactory<EmptyDeviceListPanel> getFactory() {
    return new HomePanelFactory<EmptyDeviceListPanel>() {
      @Override public EmptyDeviceListPanel createPanel() {return new EmptyDeviceListPanel();}
      @Override public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
        return type.equals(EmptyDeviceListPanel.class);
      }
    };
  }

  /**
   * Every panel this factory creates gets the canDiscover value captured here.
   */
  public static HomePanelFactory<EmptyDeviceListPanel> getFactory(final boolean canDiscover) {
    return new HomePanelFactory<EmptyDeviceListPanel>() {
      @Override public EmptyDeviceListPanel createPanel() {return new EmptyDeviceListPanel(canDiscover);}
      @Override public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
        return type.equals(EmptyDeviceListPanel.class);
      }
    };
  }

  /**
   * Leaves canDiscover at its default of true, so the button can appear once the listener sees an
   * empty list.
   */
  EmptyDeviceListPanel() {
    //noinspection Duplicates
    initComponents();
    // At run time both stay hidden until the first listener callback; in a design-time environment
    // they stay visible for layout work.
    discoverButton.setVisible(Beans.isDesignTime());
    noDevicesFound.setVisible(Beans.isDesignTime());
    // Registered only after initComponents has created the two widgets that the listener's
    // updateStatus touches.
    appController.getNetworkModel().addNetworkNodeListener(this, new MyNetworkNodeListener());
  }

  EmptyDeviceListPanel(final boolean canDiscover) {
    // Set before initComponents and the listener registration, so any callback already sees the
    // correct flag.
    this.canDiscover = canDiscover;
    //noinspection Duplicates
    initComponents();
    discoverButton.setVisible(Beans.isDesignTime());
    noDevicesFound.setVisible(Beans.isDesignTime());
    appController.getNetworkModel().addNetworkNodeListener(this, new MyNetworkNodeListener());
    // At design time the button was just made visible; this hides it there too when discovery is
    // not allowed.
    if(!canDiscover) {
      getDiscoverButton().setVisible(false);
    }
  }

  private void onDiscoverButton() {
    // Failures from the menu jump are logged and not rethrown, so a click never throws out of the
    // action listener.
    try {
      appController.jumpToMenuSelection(i18n.MI_LOCALDEVICES, false);
    } catch (Exception e) {
      log.unexpectedError(e);
    }
  }

  public StylableButton getDiscoverButton() {
    return discoverButton;
  }

  class MyNetworkNodeListener implements NetworkNodeListener {
    @Override public void handleNewModel() {
      updateStatus();
    }

    @Override public void acceptNodeRemoval() {
      updateStatus();
    }

    @Override public void acceptNodeAdd() {
      updateStatus();
    }

    @Override public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
      updateStatus();
    }

    /**
     * Example: list empty and canDiscover false at run time gives a visible label and a hidden
     * button; a non-empty list hides both whatever the flag.
     */
    private void updateStatus() {
      boolean empty = appController.getNetworkModel().isDeviceListEmpty();
      noDevicesFound.setVisible(Beans.isDesignTime() || empty);
      discoverButton.setVisible(canDiscover && (Beans.isDesignTime() || empty));
    }

  }

  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

    noDevicesFound = new StylableLabel();
    discoverButton = new StylableButton();
    final Spacer vSpacer1 = new Spacer();

    //======== this ========
    setHeading(i18n.MI_OVERVIEW);
    setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), 5, 5));

    //---- noDevicesFound ----
    noDevicesFound.setText(i18n.NODEVICESFOUND.getUserString());
    // deriveFont with a float sets the font size, so a 12-point font becomes 22 points.
    noDevicesFound.setFont(noDevicesFound.getFont().deriveFont(noDevicesFound.getFont().getSize() + 10f));
    add(noDevicesFound, new GridConstraints(0, 0, 1, 1,
        GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));

    //---- discoverButton ----
    discoverButton.setText(i18n.CLICKFORDISCOVERYPANEL.getUserString());
    discoverButton.setDefaultImage(ImageName.Binoculars);
    discoverButton.setFont(discoverButton.getFont().deriveFont(discoverButton.getFont().getSize() + 10f));
    discoverButton.setFocusable(false);
    discoverButton.setMnemonic('K');
    discoverButton.setFixedIcons(true);
    discoverButton.addActionListener(new ActionListener() {
      @Override public void actionPerformed(ActionEvent e) {
        onDiscoverButton();
      }
    });
    add(discoverButton, new GridConstraints(1, 0, 1, 1,
        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    // The vertical spacer in the last row takes the spare height, which keeps the label and button
    // toward the top.
    add(vSpacer1, new GridConstraints(2, 0, 1, 1,
        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
        1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        null, null, null));
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  private StylableLabel noDevicesFound;
  private StylableButton discoverButton;
  /**
   * Defaults to true; only the boolean constructor can clear it.
   */
  private boolean canDiscover = true;
}

package com.renvirel.paconsole2.controller.startup;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.events.SelectPanelEvent;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.network.DeviceNetworkNode;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelContainer;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.login.Login;
import com.renvirel.paconsole2.view.panels.palhome.ac.AirConditioner;
import com.renvirel.paconsole2.view.panels.palhome.envirosense.EnviroSense;
import com.renvirel.paconsole2.view.panels.palhome.event.DeviceSelectedEvent;
import com.renvirel.paconsole2.view.panels.palhome.offline.DeviceUnavailable;
import com.renvirel.paconsole2.view.panels.palhome.overview.DeviceOverview;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Container for TlPanels that get swapped out depending on the state of the
 * network.
 */
@BeanInfo(isContainer = false)
public class HomePanelContainer extends TlPanelContainer {

  private static final FormattingLogger log = Debug.getLog(HomePanelContainer.class);

  /**
   * Last device node selected. It is kept while login shows so hideLogin can restore its panel.
   */
  DeviceNetworkNode selectedNode;
  private Class<? extends TlPanel> currentPanelType;
  private final NetworkModel networkModel = appController.getNetworkModel();
  private TlPanelFactory<?> currentFactory;
  private EventBus eventBus;

  public HomePanelContainer() {
    networkModel.addNetworkNodeListener(this, new NetworkMonitor());
    eventBus = appController.getEventBus();
  }

  /**
   * Side effect: when no panel has been shown yet, this runs autoSelect before returning false, so
   * the first query fills the container.
   */
  boolean isLoginShowing() {
    log.dumpClass("currentPanelType.was", currentPanelType);
    if (currentPanelType != null) {
      return Login.class.isAssignableFrom(currentPanelType);
    }
    autoSelect();
    log.dumpClass("currentPanelType.is", currentPanelType);
    return false;
  }

  void showLogin() {
    if (!isLoginShowing()) {
      log.debug(null, "HomePanelContainer.showLoginPanel");
      selectHomePanel(Login.getFactory());
    }
  }

  void hideLogin(DataQualityEvent.Type type) {
    if (isLoginShowing()) {
      log.info(null, "HomePanelContainer.hideLogin(%s) is hiding the login.", type);
      // Hide it so the old content of the panel doesn't flicker before it goes away
      getComponent(0).setVisible(false);
      // Clearing the type makes selectHomePanel show a new panel instead of ignoring the request
      // as unchanged.
      currentPanelType = null;
      if (selectedNode != null) {
        log.debug(null, "HomePanelContainer.hideLogin is restoring last-known home panel");
        selectHomePanel(null);
      } else {
        autoSelect();
      }
    } else {
      log.info(null, "PalMain.hideLoginImpl(%s) called; it's not showing so I'm auto-selecting.", type);
      autoSelect();
    }
  }

  void autoShowHomePanel() {
    selectHomePanel(null);
  }


  /**
   * Method that gets called after user selection, after we've loaded the detail panel
   * @param factory panel factory used for creating the panel
   */
  void showSelectedPanel(TlPanelFactory<?> factory) {
    log.debug(null, "Loading %s", Misc.getSimpleClassName(factory));
    // Recorded so reloadCurrentPanel can rebuild the same panel later.
    currentFactory = factory;
    TlPanel panel = factory.replacePanel(this);
    eventBus.fireEvent(new SelectPanelEvent(panel));
    revalidate();
    repaint();
    currentPanelType = panel.getClass();
  }

  /**
   * Method that gets called after user selection, after we've loaded the detail panel
   * @param component Panel to be added to the HomePanelContainer
   */
  public void showSelectedPanel(JComponent component) {
    for (TlPanel p : getTlPanels())
      p.unhookPanel();
    removeAll();
    // The component must be a TlPanel; anything else throws ClassCastException.
    TlPanel panel = (TlPanel) component;
    currentFactory = null;
    add(panel);
    panel.setVisible(true);

    revalidate();
    repaint();
    currentPanelType = panel.getClass();

  }

  /**
   * If the current panel is defined and not a home panel, forces it to be
   * reloaded.
   *
   * @param debugMsg The reason for the reload
   */
  void reloadCurrentPanel(String debugMsg) {
    // Home panels are skipped because autoSelect already chooses them from the model state.
    if (currentFactory != null && !(currentFactory instanceof HomePanel.HomePanelFactory)) {
      log.debug(null, "Reloading %s (%s)", Misc.getSimpleClassName(currentFactory), debugMsg);
      showSelectedPanel(currentFactory);
    }
  }

  /**
   * If no panel or a home panel is currently showing, selects the home panel
   * that fits the current network model state; otherwise nothing changes.
   */
  void autoSelect() {
    // A detail panel the user opened stays in place; only an empty container or a home panel is
    // replaced automatically.
    if (currentPanelType == null || HomePanel.class.isAssignableFrom(currentPanelType)) {
      selectHomePanel(null);
    }
  }

  /**
   * Make a home panel selection. If requested, show the factory-provided panel.
   * Otherwise choose one from the selected node and the network model state.
   *
   * @param factory Preferred home panel factory, or null for auto-behavior
   */
  private void selectHomePanel(@Nullable HomePanel.HomePanelFactory<?> factory) {
    if (factory == null) {
      factory = Empty.getFactory();
      if (selectedNode != null) {
        int rowID = selectedNode.getDeviceID();
        // An unavailable device gets the offline panel before its device type is considered.
        if (selectedNode.isUnavailable(rowID)) {
          // Device is unavailable, show the offline panel
          factory = DeviceUnavailable.getFactory(rowID);
        } else {
          factory = selectFromDeviceType(factory);
        }
      } else if (networkModel.isDeviceListEmpty()) {
        // View the empty device list panel
        if (networkModel.getSystemDetailsListener().getWindow() == null) {
          factory = EmptyDeviceListPanel.getFactory();
        } else {
          // Without the discover button
          factory = EmptyDeviceListPanel.getFactory(false);
        }
      } else {
        // Reached when no node is selected but devices exist; the Empty placeholder stays the
        // choice.
        log.debug(null, "Model is not valid, showing the yadayadayada panel");
      }
    }
    log.debug(null, "Requesting %s, current is %s", Misc.getSimpleClassName(factory), Misc.getSimpleClassName(currentPanelType));
    // A panel is shown when nothing is showing or when the requested type differs; a panel of the
    // same type is never recreated.
    if (currentPanelType == null || (factory != null && !factory.isSameType(currentPanelType))) {
      showSelectedPanel(factory);
    } else {
      log.debug(null, "Change ignored");
    }
  }

  private HomePanel.HomePanelFactory<?> selectFromDeviceType(HomePanel.HomePanelFactory<?> factory) {
    // DeviceSelectedEvent fires only for available devices, because unavailable ones are handled
    // before this call.
    DeviceType type = selectedNode.getDeviceType();
    eventBus.fireEvent(new DeviceSelectedEvent(selectedNode));
    // A null type throws NullPointerException; unlisted types keep the factory passed in.
    switch (type) {
      case ups:
      case pdu:
        factory = DeviceOverview.getFactory();
        break;
      case envirosense:
        // Setting the system property force.air.conditioner=true shows the air conditioner panel
        // for envirosense devices.
        if (Boolean.getBoolean("force.air.conditioner")) {
          factory = AirConditioner.getFactory();
          break;
        }
        factory = EnviroSense.getFactory();
        break;
      case ac:
        // The product name is trimmed and compared case-sensitively; a null product throws.
        if (selectedNode.getDeviceProduct().trim().equals("SRCOOL12K")) {
          factory = AirConditioner.getFactory(false);
        } else {
          factory = AirConditioner.getFactory();
        }
        break;
    }
    return factory;
  }

  /**
   * Add, removal and new-model events are ignored while login shows; hideLogin selects again when
   * it closes.
   */
  class NetworkMonitor extends NetworkNodeAdapter {
    @Override public void acceptNodeAdd() {
      if (!isLoginShowing()) {
        log.debug(null, "Network model added a row, login is not showing so I'm auto-selecting");
        autoSelect();
      }
    }

    @Override public void acceptNodeRemoval() {
      if (!isLoginShowing()) {
        log.debug(null, "Network model removed a row, login is not showing so I'm auto-selecting");
        autoSelect();
      }
    }

    @Override public void handleNewModel() {
      if (!isLoginShowing()) {
        log.debug(null, "Network model is brand spanking new, login is not showing so I'm auto-selecting");
        autoSelect();
      }
    }

    @Override public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
      // A null selection keeps the previous node.
      if (selectedNode == null) {
        log.debug(null, "HomePanelContainer is ignoring an empty node selection");
      } else {
        log.debug(null, "HomePanelContainer received selectedNode=%s", selectedNode);
        // The node is stored even while login shows so hideLogin can restore it; a selection that
        // is not a DeviceNetworkNode throws ClassCastException.
        HomePanelContainer.this.selectedNode = (DeviceNetworkNode) selectedNode;
        if (!isLoginShowing())
          autoSelect();
      }
    }
  }

}

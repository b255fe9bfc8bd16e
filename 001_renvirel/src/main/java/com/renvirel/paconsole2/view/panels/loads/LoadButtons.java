package com.renvirel.paconsole2.view.panels.loads;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.events.LoadStateChangedEvent;
import com.renvirel.paconsole2.model.constants.LoadAction;
import com.renvirel.paconsole2.model.constants.LoadState;
import com.renvirel.paconsole2.model.core.DeviceLoadTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.model.network.NetworkNodeListener;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.RadioButtonGroup;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * The three buttons: ON, OFF and Cycle.
 * <p/>
 * Basic operation of this widget:
 * - The caller (LoadsPanel) passes in a reference to the main selected node's row
 * of the loads table and specifies "on" or "off"
 * - The appropriate button is drawn highlighted. The other button is drawn normal.
 * - When the user changes the selected node then the on/off state indication
 * is updated from the new node's row of the loads table.
 * - If the user clicks the "on" or "off" button then that changes the on/off state
 * indication immediately and sats the new load state to the engine, changing of course changes that
 * state at that time and then shows it changing the on/off indication later when we are advised that
 * the load state has actually been changed.
 */
@BeanInfo(isContainer = false)
public class LoadButtons<C extends Enum<C>, T extends DeviceLoadTable<C, T>> extends RadioButtonGroup {
    private final static FormattingLogger log = Debug.getLog(LoadButtons.class);
    /**
     * Shared by every instance. A row id is added when an action is fired and removed when an
     * update to that row includes the state column. While it is present, the buttons for that row
     * stay disabled. New table data on any instance clears the whole set.
     */
    private static final Set<Integer> loadChangePending = GenericTypeFactory.<Integer>newHS(1);   // one key in use at time

    /**
     * Written only by the sync listener added in configure. While true, the buttons stay disabled.
     */
    boolean syncInProgress;     // ever true while pacing or shedding
    int rowID;   // original id for main loads, engineid for selected loads

    private T theTable;
    private PropertyGridPanel pgp;
    private MainLoadsTableListener listener;
    private EventBus eventBus;

    public LoadButtons() {
        initComponents();
        setEnumFactory(LoadState.FACTORY);
        initIndicatorState(LoadState.unknown, false);   // MUST be called some time after setEnumFactory
        eventBus = appController.getEventBus();
    }

    //- Public methods
    //================

    public void setTable(T theTable) {
        this.theTable = theTable;
        configure();
    }

    public void setPgp(PropertyGridPanel pgp) {
        this.pgp = pgp;
        configure();
    }

    /**
     * Set the rowID of the set.
     * @param rowID
     */
    public void setRowID(int rowID) {
        this.rowID = rowID;
        if (listener != null) {
            updateLoadState();      // already configured, just refresh for the new row
        }
    }

    /**
     * Set the display of table.loadState on the load button taking into account:
     * The given row may not have been subscribed yet
     * The main nodes don't support controllable loads
     * We may be pacing which disables the buttons
     * Changes to table.loadState can happen from row updates, but also from the user touching the on/off indicators
     */
    protected void updateLoadState() {
        // Row ids below 1 mean no row is chosen. In that case, or while the subscription is not
        // valid, the indicator is left as it is.
        if (!theTable.isSubscriptionValid()) {
            log.debug(null,"Can't update state indicator, table is not valid");
        }
        else if (rowID <= 0 ) {
            log.debug(null,"Can't update state indicator, rowID=%d", rowID);
        }
        else {
            log.debug(null,"setButtonsEnabled=%s, rowID=%d", isReadyToEnable() , rowID);
            setEnabled(isReadyToEnable());
            final LoadState loadState = theTable.getLoadState(rowID);
            log.debug(null,"Got loadState=%s, rowID=%d", loadState, rowID);
            // States other than the four listed leave the indicator unchanged.
            switch (loadState) {
                case unknown:
                    setIndicatorState(LoadState.unknown);
                    break;
                case mixed:
                    setIndicatorState(LoadState.mixed);
                    break;
                case off:
                    setIndicatorState(LoadState.off);
                    break;
                case on:
                    setIndicatorState(LoadState.on);
                    break;
            }
        }
    }

    /**
     * Also shows or hides the buttons by controllability, so calling it has a side effect even
     * when only logging. It returns true only when the load is controllable, not pending, no sync
     * is in progress and the execute state is idle.
     */
    boolean isReadyToEnable() {
        final LoadAction executeState = theTable.getExecuteState(rowID);
        boolean controllable = theTable.isLoadControllable(rowID);
        boolean pending = loadChangePending.contains(rowID);
        boolean stateOK = (executeState == LoadAction.idle);
        setButtonsVisible(controllable);    // hide on/off/cycle buttons for loads that can't be controlled

        if ( ! controllable) {
            log.debug(null, "Can't enable load button, %s.%d is not controllable", theTable.getTableName(), rowID);
        }
        else if (pending) {
            log.debug(null, "Can't enable load button, %s.%d has pending changed", theTable.getTableName(), rowID);
        }
        else if (syncInProgress) {
            log.debug(null, "Can't enable load button %s.%d as sync is in progress", theTable.getTableName(), rowID);
        }
        else if (! stateOK) {
            log.debug(null, "Can't enable load button %s.%d as executeState is %s", theTable.getTableName(), rowID, executeState);
        }
        return controllable && ! pending && stateOK && ! syncInProgress;
    }

    //- Private methods
    //=================

    private void configure() {
        // Does its work only once both the table and the property grid panel are set, so the
        // setters may come in either order. mainloads follows the selected network node to find
        // its row, so only it registers a node listener.
        if (theTable != null && pgp != null) {
            setEnabled(false);
            assert listener == null;    // must only call this once
            if (theTable.getTableName() == TableName.mainloads) {
                listener = new MainLoadsTableListener();
                final NetworkNodeListener nodeListener = listener.nodeListener;
                appController.getNetworkModel().addNetworkNodeListener(pgp, nodeListener);  // track selected node
            }
            else {
                listener = new SelectedLoadsTableListener();
            }
            pgp.subscribe(theTable.getTableName(), listener);       // must use subscribe(), not just addRowListener

            // Watch for pacing/shedding
            RampShedSyncMonitor syncMonitor = RampShedSyncMonitor.get();
            // The sync listener refreshes these buttons on every change in pacing or shedding.
            syncMonitor.addSyncListener(new SyncListener() {
                @Override
                public void handleSyncEvent(boolean syncInProgress,@Nullable InternationalMessage msg) {
                    LoadButtons.this.syncInProgress = syncInProgress;
                    log.debug(null,"handleSyncEvent, rowID=%d", rowID);
                    updateLoadState();
                }
            });
        }
    }

    public void onLoadOn() {
        fire(LoadAction.on);
    }

    public void onLoadOff() {
        fire(LoadAction.off);
    }

    private void onLoadCycle() {
        fire(LoadAction.cycle);
    }

    /**
     * Change the loads on the current node
     * @param loadAction Send this to adapter.
     */
    private void fire(LoadAction loadAction) {
        if (rowID < 1) {
            log.debug(null,"Can't fire load, rowID==%d", rowID);
            return;
        }
        // Marked pending before the action is sent, so the following updateLoadState disables the
        // buttons until the state column changes.
        loadChangePending.add(rowID);
        log.debug(null, "Set %s.%d to %s", theTable.getTableName(), rowID, loadAction);
        theTable.fireLoadAction(rowID, loadAction);
        updateLoadState();     // this will disable buttons
    }

    //- Accessor methods
    //==================
    public StylableButton getOnButton() {
        return onButton;
    }

    public StylableButton getOffButton() {
        return offButton;
    }

    //- Inner classes for managing changes to the mainloads and selectedloads tables
    //==============================================================================
    private class MainLoadsTableListener extends TableSubscriber<C, T> {
        final NetworkNodeListener nodeListener;
        NetworkNode selectedNode;

        MainLoadsTableListener() {
            nodeListener = new NetworkNodeAdapter() {
                @Override
                public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
                    // A null selection keeps the previous rowID.
                    MainLoadsTableListener.this.selectedNode = selectedNode;
                    if (selectedNode != null) {
                        rowID = getMainLoadID(selectedNode.getDeviceID());
                        log.debug(null,"handleNodeSelectEvent, rowID=%d", rowID);
                        updateLoadState();
                    }
                }
            };
        }
        @Override
        public void acceptNewTableData() {
            // The row id is looked up again from the selected node's device id against the new
            // data.
            loadChangePending.clear();      // assumes only one key in use at a time
            if (selectedNode != null) {
                rowID = getMainLoadID(selectedNode.getDeviceID());
                log.debug(null,"new Table, rowID=%d", rowID);
                updateLoadState();
            }
            else {
                log.debug(null,"Got new table but no node to act on");
            }
        }

        @Override
        public void acceptRowUpdate(Set<C> colNames, int rowID) {
            log.debug(null, "MainLoadsTableListener.acceptRowUpdate: %s:%d", colNames, rowID);
            // The parameter rowID shadows the field. Pending is cleared for whichever row changed,
            // while the indicator refresh and LoadStateChangedEvent happen only for the row on
            // show.
            if (colNames.contains(theTable.getStateCol())) {
                   loadChangePending.remove(rowID);
            }
            if (selectedNode == null) {
                log.debug(null,"Got table update but no node to act on");
            }
            else if (LoadButtons.this.rowID == rowID) {
                log.debug(null,"acceptRowUpdate, rowID=%d", rowID);
                updateLoadState();
                eventBus.fireEvent(new LoadStateChangedEvent());
            }
            else {
                log.debug(null," loadid="+getMainLoadID(selectedNode.getDeviceID())+ "rowID="+rowID);
            }

        }
        private int getMainLoadID(int deviceID) {
            return theTable.getRowIdFromDeviceID(deviceID);
        }
    };

    /**
     * Used for tables other than mainloads. Its inherited node listener is never registered, so
     * rowID comes only from setRowID.
     */
    class SelectedLoadsTableListener extends MainLoadsTableListener {

        @Override
        public void acceptNewTableData() {
            loadChangePending.clear();      // assumes only one key in use at a time
            log.debug(null,"acceptNewTableData.2, rowID=%d", rowID);
            updateLoadState();
        }

        @Override
        public void acceptRowUpdate(Set<C> colNames, int rowID) {
            log.debug(null, "SelectedLoadsTableListener.acceptRowUpdate: %s:%d", colNames, rowID);
            // Refreshes on a state change to any row, not only the one shown.
            if (colNames.contains(theTable.getStateCol())) {
                loadChangePending.remove(rowID);
                updateLoadState();
            }
        }
    }
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    private StylableButton onButton;
    private StylableButton offButton;

    private void initComponents() {
        onButton = new StylableButton();
        offButton = new StylableButton();
        StylableButton cycleButton = new StylableButton();

        Container buttonPanel = getButtonPanel();

        onButton.setCellName(i18n.ON);
        onButton.setDefaultImage(ImageName.IndicatorBoxGreenOn);
        onButton.setFocusable(false);
        onButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLoadOn();
            }
        });

        // The buttons sit in columns 0 to 2, with a 5 pixel right gap after on and off.
        buttonPanel.add(onButton,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        offButton.setCellName(i18n.OFF);
        offButton.setDefaultImage(ImageName.IndicatorBoxGreenOff);
        offButton.setFocusable(false);
        offButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLoadOff();
            }
        });

        buttonPanel.add(offButton,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        cycleButton.setCellName(i18n.CYCLE);
        cycleButton.setDefaultImage(ImageName.PowerCycle);
        cycleButton.setFocusable(false);
        cycleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLoadCycle();
            }
        });

        buttonPanel.add(cycleButton,
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    // JFormDesigner - End of component initialization  //GEN-END:initComponents    // END OF CODE GENERATED BY JFORMDESIGNER
}

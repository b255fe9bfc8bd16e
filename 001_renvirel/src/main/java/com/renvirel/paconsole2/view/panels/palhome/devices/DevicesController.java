/*
 * Feeds the device list grid and keeps the user's device selection in step with the network model
 * and the app controller. The first configureImpl call only binds the grid panel, defines five
 * columns and registers a network listener; each later call applies the enabled or disabled
 * selection state, installs cell editors, adds the selection listener once and adds a
 * DevicesQuery. Network events set the reloading flag and fire the queries, so the next populate
 * rebuilds the shared static NodeList before adding one property per listed device. After
 * population the remembered node is selected and cells are enabled to match the selection flag.
 */
package com.renvirel.paconsole2.view.panels.palhome.devices;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.events.SelectPanelEvent;
import com.renvirel.paconsole2.events.SelectPanelEventHandler;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AlarmsTable;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeListener;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.TextReplacer;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridAligner;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.palhome.devices.delete.DeviceDeleteDialog;
import com.renvirel.paconsole2.view.panels.palhome.event.DeviceSelectedEvent;
import com.renvirel.paconsole2.view.panels.palhome.event.DeviceSelectedEventHandler;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertiesQueryController;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Feed data to the PropertyGridPanel, manage user's device list selections and own some text replacement related data
 * getTextReplacer() - please see description.
 */
public class DevicesController extends PropertySheetController {
    private static final FormattingLogger log = Debug.getLog(DevicesController.class);

    /**
     * Static, so every controller instance shares it, and so does the text replacer returned by
     * getTextReplacer. Its index order is treated as the grid row order by relayUserSelection and
     * selectDevice.
     */
    private static final NodeList nodeList = new NodeList();
    private final NetworkModelListener networkModelListener = new NetworkModelListener();
    private final DevicesTable devicesTable;

    private final NetworkModel networkModel;
    private final AlarmsTable alarmsTable;
    /**
     * Set by each populate; the selection listener reads it to turn a grid row number into a
     * device ID.
     */
    private PropertyGroup<DevicesTable.Col, DevicesTable> propertyGroup;
    /**
     * Saved on each enabled configure and put back on the next enabled one, after a disabled
     * configure has forced the mode to none.
     */
    private GridSelectionMode gridSelectionModeRestore;
    private boolean deviceSelectEnabled = true;
    //caches what we select (so we can resume selection when user is allowed to select again)
    private Set<Integer> cachedSelection;
    /**
     * Written by network select events and DeviceSelectedEvent; selectDevice highlights this
     * node's row after each populate.
     */
    NetworkNode selectedNode;
    /**
     * Raw map from device ID to Device, with one entry for each sorted ID seen in a populate;
     * outside DevicesQuery only its emptiness is read, by the SelectPanelEvent handler.
     */
    private Map idRowMap = new HashMap();
    private PropertyGridPanel pgp;
    private ColModel colModel;
    private RowModel rowModel;
    /**
     * Set by the network listener and cleared by the next populate, so the node list is rebuilt
     * once per network change rather than on every query.
     */
    private boolean reloading;
    /**
     * The configure branch that adds the selection listener runs repeatedly, so this stops a
     * second listener from being registered.
     */
    private boolean selectListenerAdded;
    private EventBus eventBus;

    /**
     * Static, so text can be filled in with the selected device label without a controller
     * reference; the label changes whenever any code calls setSelectedDevice on the shared list.
     */
    public static TextReplacer getTextReplacer() {
        //we hook up a singleton object to the text replacer
        return nodeList;
    }

    @Inject
    public DevicesController() {
        super(false);
        networkModel = appController.getNetworkModel();
        eventBus = appController.getEventBus();
        AppDataModel appDataModel = appController.getModel();
        devicesTable = (DevicesTable) appDataModel.get(TableName.devices);
        alarmsTable = (AlarmsTable) appDataModel.get(TableName.alarms);
        // Must run after eventBus is assigned above, because both handlers are registered on it.
        registerListener();
    }



    /**
     * Enables or disables device selection and reloads the queries when the state changes.
     * @param deviceSelectEnabled
     * if changed to true, the selection saved on the previous change of state is restored;
     * if changed to false, the current selection is saved and selection is disabled
     */
    public void setDeviceSelectionEnabled(boolean deviceSelectEnabled) {
        // Reload only on a real change, so repeated calls with the same value leave the cached
        // selection and mode untouched.
        if (this.deviceSelectEnabled != deviceSelectEnabled) {
            this.deviceSelectEnabled = deviceSelectEnabled;
            reloadQueries("deviceSelectEnabled=" + deviceSelectEnabled);
        }
    }

    @Override
    protected PropertiesQueryController.DeviceSelectStrategy handleNodeSelectChange(int selectedDeviceID) {
        //this sub-panel drives device selection itself, so it does not react to external selection changes
        return PropertiesQueryController.DeviceSelectStrategy.noAction;
    }


    /**
     * if we are first to  configureImpl only the pgp has been hooked up. No data has been
     * supplied at this point. Subsequent reloadings will supply data - it will come from manipulating nodeList in
     * classes that source data for that list.
     */
    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // A null pgp marks the first call: only the grid and columns are set up and no query is
        // added yet.
        if (pgp == null) {
            pgp = propertySheet.getPGP(0);
            rowModel = pgp.getRowModel();
            colModel = pgp.defineColumns(new DevicesColDefs());
            //register ONLY when pgp is initted
            new EventThreadAction() {
                @Override
                protected void invokeImpl() {
                    // Runs only on the first call, because pgp is non-null afterwards, so the
                    // listener is registered once per controller.
                    networkModel.addNetworkNodeListener(propertySheet, networkModelListener);
                }
            }.invoke();
        } else {
            // Example: an enabled configure saves mode M; a disabled one caches rows {2} and sets
            // none; the next enabled one restores M and rows {2}, then saves M again.
            if (deviceSelectEnabled) {
                log.debug(null, "DevicesController.configureImpl.deviceSelectEnabled=true");
                if (gridSelectionModeRestore != null) {
                    pgp.setGridSelectionMode(gridSelectionModeRestore);
                }
                if (cachedSelection != null) {
                    rowModel.setRowSelections(cachedSelection);
                }
                // Read after the restore, so the mode saved is the restored one and not none.
                gridSelectionModeRestore = pgp.getGridSelectionMode(); //save current selection mode
            } else {
                //when we save selection, also disable selection (coupled together)
                log.debug(null, "DevicesController.configureImpl.deviceSelectEnabled=false");
                // Captured before the mode becomes none, so the rows the user had selected survive
                // the disable.
                cachedSelection = rowModel.getSelectedRows();
                pgp.setGridSelectionMode(GridSelectionMode.none);
            }

            //column 0 shows the device state icon
            rowModel.getCellFactory().putCustomEditorFactory(0, new EditorFactory() {
                @Override
                public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber,
                                                 @Nullable ZootStyle zootStyle) {
                    return new DeviceStateIcon(property, fieldNumber, true, zootStyle);
                }
            });

            if (!selectListenerAdded) {
            selectListenerAdded = true;
            rowModel.addGridCellSelectListener(new GridCellSelectListener() {
                @Override
                public void handleGridCellSelectionEvent(GridCellSelectionEvent event) {
                    // Only the first selected row is used. App controller state is set and the
                    // event fired even for device 0, which then returns early.
                    int deviceID = propertyGroup.getRowID(event.getSelectedRows().get(0));
                    appController.setSelectedDeviceId(deviceID);
                    appController.setSelectedDeviceName(devicesTable.getDeviceLabel(deviceID));
                    appController.setSelectedDeviceProtocol(devicesTable.getDeviceProtocol(deviceID));
                    eventBus.fireEvent(new DeviceSelectedEvent(deviceID));
                    if (deviceID == 0) {
                        return;
                    }
                    // Only act if the selected device has actually changed.
                    int selectedDeviceId = getSelectedDeviceID();
                    // Reacts only when the grid pick differs from the inherited selected device
                    // ID.
                    if (deviceID != selectedDeviceId) {
                        nodeList.setSelectedDevice(devicesTable.getDeviceLabel(deviceID));
                        // Picking a device whose row is not in service opens the delete dialog
                        // anchored at the clicked cell.
                        if (devicesTable.getRowStatus(deviceID) == RowStatus.notInService) {
                            DeviceDeleteDialog.showDeleter(event.getClickedCell(), deviceID);
                        }
                        //relays to networkModel
                        DevicesController.this.relayUserSelection(event.getSelectedRows());
                    }
                }
            });
            }

            // some location cell customizations
            RowCellFactory rowCellFactory = rowModel.getCellFactory();
            // Location cells get a text editor that limits how much the user can type.
            rowCellFactory.putCustomEditorFactory(colModel.getColNumber(i18n.LOCATION), new EditorFactory() {
                @Override
                public GridCell<?> createRawCell(@NotNull final Property property, final int fieldNumber,
                                                 int rowNumber,
                                                 @Nullable ZootStyle zootStyle) {
                    final GridCellText gctLocation =
                            new GridCellText(property, DevicesController.this.colModel.getColNumber(i18n.LOCATION),
                                    null);
                    gctLocation.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyTyped(KeyEvent e) {
                            // Checked before the typed character is added: at 48 characters one
                            // more is accepted, and at 49 further keys are consumed, so typing
                            // stops at 49.
                            if (gctLocation.getCellContents().length() > 48) {
                                e.consume();
                            }
                        }
                    });

                    return gctLocation;
                }
            });
            // A new DevicesQuery is added each time this branch runs.
            addQuery(new DevicesQuery(), pgp);
        }
    }

    /**
     * let the networkModel know that the user selected a node
     */
    private void relayUserSelection(List<Integer> selectedRowNumbers) {
        // The grid row number is used directly as an index into nodeList; the size check skips
        // rows beyond the list.
        int rowNumber = selectedRowNumbers.get(0);
        if (rowNumber < nodeList.size()) {
            NetworkNode node = nodeList.get(rowNumber);
            if (node != null) {
                networkModel.fireNodeSelectEvent(networkModelListener, node);
            }
        }
    }

    /**
     * Five columns in display order; their i18n keys are the cases createAndAddProperties switches
     * on.
     */
    private static class DevicesColDefs extends GridColumnDefinitions {
        DevicesColDefs() {
            addColumn(i18n.ALARM_STATUS, 1, 0.0);
            addColumn(i18n.MODELNAME, 1, 0.0);
            addColumn(i18n.TYPE, 1, 0.0);
            addColumn(i18n.DEVICE_NAME, 1, 1.0);
            addColumn(i18n.LOCATION, 1, 3.0);
        }
    }

    /**
     * Every network callback funnels into reloadNodeList, so any model change rebuilds the node
     * list on the next populate.
     */
    class NetworkModelListener implements NetworkNodeListener {
        @Override
        public void handleNewModel() {
            reloadNodeList("DevicesController.handleNewModel");
        }

        @Override
        public void acceptNodeRemoval() {
            reloadNodeList("DevicesController.acceptNodeRemoval");
        }

        private void reloadNodeList(@NonNls String debugMsg) {
            reloading = true;
            tryToFireQueries(true, debugMsg);
        }

        @Override
        public void acceptNodeAdd() {
            reloadNodeList("DevicesController.acceptNodeAdd");
        }

        @Override
        public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
            // Stored before the reload so that selectDevice, run after the grid is populated,
            // selects this node.
            DevicesController.this.selectedNode = selectedNode;
            reloadNodeList("DevicesController.handleNodeSelectEvent:" + selectedNode);
        }
    }

    /**
     * Builds one auto-editable property per device that is present in nodeList, then wires hover
     * and enable state after the grid fills.
     */
    class DevicesQuery extends PropertiesQuery<DevicesTable.Col, DevicesTable> {
        DevicesQuery() {
            //all devices on this page are auto-editable
            super(pgp, devicesTable, DevicesController.this);
            defaultEditMode = EditMode.auto;
        }


        /**
         * @param group
         * PropertyGroup that properties will be added to
         */
        @Override
        protected void createAndAddProperties(PropertyGroup<DevicesTable.Col, DevicesTable> group,
                                              int... sortedRowIds) {
            // Kept for the selection listener, which maps rows to device IDs through it.
            propertyGroup = group;
            // Without a pending reload the node list keeps its previous contents.
            if (reloading) {
                reloading = false;
                nodeList.clear();
                nodeList.addAll(networkModel.getAllDeviceNodes());
            }

            log.debug(null, "DevicesController populating %d rows", nodeList.size());
            // Row counts every sorted ID, including those not in nodeList, while Device.row is set
            // only for listed ones. Example: IDs 5, 7, 9 with 7 unlisted gives rows 1, 0 and 3.
            int row = 1;
            for (int deviceID : sortedRowIds) {
                // Every sorted ID is added to the app controller's device IDs on each populate,
                // whether or not it is listed.
                appController.getDeviceIds().add(deviceID);
                Device device = new Device();
                device.setId(deviceID);
                // IDs without a matching node get no property and therefore no grid row.
                if (nodeList.getByDeviceID(deviceID) != null) {
                    device.setRow(row);
                    //noinspection unchecked
                    DevicesTableProperty property = new DevicesTableProperty(deviceID);//row id is the device id
                    group.addProperty(property, deviceID);

                    // Fields are added in column order, so each field lines up with its column
                    // number.
                    for (InternationalMessage key : colModel.getColNames()) {
                        switch (key.i18nKey()) {
                            case ALARM_STATUS:
                                property.addField(DevicesTable.Col.state,
                                        new StateFilter(deviceID));
                                // The state column shows the StateFilter's user string, so its
                                // cell is typed as a string.
                                property.setDataType(colModel.getColNumber(key.i18nKey()), CellDataType.stringType);
                                break;

                            case MODELNAME:
                                property.addField(DevicesTable.Col.product);
                                break;

                            case TYPE:
                                property.addField(DevicesTable.Col.devicetype);
                                break;

                            case DEVICE_NAME:
                                property.addField(DevicesTable.Col.label);
                                // Read only after the label field is added, so the Device gets
                                // this property's current label.
                                device.setLabel(property.getCurrentValue(DevicesTable.Col.label));
                                break;

                            case LOCATION:
                                property.addField(DevicesTable.Col.location);
                                break;
                        }
                    }
                }
                // Recorded for listed and unlisted IDs alike.
                idRowMap.put(deviceID, device);
                row++;
            }
            // A fresh aligner replaces the previous one on each populate and aligns only this
            // grid.
            getPropertySheet().setGridAligner(new GridAligner());
            getPropertySheet().getGridAligner().add(pgp.getTheGrid());
            getPropertySheet().getGridAligner().alignGrid();

        }

        @Override
        protected void onGridPopulated() { //Fires when grid is done populating
            // Runs after population so the selected row exists; hover listeners and the enable
            // state follow, once all cells exist.
            selectDevice();

            int colNumber = colModel.getColNumber(i18n.ALARM_STATUS);
            for (int rowNumber = 0; rowNumber < rowModel.getSize(); rowNumber++) {
                Integer deviceID = group.getRowID(rowNumber);
                // Rows without a device ID are skipped and get no hover listener.
                if (deviceID != null) {
                    JComponent c = rowModel.get(rowNumber, colNumber).asComponent();
                    c.addMouseListener(new DeviceStateMouseOver(
                            c, deviceID, alarmsTable, devicesTable,
                            new StateFilter(deviceID)
                    ));
                }
            }
            // Applies the current flag to the freshly built cells, which would otherwise keep
            // their default enable state.
            setCellsEnabled(deviceSelectEnabled);
        }

        /*
         * handleNodeSelectedEvent sets the selected node to the last node selected by the user.
         */
        private void selectDevice() {
            if (selectedNode != null) {
                // getIndex returns 0 for a node missing from the list, so row 0 is selected in
                // that case.
                int rowNumber = nodeList.getIndex(selectedNode);
                log.debug(null, "DevicesController is selecting rowNumber %d", rowNumber);
                rowModel.setRowSelections(new HashSet<Integer>(Arrays.asList(rowNumber)));
                nodeList.setSelectedDevice(devicesTable.getDeviceLabel(selectedNode.getDeviceID()));
                AppController.get().setSelectedDeviceId(selectedNode.getDeviceID());
                AppController.get().setSelectedDeviceName(devicesTable.getDeviceLabel(selectedNode.getDeviceID()));
                appController.setSelectedDeviceProtocol(devicesTable.getDeviceProtocol(selectedNode.getDeviceID()));
            } else if (!rowModel.getSelectedRows().isEmpty()) {
                //no node is selected, so clear our selection
                log.info(null, "DevicesController is clearing selections");
                rowModel.clearSelections();
            }
        }

        /**
         * make the devices on this page enabled or disabled. (also the column headers)
         */
        private void setCellsEnabled(boolean enabled) {
            for (int rowNumber = 0; rowNumber < rowModel.getSize(); rowNumber++) {
                for (int colNumber = 0; colNumber < colModel.getSize(); colNumber++) {
                    GridCell<?> cell = rowModel.get(rowNumber, colNumber);
                    if (cell != null) {
                        cell.asComponent().setEnabled(enabled);
                    }
                }
            }
            // column headers
            for (int colNumber = 0; colNumber < colModel.getSize(); colNumber++) {
                // The column header cells live in row 0 of the column model.
                GridCell<?> cell = colModel.get(0, colNumber);
                if (cell != null) {
                    cell.asComponent().setEnabled(enabled);
                }
            }
        }

        /**
         * Row ID is the device ID; it also gives property code a path back to the owning
         * controller.
         */
        public class DevicesTableProperty extends NDDProperty<DevicesTable.Col, DevicesTable> {
            DevicesTableProperty(int deviceID) {
                super(group, deviceID);
            }

            public DevicesController getDevicesController() {
                return DevicesController.this;
            }
        }

        /**
         * StateFilter reports the display state of a device.
         */
        class StateFilter extends Filter<DevicesTable.Col, DevicesTable> {
            /**
             * Device ID whose state this filter reports.
             */
            private final int rowID;

            StateFilter(int rowID) {
                this.rowID = rowID;
            }

            /**
             * gets the user string of the device state
             */
            @Override
            @NotNull
            public String getCurrentEngineValue() {
                return getState().getUserString();
            }

            /**
             * gets the device state, overridden by inactive or not ready row status
             */
            i18n getState() {
                // Row status takes precedence: notInService shows INACTIVE and notReady shows
                // NOTREADY whatever the device state; any other status keeps the table's device
                // state.
                i18n value = group.getTable().getDeviceState(rowID).i18n();
                RowStatus rowStatus = group.getTable().getRowStatus(rowID);
                switch (rowStatus) {
                    case notInService: {
                        value = i18n.INACTIVE;
                    }
                    break;

                    case notReady: {
                        value = i18n.NOTREADY;
                    }
                    break;
                }

                return value;
            }

            /**
             * The device state can not be written, so nothing is sent.
             */
            @Override
            @NotNull
            public String getOutgoingEngineValue(String newState) {
                return "";
            }

            @Override
            public boolean writeEngineValues(String newState) {
                // State is read-only, so a write always reports that nothing was written.
                return false;
            }
        }
    }

    public PropertyGridPanel getPgp() {
        return pgp;
    }

    public void setPgp(PropertyGridPanel pgp) {
        // Setting a non-null panel before the first configure makes configureImpl skip its
        // first-time setup.
        this.pgp = pgp;
    }


    private void registerListener() {
        // Once a populate has filled idRowMap, selecting a panel refreshes the replacement label
        // from the app controller's selected device ID.
        eventBus.addHandler(SelectPanelEvent.TYPE, new SelectPanelEventHandler() {
            @Override
            public void onSelectPanelEvent(SelectPanelEvent event) {
                if (!idRowMap.isEmpty()) {
                    nodeList.setSelectedDevice(devicesTable.getDeviceLabel(appController.getSelectedDeviceId()));
                }
            }
        });

        // Keeps the app controller ID and selectedNode in step with device selections announced on
        // the bus, so the next populate highlights that node.
        eventBus.addHandler(DeviceSelectedEvent.TYPE, new DeviceSelectedEventHandler() {
            @Override
            public void onDeviceSelectedEvent(DeviceSelectedEvent event) {
                appController.setSelectedDeviceId(event.getDeviceid());
                selectedNode = event.getDeviceNetworkNode();
            }
        });
    }




    /**
     * Holds the row, id and label of a device
     */
    class Device {
        private int row;
        private int id;
        private String label;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }
    }
}

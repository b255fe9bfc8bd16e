/*
 * Keeps the offline panel in step with one device row. The constructor subscribes to the devices
 * and variables tables and to node selection, and each of these paths leads to update, which picks
 * the icon from the device type and the text from the row status. For PDUs the icon also depends
 * on the cord count, which is queried from the variables table by device ID and the
 * input-line-count key. When the row turns active with a device that is not offline, or is
 * deleted, the app view is asked to choose the home panel instead. A subclass must set the status
 * icon and label before any update can run.
 */
package com.renvirel.paconsole2.view.panels.palhome.offline;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.controller.startup.HomePanel;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.constants.devicevariables.input_line_count;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Intent is to be subclassed by DeviceUnavailable.java. Contains all helper methods and all non-designable code.
 */
@BeanInfo(isContainer = true)
public class DeviceUnavailableBase extends HomePanel {
    /**
     * Both tables come from subscribe and are read by update; each subscription's updater calls
     * update when that table changes.
     */
    private final VariablesTable variablesTable;
    private final DevicesTable devicesTable;

    private StylableLabel statusIcon;
    private StylableLabel statusLabel;

    /**
     * The device row being shown. It starts at 1, and setRowID compares against it, so setting the
     * same ID again does not refresh.
     */
    int rowID = 1;

    public DeviceUnavailableBase() {
        // Device changes drive the icon and status text, while variable changes can change a PDU's
        // cord count, so the panel needs both subscriptions.
        this.devicesTable = subscribe(TableName.devices, new DeviceUpdater());
        this.variablesTable  = subscribe(TableName.variables, new VariablesUpdater());

        // always show the device we're selecting
        appController.getNetworkModel().addNetworkNodeListener(this, new NetworkNodeAdapter() {
            @Override
            public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
                // A null selection is ignored, so the panel keeps its current row rather than
                // losing it.
                if(selectedNode != null) {
                    setRowID(selectedNode.getDeviceID());
                }
            }
        });
    }

    public StylableLabel getStatusLabel() { return statusLabel; }
    public void setStatusLabel(StylableLabel statusLabel) { this.statusLabel = statusLabel; }
    public StylableLabel getStatusIcon() { return statusIcon; }
    public void setStatusIcon(StylableLabel statusIcon) { this.statusIcon = statusIcon; }

    public void setRowID(int rowID) {
        // Refreshes only on a real change and only after the subclass has registered the status
        // icon; before that the new ID is just stored and used at the next update.
        if (this.rowID != rowID) {
            this.rowID = rowID;
            if (statusIcon != null) {
                update();
            }
        }
    }

    /**
     * Needs both statusIcon and statusLabel set. An active row of a device that is not offline
     * means the device is back, so the home panel decides what to show instead of the label being
     * updated; an active row of an offline device leaves the label as it is.
     */
    private void update() {
        // update the picture
        DeviceType type = devicesTable.getDeviceType(rowID);
        assert statusIcon != null;
        switch (type) {
            case unknown: statusIcon.setImageName(StylePropertyName.defaultImg, ImageName.QuestionMark); break;
            case ups: statusIcon.setImageName(StylePropertyName.defaultImg, ImageName.PowerFlowBattery); break;
            case pdu:
                // Exactly two cords picks the dual-line picture. Any other count, including 1 when
                // no variable is stored and 0 when there is no valid row, picks the single-line
                // one.
                if(getNumberOfCords() == 2) {
                    statusIcon.setImageName(StylePropertyName.defaultImg, ImageName.PowerFlowPduDualLine); break;
                } else {
                    statusIcon.setImageName(StylePropertyName.defaultImg, ImageName.PowerFlowPduSingleLine); break;
                }
            case envirosense: statusIcon.setImageName(StylePropertyName.defaultImg, ImageName.QuestionMark); break;
            case ac: statusIcon.setImageName(StylePropertyName.defaultImg, ImageName.QuestionMark); break;
        }

        // update the label
        RowStatus status = devicesTable.getRowStatus(rowID);
        if (status == RowStatus.active && devicesTable.getDeviceState(rowID) != DeviceState.offline) {
            appController.getAppView().autoShowHomePanel();
        } else if (status != RowStatus.active) {
            // Any status other than active replaces the subclass's OFFLINE text with that status's
            // verbose wording.
            statusLabel.setText(status.getVerboseI18n().getUserString());
        }

        // both the image and the label might have changed size
        statusIcon.revalidate();
        statusIcon.repaint();
    }

    private int getNumberOfCords() {
        // Row IDs of zero or below have no variables to look up, and without a variables table
        // there is nothing to query, so the method returns 0.
        if (rowID > 0 && variablesTable != null) {
            List<String> results = variablesTable.sql().select(VariablesTable.Col.value).where(VariablesTable.Col.key).isEqualTo(DeviceVariableKey.input_line_count.getKey())
                    .and(VariablesTable.Col.deviceid).isEqualTo(rowID).executeQuery().getResults();
            // A device with no stored line count is treated as having one cord.
            if (results.isEmpty()) {
                return 1;
            } else {
                // Only the first matching value is used. The factory converts the engine string
                // and its engine value is parsed as an integer, so a stored count of two yields 2
                // and the dual-line icon.
                input_line_count value = input_line_count.FACTORY.fromEngineString(results.get(0));
                return Integer.valueOf(value.getEngineValue());
            }
        }

        return 0;
    }

    class VariablesUpdater extends VariablesTable.Subscriber {
        @Override
        public void acceptNewTableData() {
            // Any new variables data refreshes the whole panel, because a PDU's cord count, and so
            // its icon, comes from this table.
            update();
        }
    }

    class DeviceUpdater extends DevicesTable.Subscriber {
        @Override
        public void acceptNewTableData() {
            // A full table reload may have changed this row in any way, so the panel refreshes
            // without checking which row changed.
            update();
        }

        @Override
        public void acceptRowUpdate(Set<DevicesTable.Col> colNames, int rowID) {
            // if our status or device type changed
            if (rowID == DeviceUnavailableBase.this.rowID && (colNames.contains(DevicesTable.Col.rowstatus) || colNames
                    .contains(DevicesTable.Col.devicetype))) {
                update();
            }
        }

        @Override
        public void acceptRowAdd(int rowID, boolean isCached) {
            // so that we can switch away from the error
            if (rowID == DeviceUnavailableBase.this.rowID) {
                update();
            }
        }

        @Override
        public void acceptRowDelete(Collection<Integer> rowIDs) {
            // we've been deleted, redirect back to launch panel
            if (rowIDs.contains(DeviceUnavailableBase.this.rowID)) {
                // No update runs here, because the row was deleted; the app view is asked to pick
                // the home panel instead.
                appController.getAppView().autoShowHomePanel();
            }
        }
    }
}

/*
 * Swing tree node for one device row. It captures the devices table at construction and reads row
 * status, type and product live from it by deviceID, so the node stays current without being
 * rebuilt. Equality needs the exact same class and deviceID, so an AgentNetworkNode never equals a
 * DeviceNetworkNode. toString supplies the label that JTree's default renderer shows.
 */
package com.renvirel.paconsole2.model.network;

import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceNetworkNode extends DefaultMutableTreeNode implements NetworkNode {
	private final DevicesTable devicesTable;
	private final String nodeName;
	private final int deviceID;

	DeviceNetworkNode(AppDataModel model, String nodeName, int deviceID) {
		this.deviceID = deviceID;
		// The model must already contain the devices table when a node is constructed.
		this.devicesTable = (DevicesTable)model.get(TableName.devices);
		this.nodeName = nodeName;
	}

	@Override
	public int getDeviceID() {
		return deviceID;
	}

	@Override
	public RowStatus getRowStatus() {
		return devicesTable.getRowStatus(deviceID);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		return deviceID == ((DeviceNetworkNode) o).deviceID;
	}

	@Override
	public void add(NetworkNode child) {
		// Satisfies the NetworkNode overload by delegating to DefaultMutableTreeNode's
		// MutableTreeNode add.
		super.add(child);
	}

	@Override
	public int hashCode() {
		return deviceID;
	}

	@Override
	public String toString() {
		return nodeName;
	}

	public DeviceType getDeviceType() {
		return devicesTable.getDeviceType(deviceID);
	}

	public boolean isUnavailable(int rowID) {
		// Checks the given rowID, not this node's deviceID, and reports unavailable when the row
		// status is anything but active or the device state is offline.
		return devicesTable.getRowStatus(rowID) != RowStatus.active || devicesTable.getDeviceState(rowID) == DeviceState.offline;
	}

	@Override
	public String getDeviceProduct() {
		return devicesTable.getDeviceProduct(deviceID);
	}
}

package com.renvirel.paconsole2.model.network;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.jdk.Prefs;

import java.util.List;
import java.util.prefs.Preferences;

import org.jetbrains.annotations.Nullable;

/**
 * Entity used by NetworkModel to remember and restore selected device.
 * 
 */
class NodeSelectionManager {

	private final static FormattingLogger log = Debug.getLog(NodeSelectionManager.class);
	
	private final static String LAST_DEVICE = "last_selected_device";

	/**
	 * The last selected device ID is stored here, so getDefaultSelection can prefer that device on
	 * later lookups, even after the model is rebuilt.
	 */
	private final Preferences prefs = Prefs.userNodeForClass(getClass());

	private final NetworkModel networkModel;

	/**
	 * Null means the user has made no explicit choice, and getCurrentSelection then falls back to
	 * getDefaultSelection.
	 */
	private NetworkNode currentSelection;

	/** @see #getDefaultSelection() */
	private int previousDefault;

	/** True if caller has chosen a default selection and it is still in effect. */
	private boolean usingDefaultSelection;

	/** Lazily initialized when a default selection is first looked up. */
	private AppDataModel appDataModel;

	NodeSelectionManager(NetworkModel networkModel) {
		this.networkModel = networkModel;
	}

	/**
	 * Gets the last device that was selected by user, else the default selection.
	 * @return possibly null
	 */
	NetworkNode getCurrentSelection() {
		if (currentSelection == null)
			return getDefaultSelection();
		return currentSelection;
	}

	/**
	 * 
	 * @param selectedNode
	 *            null if no device is available
	 * @param usingDefaultSelection
	 *            true if the default selection is to be used
	 * @return true if given node is different from cached node
	 */
	boolean setCurrentSelection(@Nullable NetworkNode selectedNode, boolean usingDefaultSelection) {

		this.usingDefaultSelection = usingDefaultSelection;

		// Update the state so isUsingDefaultSelection() will work.

		int newID = 0, oldID = 0;
		// In default mode, currentSelection is left untouched and the change is measured against
		// the previous default's ID.
		if (usingDefaultSelection) {
			NetworkNode newDefault = getDefaultSelection();
			if (newDefault != null)
				newID = newDefault.getDeviceID();
			oldID = previousDefault;
			previousDefault = newID;
		} else {
			if (currentSelection != null)
				oldID = currentSelection.getDeviceID();
			if (selectedNode != null)
				newID = selectedNode.getDeviceID();
			currentSelection = selectedNode;
			// A null node stores 0, which getDefaultSelection never matches because it only looks
			// up IDs above 0.
			prefs.putInt(LAST_DEVICE, newID);
		}

		// ID 0 stands for "no node", so going from null to null reports no change.
		return oldID != newID;
	}

	/** True if caller has chosen a default selection and it is still in effect. */
	boolean isUsingDefaultSelection() {
		return usingDefaultSelection;
	}

	/**
	 * Resets selected device so next device will be selected if appropriate.
	 */
	void reset() {
		currentSelection = null;
		// With previousDefault at 0, the next default-mode call reports a change whenever any
		// default exists.
		previousDefault = 0;
	}

	private @Nullable NetworkNode getDefaultSelection() {

		List<NetworkNode> list = networkModel.getAllDeviceNodes();

		// try last device

		int rowID = prefs.getInt(LAST_DEVICE, 0);

		// An ID is only remembered if it is still in the current device list; otherwise the later
		// fallbacks apply.
		if (rowID > 0) {
			for (NetworkNode node : list) {
				if (node.getDeviceID() == rowID)
					return node;
			}
		}

		// try first active device that is not an envirosense
		{
			if (appDataModel == null)
				appDataModel = AppController.get().getModel();
			for (NetworkNode node : list) {
				// Nodes are tried in the order getAllDeviceNodes returns them, so the first active
				// device that is not an envirosense wins.
				DevicesTable devicesTable = (DevicesTable) appDataModel.get(TableName.devices);
				rowID = node.getDeviceID();
				if (devicesTable.getRowStatus(rowID) == RowStatus.active) {
					DeviceType type = devicesTable.getDeviceType(rowID);
					if (type != DeviceType.envirosense)
						return node;
				}
			}
		}
		// fallback to first device, if it exists

		if (!list.isEmpty())
			return list.get(0);

		// This is reached only when the device list is empty.
		log.info(null, "Devices cache is empty, returning null default selection");

		return null;
	}

}

/*
 * Keeps the agent and device nodes in two caches keyed by row ID, building each node from the
 * system-details or devices table when addNode is called and dropping it in removeNodes or the
 * clear methods. Each device node is also attached under one local folder node, so the device
 * cache and the folder's children are changed together. start must run before the other methods,
 * because addNode checks it and the device paths use the folder that start creates.
 * getAllDeviceNodes hands out a new list sorted by device ID.
 */
package com.renvirel.paconsole2.model.network;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.chooser.DeviceChoiceList;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class PalNetworkModel extends NetworkModel {

	private final Map<Integer, NetworkNode> agentCache = GenericTypeFactory.newLHM(1);
	private final Map<Integer, NetworkNode> deviceCache = GenericTypeFactory.newLHM(1);

	private final Set<String> uniqueAgentNames = GenericTypeFactory.newHS(8);

	private DeviceChoiceList deviceChoiceList;
	private NetworkNode localDevicesFolder;

	@Override
	public void start(AppController appController) {
		assert appController != null ;
		super.start(appController);
		AppDataModel model = appController.getModel();
		// The folder is created here and nowhere else, so clearDeviceNodes and the device branch
		// of addNode depend on start having run.
		localDevicesFolder = new DeviceNetworkNode(model, i18n.LOCAL.getUserString(), -1);
		deviceChoiceList = new DeviceChoiceList(this);
		// the choice list is registered as a permanent node listener
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				addPermanentNetworkNodeListener(deviceChoiceList);
			}
		});
	}

	@Override
	public DeviceChoiceList getDeviceCboiceList() {
		return deviceChoiceList;
	}

	@Override
	protected void clearAgentNodes() {
		agentCache.clear();
		uniqueAgentNames.clear();
	}

	@Override
	protected void clearDeviceNodes() {
		deviceCache.clear();
		// The folder must be emptied along with the cache, or the folder would keep showing nodes
		// the cache no longer knows.
		localDevicesFolder.removeAllChildren();
	}

	@Override
	protected void addNode(NodeType type, int rowID) {
		assertStart();
		String name;
		switch (type) {
		case agent:
			name = AgentNetworkNode.createRawName(systemDetailsTable, rowID);
			// put replaces any agent node already cached under the same row ID.
			agentCache.put(rowID, new AgentNetworkNode(appController.getModel(), name, rowID));
			break;
		case device:
			name = devicesTable.getDeviceLabel(rowID);
			NetworkNode node;
			// The same node object goes into both the cache and the folder, so removeDevice can
			// detach it from the folder using the instance it gets back from the cache.
			deviceCache.put(rowID, node = new DeviceNetworkNode(appController.getModel(), name, rowID));
			localDevicesFolder.add(node);
			break;
		}
	}

	@Override
	public boolean removeNodes(NodeType type, Collection<Integer> rowIDs) {
		assertStart();
		switch (type) {
		case agent:
			return removeAgent(rowIDs);
		case device:
			return removeDevice(rowIDs);
		}
		// Reached only for a node type with no case above.
		return false;
	}

	private boolean removeDevice(Collection<Integer> rowIDs) {
		boolean removed = false;
		for (Integer rowID : rowIDs) {
			// Row IDs that are not cached are skipped, so the result is true only if at least one
			// ID was actually present.
			NetworkNode node = deviceCache.remove(rowID);
			if (node != null) {
				localDevicesFolder.remove(node);
				removed = true;
			}
		}
		return removed;
	}

	private boolean removeAgent(Collection<Integer> rowIDs) {
		boolean removed = false;
		for (Integer rowID : rowIDs)
			if (agentCache.remove(rowID) != null)
				removed = true;
		return removed;
	}

	/**
	 * Gets all cached device nodes, sorted by device ID.
	 */
	@Override
	public List<NetworkNode> getAllDeviceNodes() {
		// A copy of the cache values is sorted, so callers can reorder or change the list without
		// affecting the cache.
		List<NetworkNode> nodes = GenericTypeFactory.newAL(deviceCache.values());
		Collections.sort(nodes, new Comparator<NetworkNode>() {
			@Override
			public int compare(NetworkNode o1, NetworkNode o2) {
				// Integer comparison avoids the overflow that subtracting IDs could cause; for IDs
				// 9, 2, 5 the order is 2, 5, 9.
				return Integer.valueOf(o1.getDeviceID()).compareTo(o2.getDeviceID());
			}
		});
		return nodes;
	}

	/**
	 * @return true if and only if the model is valid and the device cache
	 *         is empty.
	 */
	@Override
	public boolean isDeviceListEmpty() {
		// While the model is not valid this returns false, even if no devices are cached.
		return isValid() && deviceCache.isEmpty();
	}

}

/*
 * Keeps the ordered list of device nodes shown in the grid, with a reverse map from node to
 * position and the label of the selected device. addAll appends to both structures together and
 * clear empties both, so index lookups stay consistent; clear does not reset the selected label.
 * As a TextReplacer it substitutes that label for a fixed pattern.
 */
package com.renvirel.paconsole2.view.panels.palhome.devices;

import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.resources.TextReplacer;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.beans.Beans;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/*
 * Can be registered as a text replacer
 */
class NodeList implements TextReplacer {


    private static final FormattingLogger log = Debug.getLog(NodeList.class);

    //index lookup by node and node lookup by index
    private final Map<NetworkNode, Integer> idxByNode = GenericTypeFactory.newHM(1);
    /**
     * Filled only by addAll and emptied only by clear. A node added twice keeps both list entries,
     * while the map holds its last index: adding a, b, a maps a to 2.
     */
    private final List<NetworkNode> nodesByIdx = GenericTypeFactory.newAL(1);
    private String selectedDevice = "";

    /**
     * A missing node yields index 0 rather than an error value; a failure is logged only outside
     * design time.
     */
    public int getIndex(@NotNull NetworkNode node) {
        Integer value = idxByNode.get(node);
        if (value == null) {
            value = 0;
            if (!Beans.isDesignTime()) {
                if (idxByNode.isEmpty()) {
                    log.error(null, "Devices.NodeList.getIndex failed because the list is empty(no devices were " +
                            "received)");
                } else if (node != null) {
                    log.error(null, "Can't find a node named'%s' (id='%s') in Devices.NodeList", node,
                            node.getDeviceID());
                } else {
                    log.error(null, "Can't find node");
                }

            }
        }
        return value;
    }


    public void clear() {
        idxByNode.clear();
        nodesByIdx.clear();
    }

    public void addAll(List<NetworkNode> nodes) {
        for (NetworkNode node : nodes) {
            // The index is taken before the add, so it equals the node's position in the list.
            idxByNode.put(node, nodesByIdx.size());
            nodesByIdx.add(node);
        }
    }

    @Override
    public String toString() {
        return nodesByIdx.toString();
    }

    /**
     * Linear scan that returns the first node with a matching device ID, or null when none
     * matches.
     */
    public NetworkNode getByDeviceID(Integer deviceID) {
        for (NetworkNode node : nodesByIdx) {
            if (node.getDeviceID() == deviceID.intValue()) {
                return node;
            }
        }
        return null;
    }


    /**
     * @param rowNumber
     * row number
     * Return the Nth node (assuming 0 based index)
     */
    public NetworkNode get(int rowNumber) {
        // Throws IndexOutOfBoundsException when rowNumber is outside the list, so callers check
        // size first.
        return nodesByIdx.get(rowNumber);
    }


    /**
     * Return the size of the nodes
     */
    public Integer size() {
        return nodesByIdx.size();
    }


    /**
     * Return the pattern that is replaced by the selected device
     */
    @Override
    @NotNull
    @NonNls
    public String getTextReplacerPattern() {
        return "%DEVICE_LIST_SELECTION%";
    }


    /**
     * Return the label of the selected device
     */
    @Override
    @NotNull
    public String getReplacementText() {
        // Empty until setSelectedDevice is first called.
        return selectedDevice;
    }

    public void setSelectedDevice(@NotNull String s) {
        selectedDevice = s;
    }
}

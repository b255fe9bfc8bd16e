/*
 * Carries a device selection between view components: it holds the selected device's ID and, when
 * built from a network node, that node too. dispatch hands the event to a handler through
 * onDeviceSelectedEvent, and getAssociatedType returns the one shared TYPE for every instance.
 */
package com.renvirel.paconsole2.view.panels.palhome.event;

import com.renvirel.paconsole2.model.network.DeviceNetworkNode;
import com.renvirel.paconsole2.view.eventbus.Event;

/**
 * Event to notify of a device selection
 */
public class DeviceSelectedEvent extends Event<DeviceSelectedEventHandler> {
    public static final Type<DeviceSelectedEventHandler> TYPE = new Type<DeviceSelectedEventHandler>();

    private final int deviceid;
    private final DeviceNetworkNode deviceNetworkNode;

    /**
     * Built from a bare ID, the event has no node, so getDeviceNetworkNode returns null for it.
     */
    public DeviceSelectedEvent(int deviceid) {
        this.deviceid = deviceid;
        this.deviceNetworkNode = null;
    }

    /**
     * The node must be non-null, because its device ID is read here.
     */
    public DeviceSelectedEvent(DeviceNetworkNode deviceNetworkNode) {
        this.deviceNetworkNode = deviceNetworkNode;
        this.deviceid = deviceNetworkNode.getDeviceID();
    }

    public int getDeviceid() {
        return deviceid;
    }

    @Override
    public Type<DeviceSelectedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(DeviceSelectedEventHandler deviceSelectedEventHandler) {
        deviceSelectedEventHandler.onDeviceSelectedEvent(this);
    }

    public DeviceNetworkNode getDeviceNetworkNode() {
        return deviceNetworkNode;
    }
}

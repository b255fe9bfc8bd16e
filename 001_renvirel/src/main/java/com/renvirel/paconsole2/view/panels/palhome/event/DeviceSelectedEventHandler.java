/*
 * Callback that a listener implements to receive DeviceSelectedEvent instances.
 */
package com.renvirel.paconsole2.view.panels.palhome.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Device selected events
 */
public interface DeviceSelectedEventHandler extends EventHandler {
    void onDeviceSelectedEvent(DeviceSelectedEvent event);
}

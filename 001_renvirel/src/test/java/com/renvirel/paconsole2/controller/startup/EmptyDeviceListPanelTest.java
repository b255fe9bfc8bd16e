/*
 * Empties the engine's devices table before the console starts, then waits for the home panel to
 * show EmptyDeviceListPanel with its discovery button. It checks that the device menu is disabled,
 * clicks the button, and waits for LocalDiscovery to take the home panel's place. The helpers home
 * and discover search the live component tree and are only called inside waitFor and onEdt, so
 * they run on the event dispatch thread.
 */
package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.view.panels.discovery.LocalDiscovery;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * An engine without devices: the home panel offers discovery, which leads to Local Devices.
 */
class EmptyDeviceListPanelTest {

    @Test
    void anEngineWithoutDevicesOffersDiscoveryWhichOpensLocalDevices() throws Exception {
        EngineServer engine = new EngineServer(0);
        // Done before start, so the console finds no devices on its first load.
        Console.sql(engine, "delete from devices");
        Console.start(engine, "-u", "localadmin", "-c", "admin123");
        // Both must hold in one poll: the panel is in place and its button is already showing.
        waitFor(() -> home() instanceof EmptyDeviceListPanel && discover() != null);
        // Without a device the device-bound menus stay disabled.
        assertFalse(onEdt(() -> Console.menu(i18n.MI_DEVICE).isEnabled()));

        onEdt(() -> {
            discover().doClick();
            return null;
        });
        waitFor(() -> home() instanceof LocalDiscovery);
    }

    private static StylableButton discover() {
        // The showing StylableButton inside EmptyDeviceListPanel, or null until the panel and its
        // button are up.
        return Console.find(StylableButton.class, b -> b.isShowing()
                && SwingUtilities.getAncestorOfClass(EmptyDeviceListPanel.class, b) != null);
    }

    private static Component home() {
        HomePanelContainer container = Console.find(HomePanelContainer.class, c -> true);
        // The home container's first child, or null while the container is empty.
        return container.getComponentCount() == 0 ? null : container.getComponent(0);
    }
}

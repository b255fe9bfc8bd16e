/*
 * Drives the console's menus against an engine started once for the class, logged in as
 * localadmin, with device 5 selected. A test clicks a main menu and waits until the expected
 * sub-menu is showing and selected and the first child of the home container is the expected panel
 * class. The load-group test flips the device's flag through SQL and waits for the menu button to
 * follow. The console, selection and database are shared by all tests, so a change made by one
 * test can be seen by the next.
 */
package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.startup.HomePanelContainer;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.panels.actions.core.Actions;
import com.renvirel.paconsole2.view.panels.addressbook.AddressBook;
import com.renvirel.paconsole2.view.panels.events.Events;
import com.renvirel.paconsole2.view.panels.help.Help;
import com.renvirel.paconsole2.view.panels.logging.event.EventLogs;
import com.renvirel.paconsole2.view.panels.palhome.offline.DeviceUnavailable;
import com.renvirel.paconsole2.view.panels.preferences.network.NetworkPrefsChooser;

import java.awt.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;

/**
 * The menus with the offline UPS 5 of seed-start.sql selected: each main button opens its first
 * sub-button that the device allows, a device feature shows its button, and Back returns from a
 * jump.
 */
class PalMenusTest {
    /**
     * Kept so tests can change the engine's database through Console.sql.
     */
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(5);
    }

    @Test
    void eachMainButtonOpensTheFirstSubButtonTheDeviceAllows() throws Exception {
        // UPS 5 has no controls, loads or load groups, so Device opens Events.
        opens(i18n.MI_DEVICE, i18n.MI_EVENTS, Events.class);
        opens(i18n.MI_ACTIONS, i18n.MI_EVENT_ACTIONS, Actions.class);
        opens(i18n.MI_LOGS, i18n.MI_EVENT, EventLogs.class);
        opens(i18n.MI_PREFERENCES, i18n.MI_NETWORK, NetworkPrefsChooser.class);
        opens(i18n.MI_HELP, i18n.MI_ABOUT_APP, Help.class);
        // For the offline device, the Status overview must show DeviceUnavailable.
        opens(i18n.MI_STATUS, i18n.MI_OVERVIEW, DeviceUnavailable.class);
    }

    @Test
    void theLoadGroupsButtonShowsOnlyForADeviceThatSupportsLoadGroups() throws Exception {
        // The seeded device lacks load-group support, so the button must be hidden before the flag
        // is set.
        waitFor(() -> !Console.menu(i18n.MI_LOADGROUPS).isVisible());
        Console.sql(engine, "update devices set loadgroupsupported = '1' where id = 5");
        waitFor(() -> Console.menu(i18n.MI_LOADGROUPS).isVisible() && Console.menu(i18n.MI_LOADGROUPS).isEnabled());
        // Puts the flag back so the shared database returns to its seeded value for the other
        // tests.
        Console.sql(engine, "update devices set loadgroupsupported = '0' where id = 5");
        waitFor(() -> !Console.menu(i18n.MI_LOADGROUPS).isVisible());
    }

    @Test
    void backReturnsFromAJumpToTheMenuItCameFrom() throws Exception {
        opens(i18n.MI_ACTIONS, i18n.MI_EVENT_ACTIONS, Actions.class);
        // As the link of an action without address-book entries jumps.
        onEdt(() -> {
            // Jumps from Event Actions straight to the address book. The wait below expects this
            // to enable Back.
            AppController.get().jumpToMenuSelection(i18n.MI_ADDRESSBOOK, true);
            return null;
        });
        waitFor(() -> Console.menu(i18n.MI_ADDRESSBOOK).isSelected() && home() instanceof AddressBook && back().isEnabled());

        onEdt(() -> {
            back().doClick();
            return null;
        });
        // Back must restore both the selected sub-menu and its panel, and must then be disabled,
        // because no earlier jump remains.
        waitFor(() -> Console.menu(i18n.MI_EVENT_ACTIONS).isSelected() && home() instanceof Actions && !back().isEnabled());
    }

    /**
     * Clicks the main menu, then waits until the sub-menu is showing and selected and the home
     * panel is an instance of the given class.
     */
    private static void opens(i18n main, i18n sub, Class<?> panel) throws Exception {
        Console.click(main);
        waitFor(() -> Console.menu(sub).isShowing() && Console.menu(sub).isSelected() && panel.isInstance(home()));
    }

    private static Component home() {
        HomePanelContainer container = Console.find(HomePanelContainer.class, c -> true);
        // An empty container gives null, so the waitFor conditions read false instead of
        // getComponent(0) throwing.
        return container.getComponentCount() == 0 ? null : container.getComponent(0);
    }

    private static BackButton back() {
        return Console.find(BackButton.class, b -> true);
    }
}

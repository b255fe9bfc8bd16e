/*
 * Keeps the menu buttons of the console's main menu and submenu area, keyed by their localized
 * cell name, and drives which button is selected and which submenu card is shown. The button map
 * is filled lazily by a breadth-first walk of the main menu panel and the submenu container.
 * setMainMenuPanel enables the buttons and routes their clicks to the shared ButtonController,
 * which also handles jumps and the back button. Set the submenu container before the main menu
 * panel, because the first fill reads both and the map is never rebuilt once it holds any button.
 * A unit-change listener is registered on construction.
 */
package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.events.UnitChangeEvent;
import com.renvirel.paconsole2.events.UnitChangeEventHandler;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.eventbus.EventBus;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PalMenuController {
    private static final FormattingLogger log = Debug.getLog(PalMenuController.class);

    /**
     * Filled only by fillButtonMap; holds at most one button per cell name.
     */
    private final Map<i18n, StylableMenuButton> buttons = GenericTypeFactory.newHM(1);
    private final MenuButtonEnabler buttonEnabler;
    private final ButtonController buttonController = new ButtonController(this);

    private StylableMenuButton defaultMenu;
    private StylableMenuButton defaultSubmenu;
    private StylablePanel subMenuContainer;
    private MenuPanel configurationSubmenu;
    private MenuPanel mainMenuPanel;
    private EventBus eventBus;
    private PalMenus palMenus;

    /**
     * Needs the AppController's event bus to exist already, since the listener is added here.
     */
    PalMenuController() {
        this.buttonEnabler = new MenuButtonEnabler(this);
        this.eventBus = AppController.get().getEventBus();

        registerListener();
    }

    public BackButton getBackButton() {
        return buttonController.getBackButton();
    }

    public void setBackButton(@NotNull BackButton backButton) {
        buttonController.setBackButton(backButton);
    }

    public StylableMenuButton getDefaultMenu() {
        return defaultMenu;
    }

    public void setDefaultMenu(StylableMenuButton defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    public StylableMenuButton getDefaultSubmenu() {
        return defaultSubmenu;
    }

    public void setDefaultSubmenu(StylableMenuButton defaultSubmenu) {
        this.defaultSubmenu = defaultSubmenu;
    }

    public MenuPanel getConfigurationSubmenu() {
        return configurationSubmenu;
    }

    public void setConfigurationSubmenu(MenuPanel configurationSubmenu) {
        this.configurationSubmenu = configurationSubmenu;
    }

    public StylablePanel getSubMenuContainer() {
        return subMenuContainer;
    }

    public void setSubMenuContainer(StylablePanel subMenuContainer) {
        this.subMenuContainer = subMenuContainer;
    }

    public MenuPanel getMainMenuPanel() {
        return mainMenuPanel;
    }

    public void setMainMenuPanel(MenuPanel mainMenuPanel) {
        this.mainMenuPanel = mainMenuPanel;
        // Reading the menu components here is what first fills the button map, so any submenu
        // container set later is not scanned.
        buttonEnabler.enableButtons();
        for (StylableMenuButton c : getMenuComponents()) {
            c.addActionListener(buttonController);
        }
    }

    public void displayDefaultMenu() {
        for (StylableMenuButton button : getMenuComponents()) {
            // The overview and status buttons end up selected and every other button deselected;
            // setSelected is called only when the state actually changes.
            boolean select = button.getCellName() == i18n.MI_OVERVIEW || button.getCellName() == i18n.MI_STATUS;
            if (select != button.isSelected()) {
                button.setSelected(select);
            }
        }
        // Needs defaultMenu and subMenuContainer to be set, and the container to use a CardLayout,
        // or this throws.
        defaultMenu.setSelected(true);
        CardLayout layout = (CardLayout) subMenuContainer.getLayout();
        layout.show(subMenuContainer, defaultMenu.getChildPanel().getSubMenuName());
    }

    public void jumpToMenuSelection(i18n menuItem, boolean breadcrumb) {
        // This does not fill the map, so a lookup before any fill finds nothing and only logs a
        // warning.
        StylableMenuButton button = buttons.get(menuItem);
        if (button != null) {
            buttonController.jumpToMenuSelection(button, breadcrumb);
        } else {
            log.warn(null, "Did not find a menu item named '%s'", menuItem);
        }
    }

    public void registerButtons() {
        if (buttons.isEmpty()) {
            fillButtonMap();
        }
    }

    Collection<StylableMenuButton> getMenuComponents() {
        if (buttons.isEmpty()) {
            fillButtonMap();
        }

        return GenericTypeFactory.newLL(buttons.values());
    }

    private void fillButtonMap() {
        LinkedList<Component> todo = GenericTypeFactory.newLL();
        // A null root fails the instanceof check and is simply skipped.
        todo.add(mainMenuPanel);
        todo.add(subMenuContainer);

        while (!todo.isEmpty()) {
            Component c = todo.removeFirst();
            if (c instanceof Container) {
                // The walk stops at a button and does not look inside it.
                if (c instanceof StylableMenuButton) {
                    StylableMenuButton button = (StylableMenuButton) c;
                    // When two buttons share a cell name, the first one reached keeps the key.
                    // Buttons in the main menu panel are reached before those at the same depth in
                    // the submenu container.
                    if (!buttons.containsKey(button.getCellName())) {
                        buttons.put(button.getCellName(), button);
                    }
                } else {
                    for (Component c2 : ((Container) c).getComponents()) {
                        todo.addLast(c2);
                    }
                }
            }
        }
    }

    private void registerListener() {
        eventBus.addHandler(UnitChangeEvent.TYPE, new UnitChangeEventHandler() {
            @Override
            public void onUnitChangeEvent(UnitChangeEvent event) {
                // Each unit change event marks the unit as changing. Nothing in this class sets
                // the flag back.
                AppController.get().setAcUnitChanging(true);
            }
        });
    }

    public PalMenus getPalMenus() {
        return palMenus;
    }

    public void setPalMenus(PalMenus palMenus) {
        this.palMenus = palMenus;
    }
}

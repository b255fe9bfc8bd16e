/*
 * Builds a two-level menu bar: a back button and a row of top-level buttons on top, and underneath
 * a CardLayout stack holding one row of submenu buttons per top-level button. initComponents
 * creates every component first, then lays out the grids and links each top-level button to its
 * submenu card in both directions. It then hands the card container, the main row, the defaults
 * and the back button to a PalMenuController. The constructor registers this panel with that
 * controller only afterwards, because the controller itself is created inside initComponents.
 * Disabling the panel pushes the disabled state down one level to its direct children.
 */
package com.renvirel.paconsole2.view.menus;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.ResourceBundle;

/**
 * The main menu.
 */
public class PalMenus extends StylablePanel {
    /**
     * The only submenu button kept as a field. It is assigned partway through initComponents, so
     * it is null until the constructor's first call returns. getDetailsSubmenuButton hands out
     * this same instance, which is laid out in the status submenu row.
     */
    private StylableMenuButton detailsSubmenuButton;
    /**
     * Created inside initComponents rather than at declaration, so it stays null until that method
     * has run. The constructor relies on this order. After construction it holds the card
     * container, the main menu row, the default buttons, the configuration submenu, the back
     * button and, through setPalMenus, this panel.
     */
    private PalMenuController menuController;

    /**
     * Sole public constructor.
     */
    public PalMenus() {
        // Must run first. It builds every child component and assigns both fields, including
        // menuController, which the next line dereferences.
        initComponents();
        // The back-reference is registered only after initComponents has passed the controller all
        // its other collaborators, so the rest of its setup is complete when it receives this
        // panel. Calling this before initComponents would dereference a null controller.
        getMenuController().setPalMenus(this);
    }

    /**
     * Returns the controller built in initComponents. The constructor runs that method first, so
     * any caller after construction gets the same non-null instance that setPalMenus was called
     * on.
     */
    public PalMenuController getMenuController() {
        return menuController;
    }

    /**
     * Enabling changes only this panel itself, while disabling also passes false to each direct
     * child. Calling with true therefore does not re-enable children that an earlier false call
     * disabled. Components nested deeper are reached only if the direct children forward the call
     * themselves.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

		/*
         * If this panel is being disabled, make sure that all children get disabled as well.
		 */
        if (!enabled) {
            // Iterates by index over direct children only. With the tree built in initComponents,
            // these are the main menu row, the back button and the submenu card container, so
            // getComponentCount is three.
            for (int i = 0; i < getComponentCount(); ++i) {
                Component component = getComponent(i);

                // Inside this branch enabled is always false, so this call disables each child; it
                // never enables anything.
                component.setEnabled(enabled);
            }
        }
    }

    /**
     * Exposes the Details entry of the status submenu so other code can reach that button directly
     * instead of walking the component tree.
     */
    public StylableMenuButton getDetailsSubmenuButton() {
        return detailsSubmenuButton;
    }

    /**
     * Builds the whole component tree in one pass. All locals are created before any setter runs,
     * because top-level buttons point to submenu cards declared later in the list, and each card
     * points back to its button. Layout then proceeds from the main row to the back button to the
     * card stack, and the controller is wired last, once every panel is filled. Apart from the two
     * fields, every component is reachable afterwards only through the tree or the controller.
     */
    private void initComponents() {
        //======== variable declarations ========
        ResourceBundle.getBundle("PaConsoleResources");
        // The top-level row. It holds six buttons and a trailing spacer and becomes the cell to
        // the right of the back button.
        MenuPanel mainMenuPanel = new com.renvirel.paconsole2.view.menus.MenuPanel();
        StylableMenuButton statusMenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton deviceMenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton configurationMenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton logsMenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton preferencesMenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton helpMenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        Spacer hSpacer4 = new com.intellij.uiDesigner.core.Spacer();
        BackButton backButton = new com.renvirel.paconsole2.view.menus.BackButton();
        StylablePanel subMenuContainer = new com.renvirel.paconsole2.util.swing.panel.StylablePanel();
        MenuPanel statusSubmenu = new com.renvirel.paconsole2.view.menus.MenuPanel();
        StylableMenuButton overviewSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        // Assigned to the field rather than a local so that getDetailsSubmenuButton can return it
        // after construction.
        detailsSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton alarmsSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        Spacer hSpacer1 = new com.intellij.uiDesigner.core.Spacer();
        MenuPanel deviceSubmenu = new com.renvirel.paconsole2.view.menus.MenuPanel();
        StylableMenuButton controlSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton loadsSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton loadGroupsSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton eventsSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton localDiscoverySubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        Spacer hSpacer2 = new com.intellij.uiDesigner.core.Spacer();
        MenuPanel configurationSubmenu = new com.renvirel.paconsole2.view.menus.MenuPanel();
        StylableMenuButton eventActionsSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton schedulingSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton addressBookSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        Spacer hSpacer5 = new com.intellij.uiDesigner.core.Spacer();
        MenuPanel loggingSubmenu = new com.renvirel.paconsole2.view.menus.MenuPanel();
        StylableMenuButton eventSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton dataSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton accountingSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        Spacer hSpacer6 = new com.intellij.uiDesigner.core.Spacer();
        MenuPanel preferencesSubmenu = new com.renvirel.paconsole2.view.menus.MenuPanel();
        StylableMenuButton networkSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton securitySubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton systemSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        StylableMenuButton resetSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        Spacer hSpacer3 = new com.intellij.uiDesigner.core.Spacer();
        MenuPanel helpSubmenu = new com.renvirel.paconsole2.view.menus.MenuPanel();
        StylableMenuButton aboutSubmenuButton = new com.renvirel.paconsole2.view.menus.StylableMenuButton();
        Spacer hSpacer7 = new com.intellij.uiDesigner.core.Spacer();
        // Instantiated together with the components but configured only at the end of this method,
        // after every panel handed to it has been filled.
        menuController = new com.renvirel.paconsole2.view.menus.PalMenuController();

        //======== this ========
        setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), 0, 0));

        //======== mainMenuPanel ========
        {
            mainMenuPanel.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.mainMenuPanel);
            // One row of seven columns. Columns 0 to 5 take the Status, Device, Configuration,
            // Logs, Preferences and Help buttons in that order, and column 6 takes a spacer.
            // Adding a top-level button means raising the column count and moving the spacer to
            // the new last column.
            mainMenuPanel.setLayout(new GridLayoutManager(1, 7, new Insets(0, 0, 0, 0), 0, 0));

            //---- statusMenuButton ----
            statusMenuButton.setCellName(i18n.MI_STATUS);
            // Each top-level block sets the same kinds of values: a cell name, a mnemonic, a
            // style, the submenu card it owns and a connection tag.
            statusMenuButton.setMnemonic('S');
            statusMenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.mainMenuComponent);
            // Links this button to the status card. The card's setParentMenu call further down
            // names this button, so both sides of the link must be changed together.
            statusMenuButton.setChildPanel(statusSubmenu);
            statusMenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.none);
            // Columns 0 to 3 use FILL_HORIZONTAL with a FIXED horizontal size policy, so their
            // cells stay at preferred width and the button fills the cell. ANCHOR_SOUTH keeps each
            // button on the bottom edge of the row, directly above the submenu strip.
            mainMenuPanel.add(statusMenuButton, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

            //---- deviceMenuButton ----
            deviceMenuButton.setCellName(i18n.MI_DEVICE);
            deviceMenuButton.setMnemonic('D');
            deviceMenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.mainMenuComponent);
            deviceMenuButton.setChildPanel(deviceSubmenu);
            // Device is tagged netModelDeviceSelect. Status and Help are tagged none, and
            // Configuration and Preferences are tagged engineConnected. These setters only record
            // a tag on the button; this class never reads the tags back.
            deviceMenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
            mainMenuPanel.add(deviceMenuButton, new GridConstraints(0, 1, 1, 1,
                    GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

            //---- configurationMenuButton ----
            configurationMenuButton.setMnemonic('C');
            configurationMenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.mainMenuComponent);
            // The configuration button takes its cell name from MI_ACTIONS rather than a key named
            // after configuration.
            configurationMenuButton.setCellName(i18n.MI_ACTIONS);
            configurationMenuButton.setChildPanel(configurationSubmenu);
            configurationMenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.engineConnected);
            mainMenuPanel.add(configurationMenuButton, new GridConstraints(0, 2, 1, 1,
                    GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

            //---- logsMenuButton ----
            logsMenuButton.setMnemonic('L');
            logsMenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.mainMenuComponent);
            logsMenuButton.setCellName(i18n.MI_LOGS);
            // Unlike the other five top-level buttons, the Logs button gets no
            // setConnectionDependence call, so it keeps whatever value StylableMenuButton starts
            // with.
            logsMenuButton.setChildPanel(loggingSubmenu);
            mainMenuPanel.add(logsMenuButton, new GridConstraints(0, 3, 1, 1,
                    GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

            //---- preferencesMenuButton ----
            preferencesMenuButton.setCellName(i18n.MI_PREFERENCES);
            preferencesMenuButton.setMnemonic('P');
            preferencesMenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.mainMenuComponent);
            preferencesMenuButton.setChildPanel(preferencesSubmenu);
            preferencesMenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.engineConnected);
            // Preferences and Help use FILL_NONE with shrink-and-grow policies, so they keep their
            // preferred width inside cells that may resize, unlike the four columns to their left.
            mainMenuPanel.add(preferencesMenuButton, new GridConstraints(0, 4, 1, 1,
                    GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

            //---- helpMenuButton ----
            helpMenuButton.setCellName(i18n.MI_HELP);
            helpMenuButton.setMnemonic('H');
            helpMenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.mainMenuComponent);
            helpMenuButton.setChildPanel(helpSubmenu);
            helpMenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.none);
            mainMenuPanel.add(helpMenuButton, new GridConstraints(0, 5, 1, 1,
                    GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));
            // The spacer's WANT_GROW policy claims the surplus width of the row. This packs the
            // six buttons against the left edge. Without it, the extra width would go to the
            // columns whose policies allow growth, and the buttons would spread apart.
            mainMenuPanel.add(hSpacer4, new GridConstraints(0, 6, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                    null, null, null));
        }
        // The outer grid has two rows and two columns. The main row sits at row 0, column 1,
        // beside the back button. Its FIXED vertical policy keeps the bar at its preferred height
        // when the window grows taller.
        add(mainMenuPanel, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

        //---- backButton ----
        backButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.backButton);
        // Removes the gap between the back button's icon and its text.
        backButton.setIconTextGap(0);
        // The back button occupies the top-left cell with FIXED size in both directions, so
        // widening the window changes only the main row column.
        add(backButton, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

        //======== subMenuContainer ========
        {
            // CardLayout shows one submenu row at a time and looks cards up by the string given
            // when each was added. The first card added, statusSubmenu, is the one visible until
            // something switches cards.
            subMenuContainer.setLayout(new CardLayout());

            //======== statusSubmenu ========
            {
                // Every card below uses the subMenuPanel style and every button on it uses
                // subMenuComponent, as opposed to the mainMenu styles in the top row.
                statusSubmenu.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuPanel);
                // This name must match the string passed to subMenuContainer.add for the same
                // card, because CardLayout only knows cards by that string. Each later card
                // follows the same pairing.
                statusSubmenu.setSubMenuName("statusSubmenu");
                // Back-link to the top-level button whose setChildPanel names this card.
                statusSubmenu.setParentMenu(statusMenuButton);
                // One row of four columns with a 10-pixel horizontal gap: three buttons in columns
                // 0 to 2 and a growing spacer in column 3 that keeps them left-aligned. Each
                // submenu follows the same rule, with columns equal to buttons plus one. For
                // example, the device row has five buttons in six columns and the help row has one
                // button in two.
                statusSubmenu.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 10, 0));

                //---- overviewSubmenuButton ----
                overviewSubmenuButton.setCellName(i18n.MI_OVERVIEW);
                overviewSubmenuButton.setMnemonic('O');
                overviewSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                overviewSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.none);
                statusSubmenu.add(overviewSubmenuButton, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- detailsSubmenuButton ----
                detailsSubmenuButton.setCellName(i18n.MI_DETAILS);
                detailsSubmenuButton.setMnemonic('S');
                detailsSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                // Details carries the same connection tag as the Device top-level button. In this
                // row, Overview is tagged none and Alarms gets only a DisabledFeature tag.
                detailsSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
                statusSubmenu.add(detailsSubmenuButton, new GridConstraints(0, 1, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- alarmsSubmenuButton ----
                alarmsSubmenuButton.setCellName(i18n.MI_ALARMS);
                alarmsSubmenuButton.setMnemonic('A');
                alarmsSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                // Alarms has a DisabledFeature tag but no connection tag set here, so its
                // connection value is whatever StylableMenuButton starts with.
                alarmsSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                statusSubmenu.add(alarmsSubmenuButton, new GridConstraints(0, 2, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                statusSubmenu.add(hSpacer1, new GridConstraints(0, 3, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null, null, null));
            }
            // The card is registered under the same string given to setSubMenuName above. If the
            // two differed, looking the card up by its submenu name would not find it.
            subMenuContainer.add(statusSubmenu, "statusSubmenu");

            //======== deviceSubmenu ========
            {
                deviceSubmenu.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuPanel);
                deviceSubmenu.setSubMenuName("deviceSubmenu");
                deviceSubmenu.setParentMenu(deviceMenuButton);
                // Six columns: five device buttons in columns 0 to 4 and the spacer in column 5.
                deviceSubmenu.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), 10, 0));

                //---- controlSubmenuButton ----
                controlSubmenuButton.setCellName(i18n.MI_CONTROLS);
                controlSubmenuButton.setMnemonic('T');
                controlSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                // Controls, Loads and Load groups each combine a FeatureDependence naming a
                // capability with a netModelDeviceSelect connection tag. Events and Local
                // discovery below set no feature tag.
                controlSubmenuButton.setFeatureDependence(com.renvirel.paconsole2.view.menus.FeatureDependence.controlsSupport);
                controlSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
                deviceSubmenu.add(controlSubmenuButton, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- loadsSubmenuButton ----
                loadsSubmenuButton.setMnemonic('O');
                loadsSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                loadsSubmenuButton.setCellName(i18n.MI_LOADS);
                loadsSubmenuButton.setFeatureDependence(com.renvirel.paconsole2.view.menus.FeatureDependence.loadsSupport);
                loadsSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
                deviceSubmenu.add(loadsSubmenuButton, new GridConstraints(0, 1, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- loadGroupsSubmenuButton ----
                loadGroupsSubmenuButton.setMnemonic('G');
                loadGroupsSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                loadGroupsSubmenuButton.setCellName(i18n.MI_LOADGROUPS);
                loadGroupsSubmenuButton.setFeatureDependence(com.renvirel.paconsole2.view.menus.FeatureDependence.loadGroupsSupport);
                loadGroupsSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
                deviceSubmenu.add(loadGroupsSubmenuButton, new GridConstraints(0, 2, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- eventsSubmenuButton ----
                eventsSubmenuButton.setCellName(i18n.MI_EVENTS);
                eventsSubmenuButton.setMnemonic('E');
                eventsSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                eventsSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
                deviceSubmenu.add(eventsSubmenuButton, new GridConstraints(0, 3, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- localDiscoverySubmenuButton ----
                localDiscoverySubmenuButton.setCellName(i18n.MI_LOCALDEVICES);
                localDiscoverySubmenuButton.setMnemonic('Y');
                localDiscoverySubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                // Local discovery is the only device-row button with a DisabledFeature tag, and
                // the only one tagged engineConnected rather than netModelDeviceSelect.
                localDiscoverySubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                localDiscoverySubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.engineConnected);
                // Besides the cell name, the visible text is set directly from the same i18n
                // entry's user string. No other button in this method sets its text this way.
                localDiscoverySubmenuButton.setText(i18n.MI_LOCALDEVICES.getUserString());
                deviceSubmenu.add(localDiscoverySubmenuButton, new GridConstraints(0, 4, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                deviceSubmenu.add(hSpacer2, new GridConstraints(0, 5, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null, null, null));
            }
            // Registered under the same string given to setSubMenuName above.
            subMenuContainer.add(deviceSubmenu, "deviceSubmenu");

            //======== configurationSubmenu ========
            {
                configurationSubmenu.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuPanel);
                configurationSubmenu.setSubMenuName("configurationSubmenu");
                configurationSubmenu.setParentMenu(configurationMenuButton);
                // Four columns: Event actions, Scheduling and Address book in columns 0 to 2, and
                // the spacer in column 3.
                configurationSubmenu.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 10, 0));

                //---- eventActionsSubmenuButton ----
                eventActionsSubmenuButton.setCellName(i18n.MI_EVENT_ACTIONS);
                eventActionsSubmenuButton.setMnemonic('A');
                eventActionsSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                eventActionsSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
                configurationSubmenu.add(eventActionsSubmenuButton, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- schedulingSubmenuButton ----
                schedulingSubmenuButton.setMnemonic('C');
                schedulingSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                schedulingSubmenuButton.setCellName(i18n.MI_SCHEDULING);
                schedulingSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.netModelDeviceSelect);
                // Scheduling is the only configuration entry with a FeatureDependence. In this
                // block it is set after the connection tag, the reverse of the order used in the
                // device row.
                schedulingSubmenuButton.setFeatureDependence(com.renvirel.paconsole2.view.menus.FeatureDependence.schedulesSupport);
                configurationSubmenu.add(schedulingSubmenuButton, new GridConstraints(0, 1, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- addressBookSubmenuButton ----
                addressBookSubmenuButton.setCellName(i18n.MI_ADDRESSBOOK);
                addressBookSubmenuButton.setMnemonic('B');
                addressBookSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                // Address book gets a DisabledFeature tag and no connection tag, unlike its two
                // neighbours, which are tagged netModelDeviceSelect.
                addressBookSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                configurationSubmenu.add(addressBookSubmenuButton, new GridConstraints(0, 2, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                // The spacer stays in the last column so the row packs to the left. Inserting a
                // button means shifting the spacer right and widening the grid by one column.
                configurationSubmenu.add(hSpacer5, new GridConstraints(0, 3, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null, null, null));
            }
            // Registered under the name given to setSubMenuName, as with the other cards.
            subMenuContainer.add(configurationSubmenu, "configurationSubmenu");

            //======== loggingSubmenu ========
            {
                loggingSubmenu.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuPanel);
                loggingSubmenu.setSubMenuName("loggingSubmenu");
                loggingSubmenu.setParentMenu(logsMenuButton);
                // Four columns: three logging buttons in columns 0 to 2 and the spacer in column
                // 3.
                loggingSubmenu.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 10, 0));

                //---- eventSubmenuButton ----
                eventSubmenuButton.setMnemonic('E');
                eventSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                eventSubmenuButton.setCellName(i18n.MI_EVENT);
                // All three logging entries carry the deviceSelection DisabledFeature tag, and
                // none sets a connection tag. This matches the Logs top-level button, which sets
                // none either.
                eventSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                loggingSubmenu.add(eventSubmenuButton, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- dataSubmenuButton ----
                dataSubmenuButton.setMnemonic('T');
                dataSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                dataSubmenuButton.setCellName(i18n.MI_DATA);
                dataSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                loggingSubmenu.add(dataSubmenuButton, new GridConstraints(0, 1, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- accountingSubmenuButton ----
                accountingSubmenuButton.setMnemonic('C');
                accountingSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                accountingSubmenuButton.setCellName(i18n.MI_ACCOUNTING);
                accountingSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                loggingSubmenu.add(accountingSubmenuButton, new GridConstraints(0, 2, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                loggingSubmenu.add(hSpacer6, new GridConstraints(0, 3, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null, null, null));
            }
            // Registered under the name given to setSubMenuName, as with the other cards.
            subMenuContainer.add(loggingSubmenu, "loggingSubmenu");

            //======== preferencesSubmenu ========
            {
                preferencesSubmenu.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuPanel);
                preferencesSubmenu.setSubMenuName("preferencesSubmenu");
                preferencesSubmenu.setParentMenu(preferencesMenuButton);
                // Five columns: Network, Security, System and the restart entry in columns 0 to 3,
                // and the spacer in column 4.
                preferencesSubmenu.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), 10, 0));

                //---- networkSubmenuButton ----
                networkSubmenuButton.setCellName(i18n.MI_NETWORK);
                networkSubmenuButton.setMnemonic('N');
                networkSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                networkSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                // Network, Security and System are each tagged engineConnected, like the
                // Preferences top-level button. The restart entry below gets only the
                // DisabledFeature tag.
                networkSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.engineConnected);
                preferencesSubmenu.add(networkSubmenuButton, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- securitySubmenuButton ----
                securitySubmenuButton.setCellName(i18n.MI_SECURITY);
                securitySubmenuButton.setMnemonic('T');
                securitySubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                securitySubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                securitySubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.engineConnected);
                preferencesSubmenu.add(securitySubmenuButton, new GridConstraints(0, 1, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- systemSubmenuButton ----
                systemSubmenuButton.setCellName(i18n.MI_SYSTEM);
                systemSubmenuButton.setMnemonic('Y');
                systemSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                systemSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                systemSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.engineConnected);
                preferencesSubmenu.add(systemSubmenuButton, new GridConstraints(0, 2, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //---- resetSubmenuButton ----
                resetSubmenuButton.setCellName(i18n.RESTART);
                // The restart entry takes its label from the RESTART key rather than an MI_ key
                // like the rest of this row.
                resetSubmenuButton.setMnemonic('R');
                resetSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                resetSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                preferencesSubmenu.add(resetSubmenuButton, new GridConstraints(0, 3, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                preferencesSubmenu.add(hSpacer3, new GridConstraints(0, 4, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null, null, null));
            }
            // Registered under the name given to setSubMenuName, as with the other cards.
            subMenuContainer.add(preferencesSubmenu, "preferencesSubmenu");

            //======== helpSubmenu ========
            {
                helpSubmenu.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuPanel);
                helpSubmenu.setSubMenuName("helpSubmenu");
                helpSubmenu.setParentMenu(helpMenuButton);
                // Two columns: the About entry in column 0 and the spacer in column 1.
                helpSubmenu.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 10, 0));

                //---- aboutSubmenuButton ----
                aboutSubmenuButton.setCellName(i18n.MI_ABOUT_APP);
                aboutSubmenuButton.setMnemonic('O');
                aboutSubmenuButton.setZootStyle(com.renvirel.paconsole2.view.style.core.ZootStyle.subMenuComponent);
                aboutSubmenuButton.setDisabledFeature(com.renvirel.paconsole2.view.menus.DisabledFeature.deviceSelection);
                // About is explicitly tagged none, matching the Help top-level button, and it also
                // carries the deviceSelection DisabledFeature tag.
                aboutSubmenuButton.setConnectionDependence(com.renvirel.paconsole2.view.menus.ConnectionDependence.none);
                helpSubmenu.add(aboutSubmenuButton, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                helpSubmenu.add(hSpacer7, new GridConstraints(0, 1, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null, null, null));
            }
            // The last card added. The order of the add calls only decides which card CardLayout
            // shows first, and that is statusSubmenu.
            subMenuContainer.add(helpSubmenu, "helpSubmenu");
        }
        // Row 1 spans both columns, so the submenu strip runs under the back button as well as the
        // main row. The FIXED vertical policy keeps it at its preferred height.
        add(subMenuContainer, new GridConstraints(1, 0, 1, 2,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

        //---- menuController ----
        menuController.setSubMenuContainer(subMenuContainer);
        // Controller wiring happens only after every row and card has been populated, so the
        // controller receives complete panels. The main row is passed here and the card container
        // on the line above.
        menuController.setMainMenuPanel(mainMenuPanel);
        // The default top-level selection is Status, whose card is also the first one in the
        // CardLayout, so the default menu and the initially visible card agree.
        menuController.setDefaultMenu(statusMenuButton);
        // The default submenu entry is Overview, the button in column 0 of the status row.
        menuController.setDefaultSubmenu(overviewSubmenuButton);
        // The configuration card is the only card also handed to the controller on its own. The
        // other cards reach the controller only through the container.
        menuController.setConfigurationSubmenu(configurationSubmenu);
        // The back button is the last piece handed over here. The constructor then adds this panel
        // to the controller through setPalMenus.
        menuController.setBackButton(backButton);
    }
}

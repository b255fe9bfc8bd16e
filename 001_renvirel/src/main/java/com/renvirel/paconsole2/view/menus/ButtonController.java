package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.panels.actions.core.Actions;
import com.renvirel.paconsole2.view.panels.addressbook.AddressBook;
import com.renvirel.paconsole2.view.panels.alarmshistory.AlarmsHistory;
import com.renvirel.paconsole2.view.panels.controls.Controls;
import com.renvirel.paconsole2.view.panels.discovery.LocalDiscovery;
import com.renvirel.paconsole2.view.panels.events.Events;
import com.renvirel.paconsole2.view.panels.help.Help;
import com.renvirel.paconsole2.view.panels.loads.LoadGroups;
import com.renvirel.paconsole2.view.panels.loads.Loads;
import com.renvirel.paconsole2.view.panels.logging.accounting.AccountingLogs;
import com.renvirel.paconsole2.view.panels.logging.data.DataLogs;
import com.renvirel.paconsole2.view.panels.logging.event.EventLogs;
import com.renvirel.paconsole2.view.panels.palhome.details.StatusDetails;
import com.renvirel.paconsole2.view.panels.preferences.network.NetworkPrefsChooser;
import com.renvirel.paconsole2.view.panels.preferences.security.SecurityPrefsChooser;
import com.renvirel.paconsole2.view.panels.preferences.system.SystemPrefsChooser;
import com.renvirel.paconsole2.view.panels.preferences.system.timezone.TimeZonePrefs;
import com.renvirel.paconsole2.view.panels.restart.Reset;
import com.renvirel.paconsole2.view.panels.scheduling.Scheduling;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.jetbrains.annotations.NotNull;

/**
 * Controls the behavior of menu-choice buttons.
 */
class ButtonController implements ActionListener
{
	private static final FormattingLogger log = Debug.getLog(ButtonController.class);

	private final PalMenuController controller;
	private final AppView appView;
	private StylableMenuButton currentMenu;
	private BackButton backButton;
	private boolean inTransit;


	ButtonController( PalMenuController controller )
	{
		this.controller = controller;
		final AppController appController = AppController.get();
		appView = appController.getAppView();
	}


	@Override
	public void actionPerformed( ActionEvent evt )
	{
		StylableMenuButton menuButton = (StylableMenuButton)evt.getSource();
		// Clicking a button that is already selected does nothing, so a doClick on the current
		// choice is a no-op.
		if( !menuButton.isSelected() ) {
			updateButtonGroup( menuButton );

			MenuPanel subMenu = menuButton.getChildPanel();
			if( subMenu != null ) {
				showSubMenu( subMenu );
				// During a jump the parent's default button is not fired, so it cannot override
				// the destination click queued after it.
				if( !inTransit ) {
					fireDefaultSubmenuButton( subMenu, menuButton.getCellName() );
				}
			} else {
				i18n cellName = menuButton.getCellName();
				if( cellName != null ) {
					if( doMenuChoice( cellName ) ) {
						// Any ordinary leaf choice drops the breadcrumb; a jump restores it only
						// after its own destination click has passed through here.
						if( backButton.isEnabled() ) {
							backButton.setBreadCrumb( null );
						}
						// The current menu changes only when the choice opened a panel, and a jump
						// uses it as the breadcrumb.
						currentMenu = menuButton;

						// Apply the feature restrictions of this menu.
						applyFeatureRestrictions( menuButton.getDisabledFeature() );
					} else {
						// An unsupported choice leaves the current menu, the back button and the
						// feature restrictions unchanged.
						log.warn( null, "Unsupported menu button (%s)", cellName );
					}
				} else {
					log.error( null, "Unnamed menu button (%s)", ((AbstractButton)evt.getSource()).getText() );
				}
			}
		}
	}


	BackButton getBackButton() {
		return backButton;
	}


	void setBackButton(@NotNull BackButton backButton) {
		this.backButton = backButton;
		this.backButton.setButtonController(this);
	}


	/**
	 * Simulates selecting another menu by clicking its parent menu and then the destination.
	 *
	 * @param destination the menu to move to.
	 * @param breadcrumb  true if the current menu should be placed in the back button.
	 */
	void jumpToMenuSelection(@NotNull StylableMenuButton destination, boolean breadcrumb) {
		// Captured before any click, because the destination click replaces currentMenu.
		final StylableMenuButton cache = currentMenu;
		StylableMenuButton parentMenu = destination.getParentMenu();

		// Set before the parent click so that actionPerformed sees it and skips firing the
		// submenu's default button.
		inTransit = true;
		parentMenu.doClick();

		// The destination click is queued to a later tick of the event thread.
		new EventThreadAction() {
			@Override
			protected void invokeImpl() {
				destination.doClick();
				inTransit = false;
				if( breadcrumb ) {
					backButton.setBreadCrumb( cache );
				}
			}
		}.invoke();
	}


	/**
	 * Shows the target submenu panel.
	 *
	 * @param subMenu the submenu to show onscreen.
	 */
	private void showSubMenu( MenuPanel subMenu )
	{
		// The submenu container must use a CardLayout, and each submenu name must match the card
		// name it was added under.
		CardLayout layout = (CardLayout)controller.getSubMenuContainer().getLayout();
		layout.show( controller.getSubMenuContainer(), subMenu.getSubMenuName() );
	}


	/**
	 * Enables/disables device selection depending on the button's functionality and how dependent upon device selection the user interface is.
	 *
	 * @param disabledFeature determines the feature to enable or disable on the GUI.
	 */
	private void applyFeatureRestrictions( DisabledFeature disabledFeature )
	{
		// The value must not be null, because switching on a null enum throws
		// NullPointerException.
		switch( disabledFeature ) {
			case none:
				appView.setDeviceSelectionEnabled( true );
				break;

			case deviceSelection:
				appView.setDeviceSelectionEnabled( false );
				break;
		}
	}


	/**
	 * Fires the default button in a submenu.
	 *
	 * @param submenu the submenu to explore.
	 * @param menu    the string being used to make this menu, for error reporting.
	 */
	private static void fireDefaultSubmenuButton( MenuPanel submenu, i18n menu )
	{
		StylableMenuButton defaultButton = null;
		// The default is the first visible, enabled menu button in component order. The loop stops
		// as soon as one is found.
		for( int idx = 0 ; defaultButton == null && idx < submenu.getComponents().length ; idx++ ) {
			Component component = submenu.getComponents()[idx];
			if( component instanceof StylableMenuButton) {
				StylableMenuButton subMenuButton = (StylableMenuButton)component;
				if( subMenuButton.isVisible() && subMenuButton.isEnabled() ) {
					defaultButton = subMenuButton;
				}
			}
		}

		if( defaultButton == null ) {
			log.error( null, "I can't find a default button to press under %s", menu );
		} else {
			final StylableMenuButton finalDefaultButton = defaultButton;
			// The click is queued, so it runs after the current event has finished.
			new EventThreadAction()
			{
				@Override
				protected void invokeImpl()
				{
					finalDefaultButton.doClick();
				}
			}.invoke();
		}
	}


	/**
	 * Manually controls the buttons so that we can implement our own enable/disable behavior.
	 */
	private void updateButtonGroup( StylableMenuButton button )
	{
		Container parent = button.getParent();
		// A main-menu click clears only the main panel. A submenu click clears every submenu
		// panel, so at most one submenu button stays selected.
		if( parent.equals( controller.getMainMenuPanel() ) ) {
			updateGroup( button, controller.getMainMenuPanel() );
		} else {
			for( Component subMenu : controller.getSubMenuContainer().getComponents() ) {
				// Every child of the submenu container must be a MenuPanel, or this cast fails.
				updateGroup( button, (MenuPanel)subMenu );
			}
		}
	}


	/**
	 * Updates all of the buttons in a panel to ensure only one is selected.
	 *
	 * @param button the button to have a selected state.
	 * @param panel  the panel of buttons to update.
	 */
	private static void updateGroup( StylableMenuButton button, MenuPanel panel )
	{
		for( Component c : panel.getComponents() ) {
			if( !c.equals( button ) ) {
				if( c instanceof AbstractButton) {
					AbstractButton b = (AbstractButton)c;
					if( b.isSelected() ) {
						b.setSelected( false );
					}
				}
			}
		}
	}


	/**
	 * Opens the panel associated with a menu choice.
	 */
	private boolean doMenuChoice( i18n cellName )
	{
		// Returns false for names with no panel here, and the caller then logs a warning.
		switch( cellName ) {
			case MI_OVERVIEW:
				appView.autoShowHomePanel();
				return true;

			case MI_DETAILS:
				appView.showPanel( StatusDetails.getFactory() );
				return true;

			case MI_ALARMS:
				appView.showPanel( AlarmsHistory.getFactory() );
				return true;

			case MI_CONTROLS:
				appView.showPanel( Controls.getFactory() );

				return true;

			case MI_LOADS:
				appView.showPanel( Loads.getFactory() );
				return true;

			case MI_LOADGROUPS:
				appView.showPanel( LoadGroups.getFactory() );
				return true;

			case MI_EVENTS:
				appView.showPanel( Events.getFactory() );
				return true;

			case MI_EVENT_ACTIONS:
				appView.showPanel( Actions.getFactory() );
				return true;

			case MI_ADDRESSBOOK:
				appView.showPanel( AddressBook.getFactory() );
				return true;

			case MI_LOCALDEVICES:
				appView.showPanel( LocalDiscovery.getFactory() );
				return true;

			case RESTART:
				appView.showPanel( Reset.getFactory() );
				return true;

			case MI_SCHEDULING:
				// Scheduling is shown through the presenter's display component instead of a panel
				// factory.
				appView.showPanel( appView.getSchedulingPresenter().getDisplay().asComponent() );
				return true;

			case MI_SCHEDULING2:
				appView.showPanel( Scheduling.getFactory() );
				return true;

			case MI_DATA:
				appView.showPanel( DataLogs.getFactory() );
				return true;

			case MI_EVENT:
				appView.showPanel( EventLogs.getFactory() );
				return true;

			case MI_ACCOUNTING:
				appView.showPanel( AccountingLogs.getFactory() );
				return true;

			case MI_SYSTEM:
				appView.showPanel( SystemPrefsChooser.getFactory() );
				return true;

			case MI_NETWORK:
				appView.showPanel( NetworkPrefsChooser.getFactory() );
				return true;

			case MI_SECURITY:
				appView.showPanel( SecurityPrefsChooser.getFactory() );
				return true;

			case MI_CONSOLE_TIME_ZONE:
				appView.showPanel( TimeZonePrefs.getFactory() );
				return true;

			case MI_ABOUT_APP:
				appView.showPanel( Help.getFactory() );
				return true;

			default:
				return false;
		}
	}
}

/*
 * Top-level Swing panel for the application: a header strip with comm status and a logout button,
 * a title bar, the main menu, a device list and a home panel container that switches between the
 * login view and the logged-in pages. Construction loads the variable tables, subscribes a
 * SystemStatesListener to the system states table, builds the component tree, hooks a
 * LogoutListener (outside design time), installs the menu and hides the menu and device list.
 * LogoutListener turns data quality events into the two visible states: error or logout events
 * reset the states listener and show login, and a loggedIn event reveals the menu and devices and
 * hides login. SystemStatesListener follows database readiness, popping up a not-ready window or
 * reloading the device list and current panel once ready. The show and hide Impl methods check
 * that they run on the event thread.
 */
package com.renvirel.paconsole2.controller.startup;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.bd.DropShadow;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.core.Scripts;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableValidator;
import com.renvirel.paconsole2.model.edt.SystemStatesTable;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.HotLinkButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.menus.PalMenus;
import com.renvirel.paconsole2.view.panels.palhome.commstatus.CommStatusPanel;
import com.renvirel.paconsole2.view.panels.palhome.devices.Devices;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collection;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Main panel for the PAL application.
 */
@BeanInfo(isContainer = false)
public class PalMain extends StylablePanel
{
	/**
	 * Class-wide logger, assigned once in the static initializer below.
	 */
	private static final FormattingLogger log;

	static
	{
		log = Debug.getLog(PalMain.class);
	}

	private final AppController appController;

	private final AppDataModel appDataModel;

	/**
	 * Kept in a field so that LogoutListener can reset its remembered database state whenever the
	 * session ends or fails.
	 */
	private final SystemStatesListener systemStatesListener;

	/**
	 * Set the first time getPreferredSize logs that applet sizing is disabled, so that warning is
	 * written at most once per instance.
	 */
	private boolean warned;

	/**
	 * Assigned only by the EventBus constructor; it stays null when the no-argument constructor is
	 * used.
	 */
	private EventBus eventBus;

	/**
	 * This field and the component fields below are created in initComponents, so nothing may
	 * touch them before that call in the constructor.
	 */
	private CommStatusPanel commStatus;

	private StylableButton logoutButton;

	private PalMenus mainMenu;

	private Devices devicesListPanel;

	private HomePanelContainer homePanelContainer;

	public PalMain()
	{
		this.appController = AppController.get();
		this.appDataModel = appController.getModel();

		// load these tables before subscribing to the system states
		this.appDataModel.get(TableName.variableenums);
		this.appDataModel.get(TableName.variables);

		this.systemStatesListener = new SystemStatesListener();

		this.appDataModel.subscribePermanently(TableName.systemstates, this.systemStatesListener);

		// Must run before LogoutListener is created and before the menu is installed, because both
		// use logoutButton and mainMenu, which only exist after this call.
		initComponents();

		// Beans.isDesignTime is true inside a GUI builder, where no login events flow, so the
		// listener is hooked only at run time.
		if (!Beans.isDesignTime())
		{
			// listen for login/logout data quality events
			this.appDataModel.hookPermanentDataQualityListener(new LogoutListener());
		}

		// install the main menu
		appController.installAppMenu(mainMenu.getMenuController());

		// Stays disabled until LogoutListener sees a loggedIn event and enables it.
		logoutButton.setEnabled(false);

		//
		// Show the default menu
		//
		appController.displayDefaultMenu();

		//
		// Hide menu/equip list until we're logged in!
		//
		mainMenu.setVisible(false);
		devicesListPanel.setVisible(false);
	}
	/**
	 * Same start-up sequence as the no-argument constructor, but it also keeps the given event
	 * bus.
	 */
	public PalMain(EventBus eventBus)
	{
		this.eventBus = eventBus;
		this.appController = AppController.get();
		this.appDataModel = appController.getModel();

		// load these tables before subscribing to the system states
		this.appDataModel.get(TableName.variableenums);
		this.appDataModel.get(TableName.variables);

		this.systemStatesListener = new SystemStatesListener();

		this.appDataModel.subscribePermanently(TableName.systemstates, this.systemStatesListener);

		initComponents();

		if (!Beans.isDesignTime())
		{
			// listen for login/logout data quality events
			this.appDataModel.hookPermanentDataQualityListener(new LogoutListener());
		}

		// install the main menu
		appController.installAppMenu(mainMenu.getMenuController());

		logoutButton.setEnabled(false);

		//
		// Show the default menu
		//
		appController.displayDefaultMenu();

		//
		// Hide menu/equip list until we're logged in!
		//
		mainMenu.setVisible(false);
		devicesListPanel.setVisible(false);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * Forces an applet-compatible size when running as a frame and <tt>force.applet.sizing</tt> is set.
	 * @return the preferred size
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// True only outside design time and when the application view is not an applet; applets
		// and the designer always take the default size.
		boolean runnngAsProductionFrame = !Beans.isDesignTime() && !appController.getAppView().isApplet();

		if (runnngAsProductionFrame)
		{
			// Boolean.getBoolean reads the JVM system property and is true only when its value
			// equals "true", ignoring case.
			if (Boolean.getBoolean("force.applet.sizing"))
			{
				return forceAppletSizedFrame();
			}
			else  if (!warned)
			{
				warned = true;
				log.warn(null, "Applet-compatible sizing is disabled");
			}
		}

		return super.getPreferredSize();
	}
	/**
	 * Sets the state of the device selection panel.
	 * @param enabled <tt>true</tt> to enable the device selection panel, otherwise <tt>false</tt>
	 */
	public void setDeviceSelectionEnabled(boolean enabled)
	{
		devicesListPanel.setDeviceSelectionEnabled(enabled);
	}

	/**
	 * Sets the new session expiry time.
	 * @param newTimeExpiry the new expiry time
	 */
	public void setSessionExpiryTime(InternationalMessage newTimeExpiry)
	{
		commStatus.setSessionExpiryTime(newTimeExpiry);
	}

	/**
	 * Returns the current setting of the comm status message.
	 * @return the current setting of the comm status message
	 */
	public String getCommStatusMsg()
	{
		return commStatus.getCommStatusMsg();
	}

	/**
	 * Called from LogoutListener on error and logout events. A request that arrives while login is
	 * already showing is logged and dropped, so duplicate events do not reset the menu twice.
	 * debugMsg only names the caller in the log.
	 */
	final void showLoginImpl(@NonNls String debugMsg)
	{
		AppController.mustBeEventThread(getClass());

		if (homePanelContainer.isLoginShowing())
		{
			log.info(null, "PalMain.showLoginImpl ignored request from '%s' as login is already showing.", debugMsg);
		}
		else
		{
			log.info(null, "PalMain.showLoginImpl accepting request from '%s'", debugMsg);

			// Show the default menu, which leaves device selection on, whatever page was open
			appController.displayDefaultMenu();
			// Device selection is switched back on after the default menu is shown, so a page that
			// had disabled it does not leave it disabled for the next session.
			setDeviceSelectionEnabled(true);

			// Hide menu/equip list until we're logged in!
			mainMenu.setVisible(false);

			devicesListPanel.setVisible(false);

			// show the login panel
			homePanelContainer.showLogin();
		}
	}

	/**
	 * Automatically shows the home panel. Must not be called while login is showing.
	 */
	void autoShowHomePanelImpl()
	{
		AppController.mustBeEventThread(getClass());

		log.info(null, "PalMain.autoShowHomePanelImpl called");

		// The assertion is checked only when the JVM runs with assertions enabled; otherwise the
		// call goes straight to the container.
		assert !homePanelContainer.isLoginShowing() : "I shouldn't get here if login is showing";

		homePanelContainer.autoShowHomePanel();
	}

	/**
	 * Shows the panel created by the given factory.
	 * @param newFactory the factory for the panel that has been selected
	 */
	void showPanelImpl(@NotNull TlPanelFactory<?> newFactory)
	{
		AppController.mustBeEventThread(getClass());

		assert !homePanelContainer.isLoginShowing() : "Ought not try to auto-show a home panel when logged out";

		homePanelContainer.showSelectedPanel(newFactory);
	}

    /**
     * Overload that shows an already built component instead of building one from a factory; it
     * keeps the same event-thread and logged-in preconditions.
     */
    public void showPanelImpl(JComponent component)
    {
        AppController.mustBeEventThread(getClass());

        assert !homePanelContainer.isLoginShowing() : "Ought not try to auto-show a home panel when logged out";

        homePanelContainer.showSelectedPanel(component);
    }

	/**
	 * Forces this panel and the application window to the applet-compatible size of 1024x768.
	 * @return the forced size
	 */
	private Dimension forceAppletSizedFrame()
	{
		// Fixed applet-compatible size of 1024 by 768.
		Dimension expected = new Dimension(1024, 768);
		Dimension actual = super.getPreferredSize();

		// Once setPreferredSize(expected) has run, super.getPreferredSize returns 1024x768, so
		// later calls skip this block and do not pack the window again.
		if (!actual.equals(expected))
		{
			// Only the log level depends on the size. For example, 1000x700 fits inside 1024x768
			// and logs at info, while 1100x700 is wider and logs a warning; both are then forced
			// to 1024x768.
			if (actual.width <= expected.width && actual.height <= expected.height)
			{
				log.info(null, "Initializing frame to applet-compatible size, expected %d, %d but got %d, %d",
						expected.width, expected.height, actual.width, actual.height);
			}
			else
			{
				log.warn(null, "Forcing oversized frame to applet-compatible size, expected %d, %d but got %d, %d",
						expected.width, expected.height, actual.width, actual.height);
			}

			setPreferredSize(expected);
			setMaximumSize(expected);
			setMinimumSize(expected);

			// The window is packed through EventThreadAction, which runs invokeImpl on the event
			// thread, so the new preferred size takes effect on the window.
			new EventThreadAction()
			{
				@Override
				protected void invokeImpl()
				{
					appController.getAppWindowHandle().pack();
				}
			}.invoke();
		}

		return expected;
	}

	//
	// ------------
	// Inner Classes
	// ------------
	//

	/**
	 * Tracks the database ready state reported through the system states table.
	 */
	class SystemStatesListener extends SystemStatesTable.Subscriber
	{
		/**
		 * Three-state flag: null means no state has been seen yet (at start or after reset), so
		 * the next update always acts, even if the database is not ready.
		 */
		private Boolean databaseReady;

		/**
		 * Keeps track of any displayed window for initialization
		 */
		private DatabaseNotReadyWindow window;

		/**
		 * Each table callback ignores its details and rechecks readiness through update, so any
		 * change to the system states table can trigger the check.
		 */
		@Override
		public void acceptNewTableData()
		{
			update();
		}

		@Override
		public void acceptRowUpdate(Set<SystemStatesTable.Col> colNames, int rowID)
		{
			update();
		}

		@Override
		public void acceptRowAdd(int rowID, boolean reset)
		{
			update();
		}

		@Override
		public void acceptRowDelete(Collection<Integer> rowIDs)
		{
			update();
		}

		/**
		 * determines if the state has changed -- given the initialization value,
		 * any change is a change. <i>It also does window management.</i>
		 */
		private void update()
		{

			// Example: starting from null, a false reading creates and pops up the not-ready
			// window. A later true reading disposes it and reloads the devices and current panel.
			// A repeated true or false reading does nothing.
			boolean newState = appDataModel.isDatabaseReady();

			if (databaseReady==null || newState!=databaseReady)
			{
				databaseReady = newState;

				if (databaseReady)
				{
					// The reference is kept after dispose, so a later not-ready reading pops up
					// this same window object again instead of creating a new one.
					if (window!=null)
					{
						window.dispose();
					}

					String debugMsg = String.format("databaseReady=%s", databaseReady);

					// reload the device list
					devicesListPanel.reload(debugMsg);

					// fire up a fresh data panel reload...
					homePanelContainer.reloadCurrentPanel(debugMsg);
				}
				else
				{
					if (window==null)
					{
						window = new DatabaseNotReadyWindow(appController.getAppWindowHandle());
					}

					// The popup is placed relative to the device list panel and is shown again on
					// each transition to not ready.
					window.popupRightJustified(devicesListPanel);
				}
			}
		}

		/**
		 * Called from LogoutListener on error and logout events. It clears the remembered state
		 * and drops any window, so the first system states update after the next login is treated
		 * as a change.
		 */
		void reset()
		{
			databaseReady = null;
			if (window!=null)
			{
				window.dispose();
				window = null;
			}
		}
	}

	/**
	 * One instance serves both as the data quality listener and as the logout button's action
	 * listener; its constructor registers it on the button.
	 */
	private class LogoutListener implements DataQualityListener, ActionListener
	{
		/**
		 * This gets set (<tt>true</tt>) upon the first login.
		 */
		private boolean loggedInOnce;

		LogoutListener()
		{
			logoutButton.addActionListener(this);
		}

		@Override
		public void handleDataQualityEvent(@NotNull DataQualityEvent event)
		{
			// Event types not listed in the switch change no UI state here; they are only passed
			// to Scripts below.
			switch (event.getType())
			{
				case commError:
				case sessionExpired:
				case watchdogTimeout:
				case loggedOut:
				case loginFailed:
					log.debug(null, "PalMain.handle.dq.error=%s", event.getType());

					systemStatesListener.reset();

					commStatus.clearRestartRequired();

					// Before the first login the button is still disabled from construction, so it
					// is only disabled again after a session has existed.
					if (loggedInOnce)
					{
						logoutButton.setEnabled(false);
					}
					
					showLoginImpl(String.format("DataQuality.%s event", event.getType()));

					break;
				case loggedIn:

					log.debug(null, "PalMain.handle.dq.login=%s", event.getType());

					if (!loggedInOnce)
					{
						loggedInOnce = true;
						
						// Table validation is scheduled at most once, on the first login, and only
						// when the enable.validators system property is true.
						if (Boolean.getBoolean("enable.validators"))
						{
							appController.scheduleWork(new TableValidator(appController));
						}
					}
					
					logoutButton.setEnabled(true);

					// hideLoginImpl reveals the menu and device list before the container hides
					// the login view.
					hideLoginImpl(event.getType());
					
					break;
			}

			// Runs for every event type, including those the switch ignores, after any UI change
			// above.
			Scripts.get().onEvent(event.getType());
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Clicking the logout button asks the controller to log out and show login; the
			// resulting loggedOut event then comes back through handleDataQualityEvent.
			appController.logoutAndShowLogin("Logging out at user's request", true);
		}

		private void hideLoginImpl(DataQualityEvent.Type type)
		{
			AppController.mustBeEventThread(getClass());

			// The menu and device list are shown together only when they are hidden, so repeated
			// loggedIn events do not toggle them again.
			if (!mainMenu.isVisible())
			{
				mainMenu.setVisible(true);

				devicesListPanel.setVisible(true);
			}

			homePanelContainer.hideLogin(type);
		}
	}

	/**
	 * Builds the tree: this panel has two rows, the welcome strip (comm status and logout button)
	 * and mainPanel. mainPanel holds the title bar (name labels and logo button) above
	 * appContentPanel, which stacks the menu above tabContentPanel, and that in turn stacks the
	 * device list above the home panel container.
	 */
	private void initComponents() {
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		DropShadow overshadow = new DropShadow();
		DropShadow dropShadow = new DropShadow();
		Watermark wavyLights = new Watermark();
		StylablePanel welcomePanel = new StylablePanel();
		commStatus = new CommStatusPanel();
		logoutButton = new StylableButton();
		StylablePanel mainPanel = new StylablePanel();
		StylablePanel appTitlePanel = new StylablePanel();
		StylablePanel companyLogoPanel = new StylablePanel();
		StylableLabel appLabel1 = new StylableLabel();
		StylableLabel appLabel2 = new StylableLabel();
		HotLinkButton logoButton = new HotLinkButton();
		StylablePanel appContentPanel = new StylablePanel();
		mainMenu = new PalMenus();
		StylablePanel tabContentPanel = new StylablePanel();
		devicesListPanel = new Devices();
		homePanelContainer = new HomePanelContainer();

		//---- overshadow ----
		overshadow.setOpacity(1.0F);
		overshadow.setThickness(1);
		overshadow.setOvershadow(true);
		overshadow.setBorderColor(UIManager.getColor("textHighlight"));
		//---- dropShadow ----
		dropShadow.setThickness(2);
		dropShadow.setBorderColor(new Color(5, 21, 28));
		//---- wavyLights ----
		wavyLights.setImageName(ImageName.WavyLights);
		wavyLights.setOpacity(1.0F);

		//======== this ========
		setZootStyle(ZootStyle.borderPanel);
		setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

		//======== welcomePanel ========
		{
			welcomePanel.setLayout(new GridLayoutManager(1, 2, new Insets(3, 10, 3, 10), 5, 0));
			welcomePanel.add(commStatus, new GridConstraints(0, 0, 1, 1,
					GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
					GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0,
					null, null, null));

			//---- logoutButton ----
			logoutButton.setCellName(i18n.LOGOUT);
			// Shrinks the button font by two points, for example from 12 to 10.
			logoutButton.setFont(logoutButton.getFont().deriveFont(logoutButton.getFont().getSize() - 2f));
			logoutButton.setDefaultImage(ImageName.Logout);
			logoutButton.setOpaque(false);
			logoutButton.setFocusable(false);
			welcomePanel.add(logoutButton, new GridConstraints(0, 1, 1, 1,
					GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
					GridConstraints.SIZEPOLICY_FIXED, 0,
					null, null, null));
		}
		add(welcomePanel, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0,
				null, null, null));

		//======== mainPanel ========
		{
			mainPanel.setZootStyle(ZootStyle.transparent);
			mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

			//======== appTitlePanel ========
			{
				appTitlePanel.setWatermark(wavyLights);
				appTitlePanel.setZootStyle(ZootStyle.appTitlePanel);
				appTitlePanel.setLayout(new GridLayoutManager(1, 2, new Insets(10, 0, 10, 10), 0, 0));

				//======== companyLogoPanel ========
				{
					companyLogoPanel.setLayout(new GridBagLayout());

					//---- appLabel1 ----
					appLabel1.setText(i18n.APPNAME1.getUserString());
					appLabel1.setBorder(null);
					appLabel1.setFont(new Font("Georgia", Font.PLAIN, 46));
					appLabel1.setForeground(Color.white);
					appLabel1.setHorizontalAlignment(SwingConstants.LEFT);
					appLabel1.setBackdrop(overshadow);
					companyLogoPanel.add(appLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.BASELINE, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 5), 0, 0));

					//---- appLabel2 ----
					appLabel2.setText(i18n.APPNAME2.getUserString());
					appLabel2.setFont(new Font("Tahoma", Font.PLAIN, 18));
					appLabel2.setForeground(Color.white);
					appLabel2.setBackdrop(dropShadow);
					companyLogoPanel.add(appLabel2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.BASELINE, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), 0, 0));
				}
				// The name labels may grow horizontally and take spare width, which keeps the
				// fixed-size logo button pushed to the right.
				appTitlePanel.add(companyLogoPanel, new GridConstraints(0, 0, 1, 1,
						GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
						GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
						null, null, null, 1));

				//---- logoButton ----
				logoButton.setDefaultImage(ImageName.CompanyLogo);
				logoButton.setHref(i18n.COMPANYURL);
				logoButton.setFocusable(false);
				appTitlePanel.add(logoButton, new GridConstraints(0, 1, 1, 1,
						GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
						GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
						null, null, null));
			}
			mainPanel.add(appTitlePanel, new GridConstraints(0, 0, 1, 1,
					GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
					GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
					null, null, null));

			//======== appContentPanel ========
			{
				appContentPanel.setZootStyle(ZootStyle.transparent);
				appContentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

				//---- mainMenu ----
				mainMenu.setZootStyle(ZootStyle.simpleWhiteBorderlessRect);
				appContentPanel.add(mainMenu, new GridConstraints(0, 0, 1, 1,
						GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
						GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
						null, null, null));

				//======== tabContentPanel ========
				{
					tabContentPanel.setZootStyle(ZootStyle.tabGradientPanel);
					tabContentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 0, 10), 0, 5));

					//---- devicesListPanel ----
					tabContentPanel.add(devicesListPanel, new GridConstraints(0, 0, 1, 1,
							GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
							GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
							null, null, null));
					// The container has a fixed horizontal policy but wants to grow vertically, so
					// it takes the spare height below the fixed-height device list.
					tabContentPanel.add(homePanelContainer, new GridConstraints(1, 0, 1, 1,
							GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
							GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
							null, null, null));
				}
				appContentPanel.add(tabContentPanel, new GridConstraints(1, 0, 1, 1,
						GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
						GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
						null, null, null));
			}
			mainPanel.add(appContentPanel, new GridConstraints(1, 0, 1, 1,
					GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
					GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
					null, null, null));
		}
		// mainPanel wants vertical growth while the welcome strip's vertical policy is fixed (0),
		// so extra window height goes to the content area.
		add(mainPanel, new GridConstraints(1, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				null, null, null));
		// </editor-fold>
	}

}

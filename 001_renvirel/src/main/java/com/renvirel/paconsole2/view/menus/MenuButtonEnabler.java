/*
 * Keeps each menu button's visibility and enabled state in line with the connection, login,
 * selected device and that device's features. Node selection and data quality events update the
 * stored device ID and the commOK and loggedIn flags, then call enableButtons. A two-second Swing
 * timer also calls it, except while a temperature unit is set and changing or allTempUnitsChanged
 * is false; then it sends a SQL count query instead, and the response handler updates that flag.
 * For each button, testConnection sets the shared buttonVisible and buttonEnabled fields,
 * testFeatures may narrow them, and enableButtons applies them.
 */
package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.LoadsTable;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.model.property.Property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.UUID;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The button enabler.
 */
class MenuButtonEnabler extends NetworkNodeAdapter implements DataQualityListener {
	private final PalMenuController menuController;
	private final NetworkModel networkModel;
	private final DevicesTable devicesTable;
	private final ControlsTable controlsTable;
	private final LoadsTable loadsTable;
	/**
	 * Scratch results for the button being evaluated; rewritten for every button in each
	 * enableButtons pass.
	 */
	private boolean buttonEnabled;
	private boolean buttonVisible;
	/**
	 * ID of the selected node's device, or -1 with no selection; the netModelDeviceSelect rule
	 * needs it above zero.
	 */
	private int selectedDevice;
	/**
	 * Connection and login flags set by data quality events; engine-dependent buttons need both to
	 * be true.
	 */
	private boolean loggedIn;
	private boolean commOK;
	/**
	 * Starts true so device-dependent buttons are not held off before any query answers; a success
	 * response sets it true only when its first cell is "3".
	 */
	private boolean allTempUnitsChanged = true;
	/**
	 * Formatted with the temperature unit as the suffix; the reply is a single count.
	 */
	private static final String SELECT_BEHAVIOR_TEMP_UNIT = "count(*) from variables where purposelabel='Behavior' and suffix='%s'";

	MenuButtonEnabler(PalMenuController menuController) {
		this.menuController = menuController;
		final AppController appController = AppController.get();
		final AppDataModel appDataModel = appController.getModel();
		networkModel = appController.getNetworkModel();
		devicesTable = (DevicesTable)appDataModel.get(TableName.devices);
		controlsTable = (ControlsTable)appDataModel.get(TableName.controls);
		loadsTable = (LoadsTable)appDataModel.get(TableName.loads);
		networkModel.addPermanentNetworkNodeListener(this);
		appDataModel.hookPermanentDataQualityListener(this);
		// Repeating two-second Swing timer, run on the event dispatch thread; each tick either
		// queries the temperature-unit count or refreshes the buttons, never both.
		new Timer( 2000, new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				if((( AppController.get().getTemperatureUnit() != null && AppController.get().isAcUnitChanging() )) || (!allTempUnitsChanged)  ){
					viewBehaviorTemperatureUnit();
				}else{
					enableButtons();
				}
			}
		}).start();
	}


	@Override
	public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
		selectedDevice = selectedNode != null ? selectedNode.getDeviceID() : -1;
		enableButtons();
	}


	@Override
	public void handleDataQualityEvent(@NotNull DataQualityEvent event) {

		// Failures and the initial state clear both flags. Connection-ready events set only
		// commOK, so a button that needs login stays disabled until a loggedIn or heartbeat event
		// arrives. Unlisted types change nothing, yet the buttons are still refreshed below.
		switch(event.getType() ) {
			case watchdogTimeout:
			case commError:
			case initial: // prior to any GUI communication attempt
			case sessionExpired: // The heart stopped
			case loginFailed:
				commOK = false;
				loggedIn = false;
				break;

			case loggingIn: // Login attempt begins
			case rawSocketConnected:
			case sslConnectionReady:
			case plainConnectionReady:
				commOK = true;
				break;

			case loggedOut:
				loggedIn = false;
				break;

			case watchdogUpdate: // Hearbeat
			case loggedIn:
				loggedIn = true;
				break;

			default:
				break;
		}

		enableButtons();

	}


	/**
	 * Handles the couplings of dependencies of the main menu buttons.
	 */
	void enableButtons() {
		for( StylableMenuButton button : menuController.getMenuComponents() ) {
			testConnection( button );
			// Feature checks run only on buttons the connection rules left visible and enabled, so
			// they can never re-enable a button those rules turned off.
			if( buttonEnabled && buttonVisible ) {
				testFeatures( button );
			}

			// Components are touched only when the state differs, avoiding needless updates and
			// repaints.
			if( buttonVisible != button.isVisible() ) {
				button.setVisible( buttonVisible );
			}
			if( buttonEnabled != button.isEnabled() ) {
				button.setEnabled( buttonEnabled );
				button.asComponent().repaint();
			}
		}
	}

	/**
	 * Queries how many Behavior variables use the current temperature unit.
	 */
	private void viewBehaviorTemperatureUnit() {
		Request[] request = new Request[1];
		Object[] args = new Object[1];
		args[0] = AppController.get().getTemperatureUnit();
		request[0] = new Request();
		request[0].setMessageId( UUID.randomUUID().hashCode() );
		request[0].formatQuery(SqlCommand.select, SELECT_BEHAVIOR_TEMP_UNIT, args);
		TempUnitResponseHandler handler = new TempUnitResponseHandler();
		TempUnitRequestFactory sqlReqFactory = new TempUnitRequestFactory(request[0]);
		// sending request
		AppController.get().getModel().sendRequest(sqlReqFactory, handler);
	}
	/**
	 * After this button's visibility/feature availability on a connection to a PAL has been restricted, now its time to consider its state in reference to the device.
	 *
	 * @param button the button to evaluate.
	 */
	private void testFeatures( StylableMenuButton button )
	{
		FeatureDependence dependence = button.getFeatureDependence();

		// At design time every button is shown and enabled, whatever its dependence.
		if( Beans.isDesignTime() ) {
			buttonVisible = true;
			buttonEnabled = true;
		} else {
			switch( dependence ) {
				case none:
					break;

				case controlsSupport:
					// The dependence result drives both flags: a device with no executable
					// controls hides and disables the button.
					buttonEnabled = buttonVisible = controlsTable.hasExecutableControls( selectedDevice );
					break;

				case loadsSupport:
					buttonEnabled = buttonVisible = loadsTable.deviceHasLoads( selectedDevice );
					break;

				case loadGroupsSupport:
					buttonEnabled = buttonVisible = devicesTable.getBoolCell( selectedDevice, DevicesTable.Col.loadgroupsupported );
					break;

				case schedulesSupport: {
					boolean controlsAllowed = controlsTable.hasScheduleableControls( 0 );
					boolean loadsAllowed = loadsTable.hasControllableLoads( 0 );
					buttonEnabled = buttonVisible = controlsAllowed || loadsAllowed;
				}
				break;
			}
		}
	}


	/**
	 * Tests the connection to the device.
	 *
	 * @param button the button whose visibility/availability is being checked.
	 */
	private void testConnection( StylableMenuButton button )
	{
		ConnectionDependence tester = button.getConnectionDependence();
		switch( tester ) {
			case none:
				buttonVisible = true;
				buttonEnabled = true;
				break;

			case buttonNotAvailable:
				buttonVisible = false;
				buttonEnabled = false;
				break;

			case engineConnected:
				buttonEnabled = commOK && loggedIn;
				buttonVisible = true;
				break;

			case engineConnectedAndValid:
				buttonEnabled = commOK && loggedIn && !AppController.get().getNetworkModel().isDeviceListEmpty(); // The device list is not empty.
				buttonVisible = true;
				break;

			case netModelDeviceSelect:
				buttonVisible = true;
				// For example, with no selection selectedDevice is -1 and the button is disabled;
				// device 5 enables it only when no unit change is running and allTempUnitsChanged
				// is true.
				buttonEnabled = (Beans.isDesignTime() || (selectedDevice > 0)) && ! AppController.get().isAcUnitChanging()&&allTempUnitsChanged;
				break;

			case webcard: {
				// The enable.webcard.features system property set to true forces the button
				// visible, as does design time.
				boolean force = Beans.isDesignTime() || Boolean.getBoolean( "enable.webcard.features" );
				buttonEnabled = commOK && loggedIn;
				if( networkModel.isSystemDetailsValid() ) {
					buttonVisible = force || networkModel.isWebCard();
				} else { // details are invalid: only the forced setting applies
					buttonVisible = force;
				}
			}
			break;
		}
	}

	class TempUnitResponseHandler implements AuxResponseHandler {

		private ResponseHandler details;
		@Override
		public void acceptRowIdChange(int tentativeID, int newRowID) {

		}

		@Override
		public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
			// Only success responses update the flag; any other response keeps its last value.
			if(responseType.name().equals( "success" )) {
				this.details = details;
				if(details.getModifiableData().get( 0 ).equals( "3" ))
				allTempUnitsChanged = true;
				else{
					allTempUnitsChanged = false;
				}
			}

		}

		@Override
		public void handleNotChanged(Property property) {

		}
	}

	class TempUnitRequestFactory extends SqlRequestFactory {
		/**
		 * @param assignID indicates whether the message should be assigned an ID upon construction.
		 */
		public TempUnitRequestFactory(boolean assignID) {
			super(assignID);
		}

		public TempUnitRequestFactory(Request request) {
			// Wraps the already formatted request and asks the base class to assign an ID.
			super(true);
			this.request = request;
		}
	}
	}

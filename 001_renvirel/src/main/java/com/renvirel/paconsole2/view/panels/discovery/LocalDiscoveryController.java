package com.renvirel.paconsole2.view.panels.discovery;

import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.LocalDiscoverySettingsTable;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.model.property.TableRowProperty;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Controller for the local discovery settings sheet.
 */
public class LocalDiscoveryController extends PropertySheetController {
	private static final FormattingLogger log = Debug.getLog(LocalDiscoveryController.class);

	private final LocalDiscoverySettingsTable localDiscoverySettingsTable;  // Monitors enableserial and enableusb
	private final DiscoveryStatus discoveryStatus;
	private final NetworkModel networkModel;

	private DiscoveryProperty property;
	private PropertyGridPanel pgp;
	private ColModel colModel;

	public LocalDiscoveryController() {
		super(false);
		setSavingChangesMsg(i18n.DISCOVERY_MSG_GOING_OUT);
		AppDataModel appDataModel = appController.getModel();
		this.networkModel  = appController.getNetworkModel();

		// The cast relies on the model storing a LocalDiscoverySettingsTable under this table
		// name.
		this.localDiscoverySettingsTable = (LocalDiscoverySettingsTable) appDataModel.get(TableName.localdiscoverysettings);
		this.discoveryStatus = new DiscoveryStatus();
	}

	/**
	 * Shows a simplified success message
	 */
	@Override
	public void handleWriteSuccess() {
		// Replaces the default write-success message with one that points the user to the
		// discovery results.
		getFeedback().showFeedback(new Message(i18n.DISCOVERY_INITIATED, i18n.DISCOVERY_RESULTS_HINT));
	}

	@Override
	protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
		// createAndAddProperties sets this again. Until then, a null property means "not loaded
		// yet" to nothingEnabled and preProcessSaveEvent.
		property = null; // in case re-configuring
		// The button keeps the SAVE key and only shows EXECUTE text, so later calls still address
		// it as SAVE.
		propertySheet.setButtonText(i18n.SAVE, i18n.EXECUTE);

		pgp = propertySheet.getPGP(0);
		pgp.subscribe(TableName.localdiscoverysettings, discoveryStatus);
		// colModel must be set before LdQuery runs, because createAndAddProperties walks its
		// column names.
		this.colModel = pgp.defineColumns(new DiscoveryColDefs());

		RowModel rowModel = pgp.getRowModel();
		feedback.registerColumn(rowModel, i18n.SERIAL,       i18n.SERIAL_DISCOVERY_HINT);
		feedback.registerColumn(rowModel, i18n.USB,          i18n.USB_DISCOVERY_HINT);

		addQuery(new LdQuery(this), pgp);

		pgp.setShouldShow(!networkModel.isWebCard());
	}

	/**
	 * Set the execute flag if the property exists and discovery is ready to run
	 */
	@Override
	protected void preProcessSaveEvent() {
		// Execute is only requested after a fresh interactive check, so a running discovery or an
		// empty protocol set shows a message instead.
		if (property != null && updateLocalDiscoveryStatus(true)) {
			property.setEditValue(SqlTools.sqlTrue(), colModel.getColNumber(i18n.EXECUTE));  // local discovery execute
		}
	}

	/**
	 * After saving, wait for the data to start reporting discovery in process
	 * before enabling the save button
	 */
	@Override
	protected void postProcessSaveEvent() {
		// The button stays off until a subscription callback runs updateLocalDiscoveryStatus and
		// finds discovery ready again.
		getPropertySheet().setButtonEnabled(i18n.SAVE, false);
	}

	private class DiscoveryColDefs extends GridColumnDefinitions {
		DiscoveryColDefs() {
				// For the Webcard we will suppress serial and USB options
				// User can still see them by including -Dshow.debug.columns=true
				if (networkModel.isWebCard() && !Boolean.getBoolean("show.debug.columns")) {
					addInvisibleColumn(i18n.SERIAL);
					addInvisibleColumn(i18n.USB);
				} else {
					addColumn(i18n.SERIAL,      1, 1.0);
					addColumn(i18n.USB,       1, 1.0);
				}

				if (Boolean.getBoolean("show.debug.columns")) {
					addColumn(i18n.DISCOVERY, 1, 0.0);
					addColumn(i18n.EXECUTE,   1, 0.0);
		
		} else {
			// Hide them from the user but enable modifying via RowModel
			addInvisibleColumn(i18n.DISCOVERY);
			addInvisibleColumn(i18n.EXECUTE);
		}
		}
	}

	/**
	 * Handle the cases for the discovery. Includes the following.
	 * - Still loading the table
	 * - Local discovery value set to true from server
	 * - No protocols enabled
	 * - On page load, show the current serial and USB settings
	 * - After each click of a checkbox
	 *
	 *
	 * @param interactive whether to show interactive feedback messages
	 * @return true only if properly configured and ready to run discovery
	 */
	private boolean updateLocalDiscoveryStatus(boolean interactive) {
		boolean ok = false;  // false until proven good

		// The order of the checks sets which message wins: missing data first, then a running
		// discovery, then no protocols.
		if (!localDiscoverySettingsTable.isSubscriptionValid()) {  // check local settings subscription
			appController.getModel().reloadTable(localDiscoverySettingsTable);  // request new settings from the server as reality may have changed
			getFeedback().showFeedback(i18n.WAITING_FOR_ENGINE_DATA);
			getPropertySheet().setButtonEnabled(i18n.SAVE, false);

		} else if (localDiscoverySettingsTable.isDiscoveryRunning()) {
			if (interactive) {
				getFeedback().showWarning(new Message(i18n.DISCOVERY_ALREADY_STARTED, i18n.DISCOVERY_RESULTS_HINT));
			}
			getPropertySheet().setButtonEnabled(i18n.SAVE, false);

		} else if (nothingEnabled()) {
			getFeedback().showError(i18n.NO_PROTOCOLS_ENABLED);
			getPropertySheet().setButtonEnabled(i18n.SAVE, false);

		} else {
			ok = true;

			if (interactive) {
				if (networkModel.isWebCard()) {
					getFeedback().showFeedback(new Message(i18n.DISCOVERY_INSTRUCTIONS_WEBCARD, i18n.EXECUTE));
				}
				else {
					getFeedback().showFeedback(new Message(i18n.DISCOVERY_INSTRUCTIONS_DELUXE, i18n.EXECUTE));
				}
			}

		}
		// Every path ends here, so the button state always matches the return value.
		getPropertySheet().setButtonEnabled(i18n.SAVE, ok);
		return ok;
	}

	/**
	 * @return true if no protocol is enabled; false on the Webcard or while the property is still loading
	 */
	private boolean nothingEnabled() {

		// Returning false here keeps the "no protocols" error from showing while the row is still
		// loading, and always on the Webcard.
		if (networkModel.isWebCard() || property == null) {  // could still be null soon after initially loading dialog
			return false;
		}
		else {
			boolean serial = SqlTools.sqlBool(property.getCurrentValue(colModel.getColNumber(i18n.SERIAL)));
			boolean usb = SqlTools.sqlBool(property.getCurrentValue(colModel.getColNumber(i18n.USB)));
			return !serial && !usb;
		}
	}

	/**
	 * Subscription for local discovery object properties
	 */
	class DiscoveryStatus extends LocalDiscoverySettingsTable.Subscriber {

		/**
		 * Triggered when subscription first received and at model restore
		 */
		@Override
		public void acceptNewTableData() {
			// Background updates pass false, so no warnings or instructions pop up uninvited.
			updateLocalDiscoveryStatus(false);
		}

		/**
		 * If the discovery-in-progress column changed and discovery is ready again,
		 * fire the queries so we get an updated status sooner.
		 *
		 * @param colNames changed columns
		 * @param rowID updated row
		 */
		@Override
		public void acceptRowUpdate(Set<LocalDiscoverySettingsTable.Col> colNames, int rowID) {
			// The status is re-evaluated on every update. Queries are refired only when discovery
			// is ready again and the in-progress column is among the changes.
			if (updateLocalDiscoveryStatus(false) && colNames.contains(LocalDiscoverySettingsTable.Col.discoveryinprogress)) {
				tryToFireQueries(true, "discovery.ended");
				new EventThreadAction() {
					@Override
					protected void invokeImpl() {
						getFeedback().showFeedback(i18n.DISCOVERY_ENDED);
					}
				}.invoke();
			}
		}
		@Override
		public void acceptRowAdd(int rowID, boolean wasReset) {
			updateLocalDiscoveryStatus(false);
		}
		@Override
		public void acceptRowDelete(Collection<Integer> rowIDs) {
			updateLocalDiscoveryStatus(false);
		}
	}

	/**
	 * The query for gathering data for the shown fields.
	 */
	private class LdQuery extends PropertiesQuery<LocalDiscoverySettingsTable.Col, LocalDiscoverySettingsTable> {
		LdQuery(@NotNull PropertySheetController psc) {
			super(pgp, localDiscoverySettingsTable, psc);
		}

		@Override
		protected void createAndAddProperties(
				PropertyGroup<LocalDiscoverySettingsTable.Col, LocalDiscoverySettingsTable> group,
				int... sortedRowIds) {
			group.setCommandTrigger();

			for (int rowID : sortedRowIds) {

				// With several rows, the field keeps only the last one, and that row is the one
				// checked and executed.
				property = new DiscoveryProperty(group, rowID);
				group.addProperty(property, rowID);

				// One field is added per column-model entry, visible or invisible, so every column
				// maps to a table column.
				for (InternationalMessage name : colModel.getColNames()) {
					i18n key = name.i18nKey();

					switch (key) {
						case SERIAL:
							property.addField(LocalDiscoverySettingsTable.Col.enableserial);
							addCheckboxValidator(property, key);
							break;
						case USB:
							property.addField(LocalDiscoverySettingsTable.Col.enableusb);
							addCheckboxValidator(property, key);
							break;
						case DISCOVERY:
							property.addField(LocalDiscoverySettingsTable.Col.discoveryinprogress);
							break;
						case EXECUTE:
							property.addField(LocalDiscoverySettingsTable.Col.execute);
							break;

						default:
							// An unknown column gets no field and is only logged.
							log.warn(null, "Unsupported local discovery case %s", key);
					}
				}
			}
			// Interactive, so the instructions appear once the data has loaded.
			updateLocalDiscoveryStatus(true);
		}

		/**
		 * Any change to a checkbox forces us to validate the discovery state again
		 * Otherwise we wouldn't know when the last remaining protocol checkbox was just turned off.
		 * Does not write value to the server row.
		 * @param property the property owning the checkbox
		 * @param colName the checkbox column
		 */
		private void addCheckboxValidator(final TableRowProperty<LocalDiscoverySettingsTable.Col, LocalDiscoverySettingsTable> property, i18n colName) {
			property.addPropertyValueListener(new PropertyValueListener() {
				@Override
				public void handlePropertyValueChange(String currentValue) {
					// Only re-checks status, so the button turns off as soon as the last protocol
					// is unticked.
					updateLocalDiscoveryStatus(true);
				}

			}, colModel.getColNumber(colName));
		}

	}

	/**
	 * Property for the local discovery settings row.
	 */
	private static class DiscoveryProperty extends NDDProperty<LocalDiscoverySettingsTable.Col, LocalDiscoverySettingsTable> {
		DiscoveryProperty(PropertyGroup<LocalDiscoverySettingsTable.Col, LocalDiscoverySettingsTable> group, int rowID) {
			super(group, rowID);
		}
	}

}

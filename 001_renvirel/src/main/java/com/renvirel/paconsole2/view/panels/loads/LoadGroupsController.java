/*
 * Runs the load groups grid for the selected device. It defines the state, name, description and
 * loads columns plus a hidden device column, builds one property per load group row, and installs
 * a custom editor for each visible column. Tentative load membership lives in one
 * LoadGroupsEditBuffer shared by the popout editors, the member filters, row removal and cancel.
 * Each group's loads field passes through a GroupMemberFilter, which turns the chosen load numbers
 * into load IDs and writes groupid cells in the loads table. Groups with negative placeholder IDs
 * are not written until a real ID arrives. Devices without load group support are sent to the
 * loads or events menu.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.controller.sql.CommitListener;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.LoadGroupsTable;
import com.renvirel.paconsole2.model.edt.LoadsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.model.property.TableRowProperty;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.misc.CdlRangeParser;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQueryController;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoadGroupsController extends LoadsController {
	private static final FormattingLogger log = Debug.getLog(LoadGroupsController.class);

	/**
	 * Tentative load-to-group memberships for the selected device, shared by every editor, filter
	 * and removal; cancel resets it.
	 */
	private final LoadGroupsEditBuffer editBuffer = new LoadGroupsEditBuffer();
	/**
	 * Assigned on each query result in createAndAddProperties; getAssignableLoadNumbers and row
	 * removal read it, so a query must have run first.
	 */
	private PropertyGroup<LoadGroupsTable.Col, LoadGroupsTable> propertyGroup;

	@Override
	public void setPropertySheet(@NotNull AbstractPropertySheet propertySheet) {
		propertySheet.setButtonPanelType(ButtonPanelType.addremovesavecancel);

		super.setPropertySheet(propertySheet);
	}

	@Override
	protected void cfgFeedback(Feedback feedback) {
		feedback.registerColumn(rowModel, i18n.STATE, i18n.STATE_LOAD_HINT);
		feedback.registerColumn(rowModel, i18n.NAME, i18n.LG_NAME_HINT);
		feedback.registerColumn(rowModel, i18n.DESCRIPTION, i18n.LG_DESCRIPTION_HINT);
		feedback.registerColumn(rowModel, i18n.LOADS, i18n.LOADS_HINT);
	}


	@Override
	protected AbstractLoadsQuery<LoadGroupsTable.Col, LoadGroupsTable> createQuery() {
		colModel = pgp.defineColumns(new LoadGroupsColDefs());
		getFeedback().registerColumn(rowModel, i18n.STATE, i18n.STATE_GROUP_HINT);
		return new GroupsQuery(this);
	}

	@Override
	protected PropertiesQueryController.DeviceSelectStrategy handleNodeSelectChange(int selectedDeviceID) {
		if (selectedDeviceID > 0) { // only for actual devices
			// If the device lacks load group support, the menu jumps to Loads when the device has
			// loads and to Events otherwise, and noAction keeps this panel from handling the
			// selection.
			boolean supported = devicesTable.getBoolCell(selectedDeviceID, DevicesTable.Col.loadgroupsupported);
			if (!supported) {
				if (loadsTable.deviceHasLoads(selectedDeviceID)) {
					appController.jumpToMenuSelection(i18n.MI_LOADS, false);
				} else {
					appController.jumpToMenuSelection(i18n.MI_EVENTS, false);
				}
				return PropertiesQueryController.DeviceSelectStrategy.noAction;
			}
		}

		// No actual device, or the device supports load groups:
		// the standard select behavior is okay.
		return super.handleNodeSelectChange(selectedDeviceID);
	}

	@Override
	protected void doCustomCancel() {
		// Drops the tentative membership edits held in the shared buffer when the user cancels.
		editBuffer.reset(loadsTable);
	}

	@Override
	protected Set<Integer> tentativelyRemoveSelectedRows(PropertyGridPanel pgp) {
		Set<Integer> moribund = super.tentativelyRemoveSelectedRows(pgp);

		// For each property marked for deletion, the memberships listed in its current loads text
		// are cancelled in the buffer.
		for (int rowID : moribund) {
			for (Property basicProperty : propertyGroup.getByRowID(rowID)) {
				if (basicProperty.isWillBeDeleted()) {
					editBuffer.cancelMemberships(loadsTable, basicProperty.getCurrentValue(colModel.getColNumber(i18n.LOADS)));
				}
			}
		}

		return moribund;
	}

	Set<Integer> getAssignableLoadNumbers(int rowNumber) {
		// The buffer is keyed by group ID, so the grid row number is first mapped to its row ID;
		// the assert is only checked when assertions are enabled.
		int rowID = propertyGroup.getRowID(rowNumber);
		assert loadsTable.isSubscriptionValid();
		return editBuffer.getAssignableLoadNumbers(loadsTable, rowID);
	}

	//
	// Inner Classes
	//
	private static class LoadGroupsColDefs extends GridColumnDefinitions {
		LoadGroupsColDefs() {
			addColumn(i18n.STATE, 1, 0.0);
			addColumn(i18n.NAME, 1, 1.0);
			addColumn(i18n.DESCRIPTION, 1, 1.0);
			addColumn(i18n.LOADS, 1, 0.0);

			// Hidden column; addFields fills it with the selected device ID, so rows carry the
			// device they belong to.
			addInvisibleColumn(i18n.DEVICE);
		}
	}

	private class GroupsQuery extends AbstractLoadsQuery<LoadGroupsTable.Col, LoadGroupsTable> {

		GroupsQuery(LoadGroupsController psc) {
			// Besides the load groups table, the loads, variables and devices tables are added,
			// which the fields, filters and device checks read.
			super(psc, loadGroupsTable);

			addTable(loadsTable, true);
			addTable(variablesTable);
			addTable(devicesTable);
		}

		@Override
		protected void queryWillFire() {
			// Make subsequent querying act on the currently selected device.
			editBuffer.setSelectedDeviceID(loadsTable, getSelectedDeviceID());
		}

		@Override
		protected void createAndAddProperties(PropertyGroup<LoadGroupsTable.Col, LoadGroupsTable> optionalGroup_, int... sortedRowIds_) {

			// Kept in the controller field as well, so getAssignableLoadNumbers and row removal
			// can map row numbers to group IDs later.
			PropertyGroup<LoadGroupsTable.Col, LoadGroupsTable> pg = propertyGroup = optionalGroup_;

			// Editors are rebuilt on every query because the loads popout is sized by the load
			// count of the currently selected device.
			initCellFactory();

			// For each row in loadgroups table, create a property field.
			for (int groupID : sortedRowIds_) {
				// Add a property.
				LoadGroupsProperty property = new LoadGroupsProperty(groupID);
				pg.addProperty(property, groupID);

				// Add fields to it.
				addFields(groupID, property);
			}

			// The result count is skipped during a sync, while the hint is shown every time.
			if (!syncInProgress) {
				getFeedback().showResultCount(sortedRowIds_.length);
			}
			getFeedback().showFeedback(i18n.LOAD_GROUP_HINT);
		}

		private void addFields(int groupID, LoadGroupsProperty p) {
			for (InternationalMessage name : colModel.getColNames()) {
				i18n key = name.i18nKey();

				int colNumber = colModel.getColNumber(key);
				switch (key) {
					case DEVICE:
						p.addField(LoadGroupsTable.Col.deviceid, String.valueOf(getSelectedDeviceID()));
						break;
					case STATE:
						p.addField(LoadGroupsTable.Col.state);
						break;
					case NAME:
						p.addField(LoadGroupsTable.Col.name);
						break;
					case DESCRIPTION:
						p.addField(LoadGroupsTable.Col.description);
						break;
					case LOADS:
						// The loads field is backed by the loads rows whose groupid matches,
						// through the filter; the filter also listens on the loads column so each
						// edit reaches the buffer at once.
						GroupMemberFilter f = new GroupMemberFilter(groupID, p, colNumber);
						p.addField(loadsTable, 0, LoadsTable.Col.groupid, f);
						p.addPropertyValueListener(f, colNumber);
						break;
					default:
						// An unknown column only logs a warning and gets no field.
						log.warn(null, "Unsupported groups column (%s)", name);
						break;
				}
			}
		}

		private void initCellFactory() {
			// Initialize dialog pop-up cell factories.
			int numberOfLoadsOnThisDevice = loadsTable.sql().select(LoadsTable.Col.id).where(LoadsTable.Col.deviceid).isEqualTo(getSelectedDeviceID()).executeQuery().getResultCount();

			RowCellFactory rowCellFactory = rowModel.getCellFactory();
			EditorFactory factory = LoadGroupEditorPopout.getEditorFactory(LoadGroupsController.this, numberOfLoadsOnThisDevice);
			rowCellFactory.putCustomEditorFactory(colModel.getColNumber(i18n.LOADS), factory);

			rowCellFactory.putCustomEditorFactory(colModel.getColNumber(i18n.STATE), new EditorFactory() {
				@Override
				public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
					// State cells become load status lamps for the group's row ID, looked up from
					// the grid row number.
					return new PopoutLoadStatusLamp<>(getFeedback(), pgp, loadGroupsTable, group.getRowID(rowNumber), zootStyle);
				}
			});

			rowCellFactory.putCustomEditorFactory(colModel.getColNumber(i18n.NAME), new EditorFactory() {
				@Override
				public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
					final GridCellText gctLocation = new GridCellText(property, colModel.getColNumber(i18n.NAME), null);

					gctLocation.addKeyListener(
						new java.awt.event.KeyAdapter() {
							@Override
							public void keyTyped(java.awt.event.KeyEvent e) {
								// A typed key is dropped only when the text is already over 48
								// characters, so at exactly 48 one key still goes in, making 49,
								// and the document listener below trims it back to 48; pasted text
								// is trimmed the same way.
								if (gctLocation.getCellContents().length() > 48) {
									e.consume();
								}
							}
						}
					);

					gctLocation.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
						@Override
						public void insertUpdate(javax.swing.event.DocumentEvent e) {
							validate();
						}

						@Override
						public void removeUpdate(javax.swing.event.DocumentEvent e) {
							validate();
						}

						@Override
						public void changedUpdate(javax.swing.event.DocumentEvent e) {
							validate();
						}

						public void validate() {
							if (gctLocation.getCellContents().length() > 48) {
								// The trim is deferred because a Swing document cannot be changed
								// from inside its own DocumentListener callback.
								javax.swing.SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										String newText = gctLocation.getCellContents().substring(0, 48);
										gctLocation.setCellContents(newText);
										return;
									}
								});
							}
						}
					});
					return gctLocation;
				}
			});

			// Description cells get the same 48-character limit as names.
			rowCellFactory.putCustomEditorFactory(colModel.getColNumber(i18n.DESCRIPTION), new EditorFactory() {
				@Override
				public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
					final GridCellText gctLocation = new GridCellText(property, colModel.getColNumber(i18n.DESCRIPTION), null);

					gctLocation.addKeyListener(
						new java.awt.event.KeyAdapter() {
							@Override
							public void keyTyped(java.awt.event.KeyEvent e) {
								if (gctLocation.getCellContents().length() > 48) {
									e.consume();
								}
							}
						}
					);

					gctLocation.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
						@Override
						public void insertUpdate(javax.swing.event.DocumentEvent e) {
							validate();
						}

						@Override
						public void removeUpdate(javax.swing.event.DocumentEvent e) {
							validate();
						}

						@Override
						public void changedUpdate(javax.swing.event.DocumentEvent e) {
							validate();
						}

						public void validate() {
							if (gctLocation.getCellContents().length() > 48) {
								javax.swing.SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										String newText = gctLocation.getCellContents().substring(0, 48);
										gctLocation.setCellContents(newText);
										return;
									}
								});
							}
						}
					});
					return gctLocation;
				}
			});

		}

		/**
		 * Nothing is editable while a sync is in progress, and the state field is locked for
		 * placeholder rows with negative IDs.
		 */
		private class LoadGroupsProperty extends DDProperty<LoadGroupsTable.Col, LoadGroupsTable> {
			private final int groupID;

			LoadGroupsProperty(int groupID) {
				super(group, groupID);
				this.groupID = groupID;
			}

			@Override
			protected boolean isUserEditableEx(int fieldNumber) {
				if (syncInProgress) {
					return false;
				}

				switch (colModel.getColName(fieldNumber)) {
					case STATE:
						if (groupID < 0) { // row starts w/ a minus?  then it's a placeholder row.
							return false; // Thou shalt not edit the states of any rows that aren't yet loadgroups.
						}
						break;
					default:
						break;
				}
				return true;
			}
		}

		/**
		 * When the JStable containing a group's loads is edited, this is the filter that proxies those
		 * values into edit buffer so they can be later written to the database if the user so chooses.
		 */
		private class GroupMemberFilter extends Filter<LoadsTable.Col, LoadsTable> implements CommitListener, PropertyValueListener {
			private final TableRowProperty<LoadGroupsTable.Col, LoadGroupsTable> property;
			/**
			 * Load IDs to give this group on the next writeLoads; emptied after each write.
			 */
			private final Set<Integer> pendingSets = GenericTypeFactory.newHS(1);
			/**
			 * Load IDs whose groupid goes back to "0" on the next writeLoads; emptied after each
			 * write.
			 */
			private final Set<Integer> pendingClears = GenericTypeFactory.newHS(1);

			private final int fieldNumber;

			private int groupID;  // mutable because rowIDs can change.

			GroupMemberFilter(int groupID, TableRowProperty<LoadGroupsTable.Col, LoadGroupsTable> property, int fieldNumber) {
				this.property = property;
				this.fieldNumber = fieldNumber;
				this.groupID = groupID;

				// Registered for commits so acceptRowIdChange learns the real ID once a new group
				// is saved.
				property.addCommitListener(this);
			}

			@Override
			public void acceptRowIdChange(int tentativeID, int newRowID) {
				// Re-keys the buffer and flushes the writes that writeEngineValues held back while
				// the ID was a negative placeholder.
				if (tentativeID == groupID) {  // Is this filter for the group whose ID has changed?
					groupID = newRowID;
					editBuffer.acceptGroupIdChange(tentativeID, newRowID);

					writeLoads();
				}
			}

			@Override
			@NotNull
			public String getCurrentEngineValue() {
				// Read from the buffer rather than the table, so the shown text includes unsaved
				// edits.
				return editBuffer.encode(loadsTable, groupID).getText();
			}

			@Override
			@NotNull
			public String getOutgoingEngineValue(String rawValue) {
				// CDL encoding is obtained via getCurrentEngineValue(); the raw value passes through unchanged.

				return rawValue;
			}

			@Override
			public boolean writeEngineValues(String rawValue) {
				// Load IDs already stored with this group, compared against the chosen set:
				// existing {5, 6} and chosen {6, 7} give pendingSets {7} and pendingClears {5},
				// and load 6 is left alone.
				Set<Integer> existing = loadsTable.sql().select(LoadsTable.Col.id).where(LoadsTable.Col.groupid).isEqualTo(groupID).executeQuery().getIntegerResultsSet();
				// Reads the property's current loads text; rawValue is not used here.
				CdlRangeParser cdl = new CdlRangeParser(property.getCurrentValue(fieldNumber));

				// For proposed new loads, convert load numbers to load ids.
				Set<Integer> loadIDs = GenericTypeFactory.newHS(64);
				for (int loadNumber : cdl) {
					Integer loadID = loadsTable.convertLoadNumberToLoadID(loadNumber, getSelectedDeviceID());
					// A load number with no load on the selected device is logged and skipped.
					if (loadID == null) {
						log.error(null, "Failed to convert %d to a loadID", loadNumber);
						continue;
					}

					loadIDs.add(loadID);
				}

				pendingSets.clear();
				for (int loadID : loadIDs) {
					if (!existing.contains(loadID)) {
						pendingSets.add(loadID);
					}
				}

				pendingClears.clear();
				for (int loadID : existing) {
					if (!loadIDs.contains(loadID)) {
						pendingClears.add(loadID);
					}
				}

				// A placeholder group keeps its pending sets and clears until acceptRowIdChange
				// supplies a real ID.
				if (groupID >= 0) {
					writeLoads();
				}

				// Returns true even when some load numbers could not be converted.
				return true;
			}

			@Override
			public void handlePropertyValueChange(String engineValue) {
				// Each change to the loads cell updates the buffer right away, before anything is
				// written to the table.
				editBuffer.updateMemberships(loadsTable, groupID, engineValue);
			}

			private void writeLoads() {
				// Sets are written before clears, and both sets are emptied, so a second call
				// writes nothing.
				for (int loadID : pendingSets) {
					loadsTable.setCell(loadID, LoadsTable.Col.groupid, String.valueOf(groupID));
				}
				pendingSets.clear();

				for (int loadID : pendingClears) {
					loadsTable.setCell(loadID, LoadsTable.Col.groupid, "0");
				}
				pendingClears.clear();
			}
		}
	}
}

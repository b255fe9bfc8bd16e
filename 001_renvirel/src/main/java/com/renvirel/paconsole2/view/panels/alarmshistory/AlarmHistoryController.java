/*
 * Builds the alarm history grid. configureImpl takes the sheet's first grid panel, defines seven
 * columns and registers an AlarmHistoryQuery. On each run the query re-sorts the alarm rows and
 * creates one AlarmProperty per row. Each column is bound to a field of the alarms, devices or
 * events table, in most cases through a per-field filter. The ack-all button and the ACK cell both
 * acknowledge or remove alarms. After the properties are built, the engine security schema decides
 * whether the button is visible, so setAckAllButton must be called before a query runs.
 */
package com.renvirel.paconsole2.view.panels.alarmshistory;

import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.EngineSecuritySchema;
import com.renvirel.paconsole2.model.core.EngineSecuritySchemaListener;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AlarmsTable;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.TableRowProperty;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.IntegerComparator;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.view.panels.palhome.devices.DeviceStateIcon;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class governs the Alarms tab on the main view:
 * it sets up the Alarms table property sheet protocol,
 * loads the table from the engine,
 * listens for engine updates
 * handles user interaction.
 *
 * In abstract terms:
 * It controls the primary assembler for the Alarms tab.
 *
 * In most abstract terms:
 * It directs the construction & configuration a product (a tab with alarm-related stuff) from pieces
 * 	(table-row-handlers, data-decoders/encoders) that come from elsewhere (Table controller).
 *
 */
public class AlarmHistoryController extends PropertySheetController
{
	/**
	 * Used for timing messages around sorting and property creation, and for warning about column
	 * names the switch does not handle.
	 */
	private static final FormattingLogger log = Debug.getLog(AlarmHistoryController.class);

	/**
	 * Created once in the constructor, so every button passed to setAckAllButton gets the same
	 * handler that runs ackAll.
	 */
	private final ActionListener ackAllListener;
	private final DevicesTable devicesTable;
	/**
	 * Field initializers run after super(true) returns, so appController is already usable here,
	 * just as it is in the constructor body.
	 */
	private final AlarmsTable alarmsTable = (AlarmsTable) appController.getModel().get(TableName.alarms);
	private final EventsTable eventsTable;

	private StylableButton ackAllButton;
	/**
	 * Set by configureImpl and read by the query and its filters, so configureImpl must run before
	 * any query is created or fired.
	 */
	private PropertyGridPanel pgp;
	private ColModel colModel;

	public AlarmHistoryController()
	{
		super(true);
		devicesTable = (DevicesTable) appController.getModel().get(TableName.devices);
		eventsTable = (EventsTable) appController.getModel().get(TableName.events);

		ackAllListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ackAll();
			}
		};
	}

	public StylableButton getAckAllButton()
	{
		return ackAllButton;
	}
	public void setAckAllButton(StylableButton ackAllButton)
	{
		this.ackAllButton = ackAllButton;
		ackAllButton.addActionListener(ackAllListener);
	}

	@Override
	protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
	{
		pgp = propertySheet.getPGP(0);
		// Columns must be defined before the query is added, because property building looks up
		// column numbers and names through colModel.
		colModel = pgp.defineColumns(new HistoryColModel());
		addQuery(new AlarmHistoryQuery(this), pgp);
	}

    /**
     * Acknowledges every active alarm that is not yet acknowledged and
     * removes every inactive alarm from the engine, then re-runs the queries.
     */
	private void ackAll()
	{
		// Example: row 1 active and unacknowledged, row 2 active and acknowledged, row 3 inactive.
		// Row 1 goes to toBeAcked, row 3 to toBeDeleted, and row 2 is left untouched. The
		// collections are sized to the row count because neither can hold more rows than that.
		Set<Integer> allIds = alarmsTable.getRowIDs();
		Set<Integer> toBeDeleted = GenericTypeFactory.newHS(allIds.size());
		List<Integer> toBeAcked = GenericTypeFactory.newAL(allIds.size());
		for (int rowID : allIds)
		{
			if (alarmsTable.getRowStatus(rowID) == RowStatus.active)
			{
				boolean acked = SqlTools.sqlBool(alarmsTable.getCell(rowID, AlarmsTable.Col.acknowledged));
				if (!acked)
				{
					toBeAcked.add(rowID);
				}
			}
			else
			{
				toBeDeleted.add(rowID);
			}
		}
		// The empty checks skip the engine calls when there is nothing to acknowledge or remove.
		if (!toBeAcked.isEmpty())
		{
			alarmsTable.setCellRange(toBeAcked, AlarmsTable.Col.acknowledged, SqlTools.sqlTrue());
		}
		if (!toBeDeleted.isEmpty())
		{
			alarmsTable.removeRowsFromEngine(toBeDeleted);
		}

		// Re-runs the queries so that the grid rebuilds from the changed alarm rows.
		tryToFireQueries(true, "ackall.pressed");
	}

	/**
	 * The column names here must match the cases in addValueFields; any other name only logs a
	 * warning and gets no field. RESPONSE is the only column with 1.0 as its last argument.
	 */
	private static class HistoryColModel extends GridColumnDefinitions
	{
		HistoryColModel()
		{
			addColumn(i18n.STATE, 1, 0.0);
			addColumn(i18n.ACTDOT, 1, 0.0);
			addColumn(i18n.ACK, 1, 0.0);
			addColumn(i18n.DEVICE, 1, 0.0);
			addColumn(i18n.DATE, 1, 0.0);
			addColumn(i18n.DETAIL, 1, 0.0);
			addColumn(i18n.RESPONSE, 1, 1.0);
		}
	}

	private class AlarmHistoryQuery extends PropertiesQuery<AlarmsTable.Col, AlarmsTable>
	{
		AlarmHistoryQuery(AlarmHistoryController psc)
		{
			super(pgp, alarmsTable, psc);
			addTable(devicesTable);
			addTable(eventsTable);
            defaultEditMode = EditMode.auto;
		}

		@Override
		protected void createAndAddProperties(PropertyGroup<AlarmsTable.Col, AlarmsTable> group, int... sortedRowIds)
		{
			// The cell factory is configured on every property build, before any property is
			// added.
			configureRowFactory(pgp.getRowHeader().getModel().getCellFactory());

			long t0 = System.currentTimeMillis();
			log.debug(null, "Begin sortByPriority");
			int[] reSorted = sortByPriority(sortedRowIds);

			long t1 = System.currentTimeMillis();
			log.debug(null, "End sortByPriority(%d msecs), begin %d creating properties", t1 - t0, reSorted.length);

			// Each alarm becomes one property keyed by its row ID, and its fields are added in
			// column order, so field numbers line up with column numbers.
			for (int alarmID : reSorted)
			{
				AlarmProperty property = new AlarmProperty(alarmID);
				group.addProperty(property, alarmID);
				addValueFields(alarmID, property);
			}

			long t2 = System.currentTimeMillis();
			log.debug(null, "End creating properties (%d msecs)", t2 - t1);

			// The button is visible only with read-write access to the alarms facility, and the
			// help message names the ack-all action only in that case.
			appController.getModel().getSchema(new EngineSecuritySchemaListener()
			{
				public void acceptSchema(EngineSecuritySchema securitySchema)
				{
					Access access = securitySchema.getFacilityAccess(TableName.alarms);
					ackAllButton.setVisible(access == Access.rw);

					if (access == Access.rw)
					{
						getFeedback().showFeedback(new Message(i18n.ALARMS_HELP_RW, i18n.ACKALL, i18n.MI_LOGS));
					}
					else
					{
						getFeedback().showFeedback(new Message(i18n.ALARMS_HELP_RO, i18n.MI_LOGS));
					}
				}
			});


		}

		private void configureRowFactory(RowCellFactory rowFactory)
		{
			// The STATE cells are drawn as device state icons with no icon-text gap, and the ACK
			// cells as checkboxes. The column styles below set the checkmark and green-lamp look
			// for ACK and ACTDOT.
			rowFactory.putCustomEditorFactory(colModel.getColNumber(i18n.STATE), new EditorFactory()
			{
				public GridCellLabel createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle)
				{
					DeviceStateIcon cell = new DeviceStateIcon(property, fieldNumber, false, null);
					cell.setIconTextGap(0);
					return cell;
				}
			});
			rowFactory.putCustomEditorFactory(colModel.getColNumber(i18n.ACK), new EditorFactory()
			{
				public GridCellCheckbox createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle)
				{
					return new GridCellCheckbox(property, fieldNumber, zootStyle, true);
				}
			});

			rowFactory.setColumnStyle(colModel.getColNumber(i18n.ACK), ZootStyle.checkboxCheckmark);
			rowFactory.setColumnStyle(colModel.getColNumber(i18n.ACTDOT), ZootStyle.checkboxGreenLamp);
		}

		/**
		 * Re-sort the given array to make it suitable for display on the alarm
		 * history page.  Active alarms come first, then the elements are sorted
		 * by alarm state, then by row ID.
		 */
		private int[] sortByPriority(int[] rowIDs)
		{
			return Misc.integerArraySort(rowIDs, new IntegerComparator()
			{
				// Orders rows first by activity, then by alarm state, then by ascending ID.
				// Comparing active2 to active1 reverses Boolean order so active rows come first.
				// Example: compare(5, 3) with row 5 active and row 3 inactive gives
				// false.compareTo(true), which is negative, so 5 sorts first. For two active rows
				// with equal states, 3 comes before 5.
				public int compare(int id1, int id2)
				{
					boolean active1 = alarmsTable.getRowStatus(id1).toBoolean();
					boolean active2 = alarmsTable.getRowStatus(id2).toBoolean();
					int result = ((Boolean) active2).compareTo(active1);
					if (result == 0)
					{
						result = alarmsTable.getAlarmState(id1).compareTo(alarmsTable.getAlarmState(id2));
						if (result == 0)
						{
							result = id1 - id2;
						}
					}
					return result;
				}
			});
		}

		private void addValueFields(int alarmID, TableRowProperty<AlarmsTable.Col, AlarmsTable> property)
		{
			// The device and event IDs are read once per alarm. The objectkey cell is used as the
			// events-table key for the RESPONSE field.
			int deviceID = alarmsTable.getIntCell(alarmID, AlarmsTable.Col.deviceid);
			int eventID = alarmsTable.getIntCell(alarmID, AlarmsTable.Col.objectkey);

			for (InternationalMessage key : colModel.getColNames())
			{
				switch (key.i18nKey())
				{
					case STATE:
						property.addField(AlarmsTable.Col.category);
						break;
					case ACTDOT:
						// The row status is shown as an SQL boolean, which the ACTDOT column draws
						// as a green lamp.
						property.addField(AlarmsTable.Col.rowstatus, CellDataType.sqlBooleanType);
						break;
					case ACK:
						property.addField(AlarmsTable.Col.acknowledged, new AlarmAckDeleteFilter(alarmID));
						break;
					case DEVICE:
						// The field is bound to the device's row, but the filter reads the label
						// through the alarms table using the alarm ID.
						property.addField(devicesTable, deviceID, DevicesTable.Col.product, new ProductNameFilter(alarmID));
						break;
					case DATE:
						property.addField(AlarmsTable.Col.date);
						break;
					case DETAIL:
						property.addField(AlarmsTable.Col.detail);
						break;
					case RESPONSE:
						property.addField(eventsTable, eventID, EventsTable.Col.response, new EventResponseFilter(eventID));
						break;
					default:
						log.warn(null, "Unsupported alarm case '%s'", key);
				}
			}
		}

		/**
		 * Displays the contents of the 'response' field from the events row
		 * whose ID is bound to the alarm row at property-build time.
		 *
		 * Write-engine-values ignores response changes coming from the
		 * alarms-history page and does nothing.
		 */
		private class EventResponseFilter extends Filter<EventsTable.Col, EventsTable>
		{
			/**
			 * Captured when the property is built. The response is looked up again on every read,
			 * so it follows later changes to that event row.
			 */
			private final int eventID;

			EventResponseFilter(Integer eventID)
			{
				this.eventID = eventID;
			}

			@NotNull
			public String getCurrentEngineValue()
			{
				// If no events row has this key, an empty string is returned. If several rows
				// match, the first one is used.
				List<String> results = eventsTable.sql().select(EventsTable.Col.response).where(EventsTable.Col.key).isEqualTo(eventID).executeQuery().getResults();
				if (results.isEmpty())
				{
					return "";
				}
				return results.get(0);
			}

			@NotNull
			public String getOutgoingEngineValue(String rawValue)
			{
				return rawValue;
			}

			/**
			 * Always returns false, so edits to the response are never written.
			 */
			public boolean writeEngineValues(String outgoingEngineValue)
			{
				return false;
			}
		}

		/**
		 * Displays the device label of the alarm's device; writes are ignored.
		 */
		private class ProductNameFilter extends Filter<DevicesTable.Col, DevicesTable>
		{
			private final Integer rowID;

			ProductNameFilter(Integer rowID)
			{
				this.rowID = rowID;
			}

			@NotNull
			public String getCurrentEngineValue()
			{
				return (group.getTable()).getDeviceLabel(rowID, devicesTable);
			}

			@NotNull
			public String getOutgoingEngineValue(String rawValue)
			{
				return rawValue;
			}

			/**
			 * Always returns false, so edits to the device label are never written.
			 */
			public boolean writeEngineValues(String outgoingEngineValue)
			{
				return false;
			}
		}

		/**
		 * Displays the acknowledged flag; writing it removes the alarm from
		 * the engine unless the alarm is still active.
		 */
		private class AlarmAckDeleteFilter extends Filter<AlarmsTable.Col, AlarmsTable>
		{
			private final Integer rowID;

			AlarmAckDeleteFilter(int rowID)
			{
				this.rowID = rowID;
			}

			@NotNull
			public String getCurrentEngineValue()
			{
				AlarmsTable table = group.getTable();
				return table.getCell(rowID, AlarmsTable.Col.acknowledged);
			}

			@NotNull
			public String getOutgoingEngineValue(String rawValue)
			{
				return rawValue;
			}

			/**
			 * An active alarm is never removed, and false is returned. For any other alarm the row
			 * is removed and true is returned, whatever value was written, so clearing the
			 * checkbox removes the alarm too.
			 */
			public boolean writeEngineValues(String outgoingEngineValue)
			{
				if (group.getTable().getRowStatus(rowID) == RowStatus.active)
				{
					return false;
				}

				group.getTable().removeRowsFromEngine(Arrays.asList(rowID));
				return true;
			}
		}

		/**
		 * Alarm row property; only the acknowledge field is user-editable.
		 */
		private class AlarmProperty extends DDProperty<AlarmsTable.Col, AlarmsTable>
		{
			AlarmProperty(int rowID)
			{
				super(group, rowID);
			}

			@Override
			protected boolean isUserEditableEx(int fieldNumber)
			{
				// Only the ACK column is editable, and its writes go through AlarmAckDeleteFilter.
				return fieldNumber == colModel.getColNumber(i18n.ACK);
			}

			@Override
			public boolean isDisabled(int fieldNumber)
			{
				return false;
			}
		}
	}
}

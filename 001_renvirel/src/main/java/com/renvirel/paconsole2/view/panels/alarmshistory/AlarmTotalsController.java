/*
 * Counts alarms per device-state category. configureImpl defines a visible summary column and an
 * invisible value column. It also installs a label editor that sets its image from the DeviceState
 * parsed from the cell text, and it registers TotalsQuery. On each run the query clears its map
 * and creates one TotalsProperty per DeviceState with the category text and a count of "0". It
 * then increments the property matching each alarm's state. The counts reach the grid only in
 * onGridPopulated, which writes each total into field 1 and fires change events.
 */
package com.renvirel.paconsole2.view.panels.alarmshistory;

import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AlarmsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the number of alarms per device-state category.
 */
public class AlarmTotalsController extends PropertySheetController
{
	private final AlarmsTable alarmsTable = (AlarmsTable) appController.getModel().get(TableName.alarms);

	private PropertyGridPanel pgp;
	private ColModel colModel;

	public AlarmTotalsController()
	{
		super(true);
	}

	@Override
	protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
	{
		pgp = propertySheet.getPGP(0);
		colModel = pgp.defineColumns(new SummaryColDefs());
		RowCellFactory factory = pgp.getRowModel().getCellFactory();
		factory.putCustomEditorFactory(colModel.getColNumber(i18n.ALARMSUMMARY), new EditorFactory()
		{
			public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle)
			{
				return new GridCellLabel(property, fieldNumber, zootStyle)
				{
					@Override
					public void setCellContents(@Nullable String cellContents)
					{
						// The text is stored first, and then the state image is chosen from that
						// same text and the cell's enabled state.
						super.setCellContents(cellContents);
						DeviceState state = DeviceState.FACTORY.fromEngineString(cellContents);
						setDefaultImage(state.getImageName(null, isEnabled()));
					}
				};
			}
		});

		addQuery(new TotalsQuery(this), pgp);
	}

	private static class SummaryColDefs extends GridColumnDefinitions
	{
		SummaryColDefs()
		{
			// ALARMSUMMARY is added first and VALUE second, so the fields built in that order make
			// VALUE field 1, which setTotalsAndFireEvents writes.
			addColumn(i18n.ALARMSUMMARY, 2, 1.0, 0.0);
			addInvisibleColumn(i18n.VALUE);
		}
	}

	private class TotalsQuery extends PropertiesQuery<AlarmsTable.Col, AlarmsTable>
	{
		/**
		 * Keyed by DeviceState, with one entry per category, so that each alarm's state maps to
		 * the row counting it.
		 */
		private final Map<DeviceState, TotalsProperty> propertyMap = GenericTypeFactory.newEM(DeviceState.class);

		TotalsQuery(AlarmTotalsController psc)
		{
			super(pgp, alarmsTable, psc);
		}

		@Override
		protected void createAndAddProperties(PropertyGroup<AlarmsTable.Col, AlarmsTable> group, int... sortedRowIds)
		{
			// Clearing the map and creating new properties each run means every total starts again
			// from zero.
			propertyMap.clear();

			// make properties available to display alarms - property is there
			// even when count is zero
			for (DeviceState category : DeviceState.values())
			{
				if (!propertyMap.containsKey(category))
				{
					// Every category row uses -1 as its row ID and key, because it stands for a
					// category rather than an alarm row.
					TotalsProperty property = new TotalsProperty(group, category, -1);
					group.addProperty(property, -1);
					propertyMap.put(category, property);

					for (InternationalMessage key : colModel.getColNames())
					{
						switch (key.i18nKey())
						{
							case ALARMSUMMARY:
								property.addSimpleField(category.i18n().getUserString());
								break;
							case VALUE:
								// A placeholder that is replaced by the real count once the grid
								// is populated.
								property.addSimpleField("0", CellDataType.integerType);
						}
					}
				}
			}

			// Each DeviceState got a property above, so the map lookup finds a property for every
			// alarm. Example: states A, A and B give totals of 2 for A, 1 for B and 0 for the
			// rest.
			for (int alarmID : sortedRowIds)
			{
				DeviceState alarmState = alarmsTable.getAlarmState(alarmID);
				AlarmTotalsController.TotalsProperty property = propertyMap.get(alarmState);
				property.incrementCount();
			}
		}

		@Override
		protected void onGridPopulated()
		{
			// Counts are pushed here, after the grid exists, rather than while the properties are
			// being created.
			for (TotalsProperty property : propertyMap.values())
			{
				property.setTotalsAndFireEvents();
			}
		}
	}

	/**
	 * Read-only row holding the alarm count of one device-state category.
	 */
	static class TotalsProperty extends DDProperty<AlarmsTable.Col, AlarmsTable>
	{
		private final DeviceState category;
		private int total;

		TotalsProperty(PropertyGroup<AlarmsTable.Col, AlarmsTable> group, DeviceState category, int rowID)
		{
			super(group, rowID);
			this.category = category;
		}

		@Override
		@NotNull
		public RowStatus getRowStatus(int fieldNumber)
		{
			// Every category row reports active status, whatever its count.
			return RowStatus.active;
		}

		@Override
		protected boolean isUserEditableEx(int fieldNumber)
		{
			return false;
		}

		/**
		 * Empty, because these rows are never user-editable and have nothing to save.
		 */
		@Override
		protected void saveChangesImpl()
		{
		}

		@Override
		@NotNull
		public String getDebugIdentifier(int fieldNumber)
		{
			return String.format("category = %s", category);
		}

		/**
		 * Empty, so engine row updates never change a count; counts change only when the query
		 * runs again.
		 */
		@Override
		public <C extends Enum<C>> void updateEngineValues(Row<C> cells)
		{
		}

		void incrementCount()
		{
			total++;
		}

		void setTotalsAndFireEvents()
		{
			// Writes the count into field 1, the invisible VALUE column, then fires a change event
			// for that field.
			updateEngineValue(String.valueOf(total), 1);
			fireEngineValueChangeEvents(Arrays.asList(1));
		}
	}
}

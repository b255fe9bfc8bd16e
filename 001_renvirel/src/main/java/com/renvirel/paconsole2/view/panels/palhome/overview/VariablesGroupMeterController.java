/*
 * Drives a VariablesGroupMeter sheet for the selected device. Configuration waits until a device
 * variable group and at least one default selection key are set; it then defines the grid columns,
 * listens for row selection and queues a DeviceOverviewQuery. The query keeps the device's
 * variables in the group whose displaytext is true, sorts them as VariablesGroupMeterKey objects,
 * publishes group 9 as output variables and adds up to MAX_ENTRIES ScaleProperty rows. After the
 * grid fills, the sheet hides when empty; otherwise a default row is selected and the selection
 * handler points the LinearScale at that row. propertyGroup, set by the query, is shared with the
 * selection handler and the label editor factory.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview;

import com.renvirel.paconsole2.model.constants.DeviceVariableGroup;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.VariableEnumsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.edt.VariablesTable.Col;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.temporarywidgets.LinearScale;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.beans.Beans;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Designed for use with 'metered' device data.
 *
 */
public class VariablesGroupMeterController extends PropertySheetController 
	implements GridCellSelectListener {

	private static final FormattingLogger log = Debug.getLog(VariablesGroupMeterController.class);
	/**
	 * Read once at class load from a system property, default 5; a non-numeric value makes
	 * Integer.valueOf throw.
	 */
	private static final int MAX_ENTRIES = Integer.valueOf(System.getProperty("max.overview.entries", "5"));

	private final Collator collator = Collator.getInstance();
	private DeviceVariableGroup deviceVariableGroup;
	/**
	 * Row IDs of meterable variables for which LinearScale.getThresholds returned null, rebuilt on
	 * each query; used to rank default selections and to withhold the mini scale icon.
	 */
	private final Set<Integer> invalidMeterables = GenericTypeFactory.newHS(MAX_ENTRIES);
	/**
	 * Keys from DeviceVariableKey.getKey; while this set is empty, configureImpl returns without
	 * doing anything.
	 */
	private final Set<Integer> defaultSelections = GenericTypeFactory.newHS(MAX_ENTRIES);
	private final VariableEnumsTable variableEnumsTable;
	private PropertyGroup<?, ?> propertyGroup;
	private VariablesGroupMeter variablesGroupMeter;
	private PropertyGridPanel pgp;
	private VariablesTable variablesTable;
	private RowModel rowModel;

	public VariablesGroupMeterController() {
		super(true);
		AppDataModel model = appController.getModel();
		variableEnumsTable = (VariableEnumsTable) model.get(TableName.variableenums);
		variablesTable = (VariablesTable) model.get(TableName.variables);
	}


	public DeviceVariableGroup getDeviceVariableGroup() {
		return deviceVariableGroup;
	}

	public void setDeviceVariableGroup(DeviceVariableGroup deviceVariableGroup) {
		this.deviceVariableGroup = deviceVariableGroup;
		// Asks for the queries again, since configureImpl does nothing until both the group and
		// the defaults are set.
		tryToFireQueries(false, "VariablesGroupMeterController.setDeviceVariableGroup");
	}

	public void handleGridCellSelectionEvent(GridCellSelectionEvent event) {
		//Grab the scale for currently active propertysheet
		LinearScale scale = variablesGroupMeter.getScale();
		
		List<Integer> selectedRows = event.getSelectedRows();

		// With no selection the scale is disabled, and it keeps its last property.
		if (selectedRows.isEmpty()) {
			if (scale.isEnabled()) 
				scale.setEnabled(false); 
		} else {
			int rowNumber = selectedRows.get(0);
			int rowID = propertyGroup.getRowID(rowNumber);

			// A rowID of 0 is treated as a failed lookup, so the scale is left as it was.
			if(rowID == 0) {
				log.error(null, "Failed to convert rowNumber %d to rowID", rowNumber);
			} else {
				boolean meterable = isMeterable(rowID);
				// The scale is enabled only when the row's displaymeter cell is true.
				if(meterable!=scale.isEnabled())
					scale.setEnabled(meterable);
				// Each row holds the one ScaleProperty that createAndAddProperties added for it,
				// so get(0) and the cast rely on that.
				ScaleProperty property = ((ScaleProperty)propertyGroup.getByRowID(rowID).get(0));
	
				//Update the scale's state, including information regarding the
				//variable's current threshold values
				scale.setProperty(variablesTable, rowID, property, meterable);
			}
		}
	}


	@Override
	public void setPropertySheet(@NotNull AbstractPropertySheet propertySheet) {
		//we need to set the meter visible for designtime support.
		propertySheet.setVisible(java.beans.Beans.isDesignTime());
		super.setPropertySheet(propertySheet);
	}

	@Override protected void  configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {

		//Must have a device variable group and a default selection set prior to execution
		if(deviceVariableGroup == null || defaultSelections.isEmpty())
		return;

		variablesGroupMeter = (VariablesGroupMeter) getPropertySheet();
		// Grid panel 0 of the sheet holds the variable rows.
		pgp = variablesGroupMeter.getPGP(0);

		pgp.defineColumns(new DeviceOverviewColDefs());

		//Setup row selection event handler
		rowModel = pgp.getRowModel();

		// Row selections reach handleGridCellSelectionEvent through this listener.
		rowModel.addGridCellSelectListener(this);

		//Get table data.
		addQuery(new DeviceOverviewQuery(), pgp);

	}

	void addDefaultSelections(DeviceVariableKey... defaultSelections) {
		for (DeviceVariableKey defaultSelection : defaultSelections) {
			this.defaultSelections.add(defaultSelection.getKey());
		}
		tryToFireQueries(false, "VariablesGroupMeterController.addDefaultSelections");
	}

	private boolean isMeterable(int rowID) {
		// The displaymeter cell is read as an SQL boolean; it gates both the scale and the row
		// icon.
		return SqlTools.sqlBool(variablesTable.getCell(rowID, Col.displaymeter));
	}

	static class DeviceOverviewColDefs extends GridColumnDefinitions {
		DeviceOverviewColDefs() {
			// Column 0 takes all spare width; column 1 is auto-sized to the value text.
			addColumn(i18n.PROPERTY, 1, 1.0); // weight is non-zero
			addColumn(i18n.VALUE,    1, 0.0); // weight is zero (auto-size column to fit)
			addInvisibleColumn(i18n.UNKNOWN); // field 2 of each ScaleProperty, the unknown flag

		}
	}

	private class DeviceOverviewQuery extends PropertiesQuery<Col, VariablesTable> {

		DeviceOverviewQuery() {
			super(pgp, variablesTable, VariablesGroupMeterController.this);
			addTable(variableEnumsTable);
		}

		protected @NotNull SqlStatement<Col, VariablesTable> createRowIdSqlStatement() {
			// The working table is refreshed from the query's group before the statement is built.
			variablesTable = group.getTable();
			// Keeps rows of the selected device whose grouplabel equals the group's localized
			// label and whose displaytext is true.
			return super.createRowIdSqlStatement()
				.where(Col.deviceid).isEqualTo(String.valueOf(getSelectedDeviceID()))
				.and(Col.grouplabel).isEqualTo(deviceVariableGroup.i18n().getUserString())
				.and(Col.displaytext).isEqualTo(SqlTools.sqlTrue());
		}

		protected void createAndAddProperties(PropertyGroup<Col, VariablesTable> group, int... sortedRowIds) {


			// Stored for the selection handler and the editor factory, which map row numbers to
			// row IDs through it.
			propertyGroup = group;

			// Label cells in column 0 are built by ScaleLabelEditorFactory so that meterable rows
			// get a scale icon.
			rowModel.getCellFactory().putCustomEditorFactory(0, new ScaleLabelEditorFactory());		

			List<Integer> sorted = GenericTypeFactory.newAL(sortedRowIds);
			List<VariablesGroupMeterKey> variablesGroupMeterKeys = new ArrayList<>();

			//Build a key for each variable of the current device
			for(int i=0; i < sorted.size(); i++) {
				// Each key is filled from the variables table; new Integer throws
				// NumberFormatException if a numeric cell such as quickstatus or linenum is not a
				// number.
				int variableId = sorted.get(i);
				//Create a new key part
				VariablesGroupMeterKey meterKey = new VariablesGroupMeterKey(variableId, isMeterable(variableId), 
				new Integer(variablesTable.getCell(variableId, Col.quickstatus)),
				new Integer(variablesTable.getCell(variableId, Col.linenum)));

				meterKey.setSuffix(variablesTable.getCell(variableId, Col.suffix));
				meterKey.setGroupid(new Integer(variablesTable.getCell(variableId, Col.groupid)));
				meterKey.setKey(new Integer(variablesTable.getCell(variableId, Col.key)));
				meterKey.setValue(variablesTable.getCell(variableId, Col.value));
				meterKey.setDisplayValue(variablesTable.getCell(variableId, Col.displayvalue));
				meterKey.setState(new Integer(variablesTable.getCell(variableId, Col.state)));
				// Any unknown cell other than "0" marks the key unknown; for example "1" gives
				// true.
				meterKey.setUnknown(!"0".equals(variablesTable.getCell(variableId, Col.unknown)));

				variablesGroupMeterKeys.add(meterKey);			
			}

			//Sort the list.
			Collections.sort(variablesGroupMeterKeys, new VariablesGroupMeterSort());

			//Publish the output variables (group 9)
			if(!variablesGroupMeterKeys.isEmpty() && variablesGroupMeterKeys.get(0).getGroupid() == 9) {
				appController.setOutputVariables(variablesGroupMeterKeys);
				// The power flow read the list on the node select, before this query ran.
				DeviceOverview overview = (DeviceOverview) SwingUtilities.getAncestorOfClass(DeviceOverview.class, pgp);
				// With no DeviceOverview ancestor the list is still published, but no panel is
				// refreshed.
				if (overview != null)
					overview.getPowerFlowPanel().showOutputVariables();
			}
			// Cleared first so IDs from an earlier device or query do not hide icons or sway
			// default selection.
			invalidMeterables.clear();

			// add at most MAX_ENTRIES properties
			for ( int i = 0 ; group.getRowCount() < MAX_ENTRIES && i < variablesGroupMeterKeys.size() ; i++ ) {
				int variableID = variablesGroupMeterKeys.get(i).getId();

				if ( isMeterable(variableID)) {
					// Only meterable variables are checked; a non-meterable one is never recorded
					// as invalid.
					if ( null == LinearScale.getThresholds(variablesTable, variableID, false)) {
						invalidMeterables.add(variableID);
					} 
				} 

				// The three fields label, value and unknown line up with the two visible columns
				// and the hidden unknown column.
				ScaleProperty property = new ScaleProperty(pgp, variablesTable, Col.label, Col.value, Col.unknown, variableID);
				group.addProperty(property, variableID);


			}

		}

		@Override
		protected void onGridPopulated() {


			//Single line controller -- hide the VariablesGroupMeter tablepanel when 
			//we have no results.
			boolean visible = Beans.isDesignTime() || !pgp.isEmpty(); 

			// setVisible is called only on a change, and it also toggles the parent container.
			if (visible != variablesGroupMeter.isVisible())
				variablesGroupMeter.setVisible(visible);


			//Select the default item in the grid.
			if (visible){
				doDefaultSelect(group);
			}
		}

		private void doDefaultSelect(PropertyGroup<?, ?> group) {
			//Ensure that we are deselected
			rowModel.clearSelections();

			// Looks up default candidates: IDs whose key is in defaultSelections, on the selected
			// device, meterable, and in this group's engine value.
			int[] variableIDs = variablesTable.sql()
				.select(Col.id)
				.where(Col.key).isEqualToOneOf(defaultSelections)
				.and(Col.deviceid).isEqualTo(String.valueOf(getSelectedDeviceID()))
				.and(Col.displaymeter).isEqualTo(SqlTools.sqlTrue())
				.and(Col.groupid).isEqualTo(deviceVariableGroup.getEngineValue())
				.executeQuery()
				.getIntegerResults(false); 

			//If we have nothing to select - log a warning and continue.
			if(variableIDs.length == 0) {
				log.warn(null, "Found no default selection for the '%s' group in %s", deviceVariableGroup, defaultSelections);
			} else {					
				//Iterate them and add to a good/bad queue
				LinkedList<Integer> good = GenericTypeFactory.newLL();
				LinkedList<Integer> bad = GenericTypeFactory.newLL();
				for(int variableID: variableIDs) {
					// A null row number means the variable was not added to the grid, for example
					// because it fell beyond MAX_ENTRIES.
					Integer rowNumber = group.getRowNumber(variableID);
					if(rowNumber != null)
						if(invalidMeterables.contains(variableID))
							bad.addLast(rowNumber);
						else
							good.addLast(rowNumber);

				}

				//Prefer a row with valid thresholds.
				if(!good.isEmpty() || !bad.isEmpty()) {
					// Good rows win; for example, with good empty and bad holding row 3, row 3 is
					// selected.
					Integer rowNumber = good.isEmpty()? bad.get(0):good.get(0);
					rowModel.setRowSelected(rowNumber, true);
					//Simulate a row selection event.
					GridCell<?> cell = rowModel.get(rowNumber, 0);
					// The handler is called directly with a one-row set so that the scale is
					// updated for the chosen row.
					HashSet<Integer> set = new HashSet<>(Arrays.asList(rowNumber));
					GridCellSelectionEvent event = new GridCellSelectionEvent(cell, set); 
					handleGridCellSelectionEvent(event);
				}
			}

			//If nothing is selected, select the first row.
			if(rowModel.getSelectedRows().size() == 0) {
				rowModel.setRowSelected(0, true);
				GridCell<?> cell = rowModel.get(0, 0);
				HashSet<Integer> set = new HashSet<>(Arrays.asList(0));
				GridCellSelectionEvent event = new GridCellSelectionEvent(cell, set);
				handleGridCellSelectionEvent(event);

			}
		}

		
		class QuickStatusSort implements Comparator<Integer> {
			/**
			 * Orders by quickstatus ascending, then non-meterable before meterable because false
			 * sorts before true, then by label using the locale's collator.
			 */
			public int compare(Integer rowId1, Integer rowId2) {
				Integer qs1 = variablesTable.getIntCell(rowId1, Col.quickstatus);
				Integer qs2 = variablesTable.getIntCell(rowId2, Col.quickstatus);
				int result = qs1.compareTo(qs2);
				if (result != 0) return result;

				Boolean meterable1 = isMeterable(rowId1);
				Boolean meterable2 = isMeterable(rowId2);
				result = meterable1.compareTo(meterable2);
				if (result != 0) return result;

				return collator.compare(variablesTable.getCell(rowId1, Col.label), variablesTable.getCell(rowId2, Col.label));
			}
			
		}




	}



	//Draw a scalemeter for this label if it's meterable
	class ScaleLabelEditorFactory implements EditorFactory {

		/**
		 * Text sits before the icon, and the icon is drawn at 0.7 of its size.
		 */
		public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
			GridCellLabel cell = new GridCellLabel(property, fieldNumber, zootStyle);
			cell.setHorizontalTextPosition(SwingConstants.LEADING); // text before icon
			cell.setIconScaling(0.7f);

			int rowID = propertyGroup.getRowID(rowNumber);
			// The mini scale icon appears only on meterable rows whose thresholds were found in
			// the last query.
			if (!invalidMeterables.contains(rowID) && isMeterable(rowID))
				cell.setDefaultImage(ImageName.MiniScale);

			return cell;
		}	
	}

}

package com.renvirel.paconsole2.view.panels.palhome.overview;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.edt.VariablesTable.Col;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.SimpleProperty;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Property implementation that supports linear scale gridcells.
 *
 */
public class ScaleProperty extends SimpleProperty {

	private final Map<Col, Integer> fieldNumbers = GenericTypeFactory.newHM(8);
	private final Map<Integer, Col> colNames = GenericTypeFactory.newHM(8);
	private final VariablesTable variablesTable;
	private final int primaryRowID; // this ScaleProperty represents 
	                                // exactly one row in the variables table


	/**
	 * To be used when a linear scale is desired.
	 *
	 * @param parentPanel
	 * @param variablesTable
	 * @param primaryRowID
	 */
	public ScaleProperty(TlPanel parentPanel, VariablesTable variablesTable, int primaryRowID) {
		this.variablesTable = variablesTable;
		this.primaryRowID = primaryRowID;

		// use two columns... each having a sequential field number...
		addSimpleField(""); // empty leading cell
		addField(Col.displayvalue);

		// Subscribed last, so fieldNumbers is complete before any callback reads it.
		parentPanel.subscribe(variablesTable.getTableName(), new MySubscriber());

	}
	
	/**
	 * To be used when a linear scale is not desired.
	 * @param parentPanel
	 * @param variablesTable
	 * @param primaryRowID
	 */
	public ScaleProperty(TlPanel parentPanel, 
		VariablesTable variablesTable,
		Col shortlabel,
		Col value,
		Col unknown, 
		int primaryRowID	){
			this.variablesTable = variablesTable;
			this.primaryRowID = primaryRowID;

			// use three columns... each having a sequential field number...
			addField(shortlabel);
			addField(value); 
			addField(unknown);

			parentPanel.subscribe(variablesTable.getTableName(), new MySubscriber());
	}
	@Override
	public @NotNull CellDataType getDataType(int fieldNumber) {
		return variablesTable.getDataType(primaryRowID, colNames.get(fieldNumber));
	}

	@Override
	public EnumFactory<?> getValueChoices(int fieldNumber, boolean allValues) {
		Col colName = colNames.get(fieldNumber);
		// Null for field numbers not added through addField.
		if ( colName != null) 
			return variablesTable.getEnumValues(colName, primaryRowID);	
		return null;
	}

	private void addField(Col colName) {
		// The field takes the number addSimpleField gives it next, so it counts on after any
		// simple fields already added, e.g. label 0, value 1, unknown 2; both maps stay inverse
		// to each other.
		int fieldNumber = getFieldCount();
		fieldNumbers.put(colName, fieldNumber);
		colNames.put(fieldNumber, colName);
		addSimpleField(variablesTable.getCell(primaryRowID, colName));
	}

	class MySubscriber extends VariablesTable.Subscriber {

		@Override
		public void acceptNewTableData() {
			acceptRowUpdate(fieldNumbers.keySet(), primaryRowID);
		}

		@Override
		public void acceptRowUpdate(Set<Col> colNames, int rowID) {
			// The lookup uses the selected device and the updated row's key, and runs before the
			// primary-row check.
			List<String> results = deviceVariableQuery(variablesTable.getCell(rowID, Col.key));
			if (rowID == primaryRowID) {
				List<Integer> changed = GenericTypeFactory.newAL(fieldNumbers.size());
				for (Col colName : colNames) {
					Integer fieldNumber = fieldNumbers.get(colName);
					if (fieldNumber != null) {
						//Check the unknown field and set the property's unknown field appropriately
						//0 - not unknown; 1 - unknown
						setUnknown(!(results.get(5)).equals("0"));

						String cell = variablesTable.getCell(rowID, colName);

						// An unchanged cell is skipped only while the property is known, so
						// unknown fields are always pushed again.
						if(cell.equals(getCurrentValue(fieldNumber)) && !isUnknown())
							continue;
						changed.add(fieldNumber);
						updateEngineValue(cell, fieldNumber);
					}
				}
				// Fired once per update with every changed field number; the list may be empty.
				fireEngineValueChangeEvents(changed);
			}
		}

		@Override
		public void acceptRowAdd(int rowID, boolean reset) {
			// Only acts when rowID is primaryRowID; other added rows are ignored.
			acceptRowUpdate(fieldNumbers.keySet(), rowID);
		}

	}

	private List<String> deviceVariableQuery(String key) {
		assert variablesTable != null;
		return variablesTable.sql()
			.select(Col.displayvalue, Col.state, Col.suffix, Col.id, Col.displaytext, Col.unknown)
			.where(Col.deviceid).isEqualTo(AppController.get().getSelectedDeviceId())
			.and(Col.key).isEqualTo(key)				
			.executeQuery()
			.getResults();
	}

	/**
	 * Reports "Unknown" as the current value and writes the outgoing value unchanged into
	 * Col.value of its row, always returning true.
	 */
	private class UnknownWriteFilter extends Filter<Col, VariablesTable> {

		private final Integer rowID;

		public UnknownWriteFilter(Integer rowID){
			this.rowID = rowID;
		}


		public @NotNull String getCurrentEngineValue() {
			return "Unknown";
		}

		public @NotNull String getOutgoingEngineValue(String rawValue) {
			return rawValue;
		}

		public boolean writeEngineValues(String outgoingEngineValue) {
			variablesTable.setCell(rowID, Col.value, outgoingEngineValue);
			return true;
		}	
	}

}

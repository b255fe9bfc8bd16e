/*
 * Writes a TableRowProperty's edits to the engine in two passes. detectChanges compares each
 * eligible field's current value with its initial value, converts changed or tentative fields to
 * engine form and groups them by table; sendChanges then sends them out. Tentative fields are set
 * straight into their table and their row IDs are collected per table name for commitRow, while
 * other fields are gathered into one Row per table and sent with updateRow. The three maps are
 * shared state that is cleared at the start of each detection pass, so detection must come before
 * sending.
 */
package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.panels.preferences.security.users.LocalUserProperty;

import java.text.Collator;
import java.util.Map;
import java.util.Set;

/**
 * Handles the process of writing all changes to a TableRowProperty to the engine. 
 *
 */
class ChangeWriter<C extends Enum<C>, T extends EngineDataTable<C, T>> {
	private final TableRowProperty<C, T> property;
	private final Map<T,Row<C>> bufferedChanges;
	private final Map<TableName,T> tables;
	private final Map<TableName,Set<Integer>> tentativeRows;
	/**
	 * Changes are compared with the default locale's Collator rather than String.equals, so
	 * strings the collator treats as equal count as unchanged.
	 */
	private final Collator collator = Collator.getInstance();
	
	ChangeWriter(TableRowProperty<C, T> property) {
		this.property = property;
		// Each map is pre-sized to the property's field count.
		bufferedChanges = GenericTypeFactory.newHM(property.getFieldCount());
		tables = GenericTypeFactory.newHM(property.getFieldCount());
		tentativeRows = GenericTypeFactory.newHM(property.getFieldCount());
	}

	void writeChanges() {
		detectChanges();
		sendChanges();
	}
	
	/*
	 * Find all modified fields and buffer them. The new value of each 
	 * modified field also becomes its initial value.
	 */
	private void detectChanges() {
		// Clearing here stops a previous write's rows from being sent again.
		bufferedChanges.clear();
		tables.clear();
		tentativeRows.clear();
		for (int fieldNumber = 0; fieldNumber < property.getFieldCount(); ++fieldNumber) {
			Object asObject = property;
			// field 7 of a local user property is checked even when not editable
			if ( property.isUserEditable(fieldNumber) || property.isInitializable(fieldNumber) ||
					(((asObject instanceof LocalUserProperty) && (fieldNumber == 7)))    ) {
				String initialValue = property.getInitialValue(fieldNumber);
				String newValue = property.getCurrentValue(fieldNumber);
				String outgoingValue = newValue;
				// A tentative field is written even if its value has not changed.
				if ( property.isTentative(fieldNumber) ||
					 !collator.equals(initialValue, outgoingValue)  ) {
					Filter<?,?> filter = property.getFilter(fieldNumber);
					boolean writtenByFilter = false;
					if (filter != null) {
						// The filter converts the value first. If writeEngineValues returns true,
						// the filter has written the value itself and nothing is buffered.
						outgoingValue = filter.getOutgoingEngineValue(outgoingValue);
						writtenByFilter = filter.writeEngineValues(outgoingValue);
					} else
					{	// convert values that are type dependent
						// Without a filter, the primary table converts the typed value using the
						// field's row ID and column name.
						outgoingValue = property.primaryTable.toEngineValue(
							property.getRowID(fieldNumber),
							property.primaryTable.getColumnName(
								property.getTableColNumber(fieldNumber)),
							newValue);
					}
					// The initial value is reset to the unconverted newValue, not outgoingValue,
					// so later comparisons with the current value stay in display form and find no
					// difference.
					property.resetInitialValue(newValue, fieldNumber);
					if (!writtenByFilter) {
						bufferOneChange(fieldNumber, outgoingValue);
					}
				}
			}
		}
	}

	/*
	 * Tentative fields are written straight to the table and their rows committed 
	 * later; other fields are buffered as row updates.
	 */
	private void bufferOneChange(int fieldNumber, String outgoingValue) {
		T table = property.getTableWithForcedType(fieldNumber);
		// Tables are recorded by name so sendChanges can find the table for each set of tentative
		// row IDs.
		tables.put(table.getTableName(), table);
		int tcn = property.getTableColNumber(fieldNumber);
		int rowID = property.getRowID(fieldNumber);
		if (property.isTentative(fieldNumber)) {
			table.setCell(rowID, table.getColumnName(tcn), outgoingValue);
			Set<Integer> set = tentativeRows.get(table.getTableName());
			if (set == null)
				tentativeRows.put(table.getTableName(), set = GenericTypeFactory.newLHS(1));
			set.add(rowID);
		} else {
			// All non-tentative fields of one table merge into a single Row. For example, two
			// fields in the same table at row 12 produce one Row for row 12 with two columns.
			Row<C> row = bufferedChanges.get(table);
			if (row == null) {
				row = new Row<C>(table.getColCount(), table.getIdCol(), rowID);
				bufferedChanges.put(table, row);
			}
			row.put(table.getColumnName(tcn), outgoingValue);
		}
	}

	private void sendChanges() {
		// One handler array is built and shared by every commit and update in this pass.
		AuxResponseHandler[] responseHandlers = property.getResponseHandlers();
		// Tentative rows are committed before the buffered updates are sent.
		for(Map.Entry<TableName, Set<Integer>> entry : tentativeRows.entrySet()) {
			TableName tableName = entry.getKey();
			for(int rowID : entry.getValue()) {
				// The lookup always finds a table, because bufferOneChange stores the table before
				// it records any row ID for it.
				T table = tables.get(tableName);
				table.commitRow(rowID, responseHandlers);
			}
		}
		for(Map.Entry<T,Row<C>> entry : bufferedChanges.entrySet()) {
			EngineDataTable<C, ?> table = entry.getKey();
			Row<C> row = entry.getValue();
			table.updateRow(row, responseHandlers);
		}
	}

}

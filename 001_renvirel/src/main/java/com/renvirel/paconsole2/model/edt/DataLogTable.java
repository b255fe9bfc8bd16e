/*
 * Holds logged data entries per device, each with a datetime, type, link id, key, label and value.
 * The constructor registers LogObjectType.FACTORY for type, and convertDataType types that column
 * as enumIntegerType, so type cells are treated as integer-coded enums. Like AccountingsTable, the
 * table clears the inherited permanent flag.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.LogObjectType;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class DataLogTable extends DDTable<DataLogTable.Col, DataLogTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, DataLogTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, datetime, type, deviceid, linkid, key, label, value }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	DataLogTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.deviceid is the device column handed to DDTable.
		super(appController, tableName, Col.values(), driver, Col.deviceid);
		// The factory registered for type pairs with the enumIntegerType that convertDataType
		// returns for the same column, so a change to one needs the other.
		enumFactories.put(Col.type, LogObjectType.FACTORY);
		// Assigned after super, so this value replaces what the base constructor left, as in
		// AccountingsTable.
		permanent = false;
	}
	/*****************************************************************************************************************
	 * Methods
	 *****************************************************************************************************************/
	@NotNull
	@Override public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
		// Only type is overridden; datetime and every other column keep the base conversion of
		// their raw description type.
		if (colName == Col.type) {
			return CellDataType.enumIntegerType;
		}
		return super.convertDataType(rowID, colName, rawDataType);
	}
}

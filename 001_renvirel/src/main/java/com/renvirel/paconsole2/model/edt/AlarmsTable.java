/*
 * Holds device-bound alarm rows, with deviceid as the DDTable device column and an empty table
 * marked as acceptable. convertDataType types the two date columns as date-times and acknowledged
 * as an SQL boolean. getAlarmState decodes a row's category into a DeviceState, and the overridden
 * not-in-service hook only logs unexpected statuses.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import org.jetbrains.annotations.NotNull;

public class AlarmsTable extends DDTable<AlarmsTable.Col, AlarmsTable> {
	/**
	 * A single logger shared by all instances and used only by handleRowNotInService.
	 */
	private static final FormattingLogger log = Debug.getLog(AlarmsTable.class);

	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, AlarmsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, acknowledged, category, date, datecleared, description, detail, deviceid, objectkey, time }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	AlarmsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.deviceid is the device column handed to DDTable.
		super(appController, tableName, Col.values(), driver, Col.deviceid);
		// Assigned after super, so an alarm table with no rows is accepted; ActionLinksTable sets
		// the same flag.
		emptyTableOK = true;
	}

	/**
	 * Replaces the inherited hook for this table; the body here only logs and never alters the row
	 * or the table.
	 */
	@Override
	protected void handleRowNotInService(Integer rowID, RowStatus rowStatus) {
		// notInService is the expected status and passes silently; any other RowStatus, or a null
		// one, is logged as a warning with the row id.
		if (rowStatus != RowStatus.notInService)
			log.warn(null, "AlarmsTable.rowStatus = %s for rowID = %d", rowStatus, rowID); // something unexpected happened
	}
	/*****************************************************************************************************************
	 * Accessors
	 *****************************************************************************************************************/
	/**
	 * @param rowID,the alarm
	 * @return, the state represented by this category
	 */
	@NotNull public DeviceState getAlarmState(int rowID) {
		// The category cell holds the engine string for the state, and DeviceState.FACTORY maps it
		// to the enum; the method is declared to return a non-null result.
		String engineString = getCell(rowID, Col.category);
		return DeviceState.FACTORY.fromEngineString(engineString);
	}
	/*****************************************************************************************************************
	 * Methods
	 *****************************************************************************************************************/
	@NotNull
	@Override public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
		// date and datecleared become dateTimeType and acknowledged becomes sqlBooleanType; every
		// other column, category included, keeps the base conversion.
		switch (colName) {
		case date:
		case datecleared:
			return CellDataType.dateTimeType;
		case acknowledged:
			return CellDataType.sqlBooleanType;
		default :
			return super.convertDataType(rowID, colName, rawDataType);
		}
	}
}

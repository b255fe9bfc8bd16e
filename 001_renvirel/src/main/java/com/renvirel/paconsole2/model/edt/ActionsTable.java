/*
 * Holds device-bound action definitions, with deviceid handed to DDTable as the device column.
 * getActionType turns a row's key cell into an ActionType through that type's factory.
 * isInitializable marks key as the only column this table reports as initializable.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class ActionsTable extends DDTable<ActionsTable.Col, ActionsTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, ActionsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, count, datatype, delay, description, deviceid, interval, key, lasttimefired, path, value }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	ActionsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// The extra Col.deviceid argument is the column DDTable takes beyond what the
		// NDDTable-based tables pass, tying each row to a device.
		super(appController, tableName, Col.values(), driver, Col.deviceid);
	}
	/*****************************************************************************************************************
	 * Accessors
	 *****************************************************************************************************************/
	public ActionType getActionType(int rowID) {
		// Reads the raw engine string from the key column; no factory is registered for key in
		// this constructor, so the conversion happens here.
		String key = this.getCell(rowID, Col.key);
		// ActionType.FACTORY maps the engine string to the enum constant for this row.
		return ActionType.FACTORY.fromEngineString(key);
	}
	/*****************************************************************************************************************
	 * Methods
	 *****************************************************************************************************************/
	@Override public boolean isInitializable(Col colName) {
		// Returns true for key alone; every other column, including value and path, reports false.
		return colName == Col.key;
	}
}

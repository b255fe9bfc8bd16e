/*
 * Holds per-device control commands with their datatype, label, value range and availability, as a
 * DDTable tied to devices by deviceid. It adds no typing or factories, so maxvalue, minvalue and
 * available all keep the base conversion of their raw description types.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class ControlCommandsTable extends DDTable<ControlCommandsTable.Col, ControlCommandsTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, ControlCommandsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, controlid, datatype, deviceid, key, label, maxvalue, minvalue, value, available }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	ControlCommandsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Passes all twelve columns, with available last, together with Col.deviceid as the device
		// column DDTable takes.
		super(appController, tableName, Col.values(), driver, Col.deviceid);
	}
}

/*
 * Links actions to device objects, one row per actionid with its deviceid, objectid and
 * actionfilter. It extends BaseActionsTable rather than DDTable or NDDTable, but like the
 * DDTable-based tables here it passes deviceid as its extra constructor column.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.BaseActionsTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class ControlActionsTable extends BaseActionsTable<ControlActionsTable.Col, ControlActionsTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, ControlActionsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, actionfilter, actionid, deviceid, objectid }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	ControlActionsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.deviceid is handed to BaseActionsTable as the column holding each row's device id;
		// nothing else is configured locally.
		super(appController, tableName, Col.values(), driver, Col.deviceid);
	}
}

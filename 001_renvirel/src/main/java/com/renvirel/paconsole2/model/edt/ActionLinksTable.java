/*
 * Holds rows linking an action id to a link id with a value, as a plain NDDTable. Beyond listing
 * its columns, it only declares that an empty table is acceptable.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class ActionLinksTable extends NDDTable<ActionLinksTable.Col, ActionLinksTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, ActionLinksTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, actionid, linkid, value }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	ActionLinksTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.values() gives the base class six columns in order: id, agentid, rowstatus,
		// actionid, linkid and value.
		super(appController, tableName, Col.values(), driver);
		// Assigned after the base constructor runs, so the inherited value is replaced;
		// AlarmsTable sets the same flag, and the other tables here leave it alone.
		emptyTableOK = true;
	}
}

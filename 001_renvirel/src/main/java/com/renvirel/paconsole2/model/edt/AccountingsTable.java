/*
 * Maps the engine's accounting records (time, user, origin and event per row) onto an NDDTable
 * with no custom typing, so every column keeps the base class's conversion. The only local setting
 * is the permanent flag, which this table turns off.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class AccountingsTable extends NDDTable<AccountingsTable.Col, AccountingsTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, AccountingsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, time, user, origin, event }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	AccountingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Passes all seven Col constants in declaration order; the engine's column names are
		// matched against these constant names.
		super(appController, tableName, Col.values(), driver);
		// Assigned after super returns, so it replaces whatever the base constructor left;
		// DataLogTable is the other table here that clears this flag.
		permanent = false;
	}
}

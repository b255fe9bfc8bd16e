/*
 * Stores key and value pairs for the client as rows of a plain NDDTable. It registers no factories
 * and overrides no typing, so key and value keep the base conversion. The nested Subscriber only
 * binds the generic subscriber type to this table.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class ClientBlobsTable extends NDDTable<ClientBlobsTable.Col, ClientBlobsTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, ClientBlobsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, key, value }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	ClientBlobsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Passes the five Col constants in declaration order; the engine's column names are
		// resolved against these constant names.
		super(appController, tableName, Col.values(), driver);
	}
}

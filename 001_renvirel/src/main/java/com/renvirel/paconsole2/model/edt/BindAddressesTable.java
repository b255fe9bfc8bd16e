/*
 * Holds the addresses the engine binds to, one host per row, as a plain NDDTable. Apart from its
 * single host column after id, agentid and rowstatus, it adds nothing, so reads and typing come
 * from the base class.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class BindAddressesTable extends NDDTable<BindAddressesTable.Col, BindAddressesTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, BindAddressesTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, host }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	BindAddressesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.values() supplies four columns; host keeps the base conversion of its raw
		// description type.
		super(appController, tableName, Col.values(), driver);
	}
}

/*
 * Describes the engine's administration rows, which carry a reset-to-factory column and a
 * reset-users column, as a plain NDDTable. It adds no typing, factories or flags, so all behaviour
 * comes from the base class working over these five columns.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class AdministrationTable extends NDDTable<AdministrationTable.Col, AdministrationTable>{
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, AdministrationTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, resettofactory, resetusers }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	AdministrationTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Hands the five Col constants to the base class in declaration order; neither reset
		// column gets a type override, so both keep the base conversion of their raw description
		// type.
		super(appController, tableName, Col.values(), driver);
	}
}

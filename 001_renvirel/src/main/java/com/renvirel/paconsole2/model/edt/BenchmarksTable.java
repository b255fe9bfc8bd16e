/*
 * Defines a plain NDDTable with three generic columns, column1 to column3, after the fixed id,
 * agentid and rowstatus. It sets no factories, flags or type overrides, so the base class handles
 * all of its behaviour.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class BenchmarksTable extends NDDTable<BenchmarksTable.Col, BenchmarksTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, BenchmarksTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col {
		/**
		 * The first three constants match the leading columns that every table here declares; the
		 * remaining three are resolved by name like any other column.
		 */
		id, agentid, rowstatus, column1, column2, column3
	}

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	BenchmarksTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Passes the six columns to the base class, with each raw description type left to the
		// base conversion.
		super(appController, tableName, Col.values(), driver);
	}
}

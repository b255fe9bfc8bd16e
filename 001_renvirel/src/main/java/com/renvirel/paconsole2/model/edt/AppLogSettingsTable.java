/*
 * Holds the application log settings row, where console, file and system each carry a LogSeverity
 * level and maxsize is left to the base typing. The constructor registers LogSeverity.FACTORY for
 * the three severity columns, and convertDataType types exactly those three as enumStringType. The
 * two lists cover the same columns and are kept in step.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.LogSeverity;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class AppLogSettingsTable extends NDDTable<AppLogSettingsTable.Col, AppLogSettingsTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, AppLogSettingsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, console, file, maxsize, system }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	AppLogSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.values() passes id, agentid, rowstatus, console, file, maxsize and system in that
		// order.
		super(appController, tableName, Col.values(), driver);
		// Each of the three severity columns gets the same factory; a new severity column needs an
		// entry here and a matching case in convertDataType.
		enumFactories.put(Col.console, LogSeverity.FACTORY);
		enumFactories.put(Col.file, LogSeverity.FACTORY);
		enumFactories.put(Col.system, LogSeverity.FACTORY);
	}
	/*****************************************************************************************************************
	 * Methods
	 *****************************************************************************************************************/
	@NotNull
	@Override public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
		// These severity cells are typed as string-coded enums, unlike AaaSettingsTable's schemes,
		// which use enumIntegerType; maxsize and the fixed columns fall through to the base
		// conversion.
		switch (colName) {
		case console:
		case file:
		case system:
			return CellDataType.enumStringType;
		default :
			return super.convertDataType(rowID, colName, rawDataType);
		}
	}
}

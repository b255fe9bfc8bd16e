/*
 * Exposes the engine's AAA settings rows through the shared NDDTable machinery, adding only column
 * typing for the two scheme columns. The constructor registers AaaScheme.FACTORY for both scheme
 * columns, and convertDataType reports the same two columns as enumIntegerType, so together they
 * let the base class treat these cells as integer-coded enums. Every other column keeps the type
 * the base class derives.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.AaaScheme;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class AaaSettingsTable extends NDDTable<AaaSettingsTable.Col, AaaSettingsTable> {

	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, AaaSettingsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, authorizationscheme, accountingscheme }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	AaaSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.values() hands the base class every column in declaration order; engine column names
		// are resolved against these constant names, as Description does through getColumnName.
		super(appController, tableName, Col.values(), driver);
		// Both scheme columns share one factory; this registration and the enumIntegerType case in
		// convertDataType are kept in step, column for column.
		enumFactories.put(Col.authorizationscheme, AaaScheme.FACTORY);
		enumFactories.put(Col.accountingscheme, AaaScheme.FACTORY);
	}
	/*****************************************************************************************************************
	 * Accessors
	 *****************************************************************************************************************/
	@NotNull
	@Override protected CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
		// rowID is not consulted for the scheme columns; any other column, including id, agentid
		// and rowstatus, falls through to the base conversion with its raw type passed unchanged.
		switch (colName) {
		case authorizationscheme :
		case accountingscheme :
			return CellDataType.enumIntegerType;
		default :
			return super.convertDataType(rowID, colName, rawDataType);
		}
	}
}

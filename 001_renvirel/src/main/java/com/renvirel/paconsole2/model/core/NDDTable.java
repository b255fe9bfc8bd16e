/*
 * Adds no behaviour of its own: the protected constructor just forwards the controller, table
 * name, column constants and SQL driver to EngineDataTable.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;

import org.jetbrains.annotations.NotNull;

/**
 * Implements a non-device-dependent table.
 */    
public class NDDTable<C extends Enum<C>, T extends EngineDataTable<C, T>> extends EngineDataTable<C, T>
{

	protected NDDTable(@NotNull AppController appController,
			@NotNull TableName tableName,
			@NotNull C[] colNames,
			@NotNull SqlDriver driver)
	{
		super(appController, tableName, colNames, driver);
	}

}

/*
 * Device-linked data table for action tables that treats the engine column named key as ignored;
 * every other behaviour comes from DDTable.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;

import org.jetbrains.annotations.NotNull;

public class BaseActionsTable<C extends Enum<C>, T extends EngineDataTable<C, T>> extends DDTable<C, T> {

    private static final String KEY = "key";

    protected BaseActionsTable(@NotNull final AppController appController, @NotNull final TableName tableName, @NotNull final C[] colNames, @NotNull final SqlDriver driver, @NotNull final C deviceIdCol) {
        super(appController, tableName, colNames, driver, deviceIdCol);
    }

    @Override
    public boolean isIgnoredColName(final String engineValue) {
        return KEY.equals(engineValue);
    }
}

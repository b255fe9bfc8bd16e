/*
 * Declares the shutdownsettings table's seven columns and builds it through NDDTable with no
 * overrides. Its constructor leaves emptyTableOK at its inherited value, unlike SchedulesDataTable
 * and SmtpContactsTable.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class ShutdownSettingsTable extends NDDTable<ShutdownSettingsTable.Col, ShutdownSettingsTable>  {

    public enum Col {
        id, agentid, rowstatus,
        hibernationenabled, hibernationsupported, secsbeforeshutdown, shutdownrequired
    }

    ShutdownSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    /**
     * Fixes the generic parameters so listeners can subscribe to this table type.
     */
    public static class Subscriber extends TableSubscriber<Col, ShutdownSettingsTable> {
    }
}

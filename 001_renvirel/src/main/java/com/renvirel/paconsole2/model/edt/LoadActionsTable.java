package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.BaseActionsTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class LoadActionsTable extends BaseActionsTable<LoadActionsTable.Col, LoadActionsTable> {

    LoadActionsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        // As in EventActionsTable, the deviceid placeholder is handed to BaseActionsTable, so it
        // must stay in Col.
        super(appController, tableName, Col.values(), driver, LoadActionsTable.Col.deviceid);
        // Sets the inherited emptyTableOK flag, as HttpContactsTable and LoadGroupActionsTable
        // also do.
        emptyTableOK = true;
    }

    /**
     * Similar to EventActions table, but without the EventActionClearID column.
     * See documentation of EventActions table for more info.
     */
    public enum Col {
        id,
        agentid,
        rowstatus,
        actionfilter,
        actionid,
        deviceid,  // this is a placeholder for the objectid column.
        objectid,
    }

    public static class Subscriber extends TableSubscriber<Col, LoadActionsTable> { }
}

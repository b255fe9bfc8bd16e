/*
 * Models the main load actions table as a DDTable whose device column, deviceid, is passed to the
 * base class by the constructor. An empty table is allowed, and the empty Subscriber subclass only
 * binds the generic types for listeners.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class MainLoadActionsTable extends DDTable<MainLoadActionsTable.Col, MainLoadActionsTable> {

    public enum Col {
        id, agentid, rowstatus, key, deviceid, objectid, actionid, actionfilter
    };
    public static class Subscriber extends TableSubscriber<Col, MainLoadActionsTable> {};

    MainLoadActionsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver, Col.deviceid);
        emptyTableOK = true;
    }

}

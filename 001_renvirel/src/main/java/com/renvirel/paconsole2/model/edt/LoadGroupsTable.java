/*
 * Models the load groups table as a DeviceLoadTable keyed by the Col enum, with an empty
 * Subscriber subclass that only binds the generic types for listeners. The constructor passes the
 * deviceid, execute and state columns to the base class, allows an empty table, and registers the
 * LoadState factory for the state column.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.LoadState;
import com.renvirel.paconsole2.model.core.DeviceLoadTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

public class LoadGroupsTable extends DeviceLoadTable<LoadGroupsTable.Col, LoadGroupsTable> {

    public enum Col {
        id, agentid, rowstatus, description, deviceid,
        execute, key, name, state;
    };

    public static class Subscriber extends TableSubscriber<Col, LoadGroupsTable> {
    }

    ;

    LoadGroupsTable(TableName tableName, SqlDriver driver, AppController appController) {
        super(appController, tableName, Col.values(), driver, Col.deviceid, Col.execute, Col.state);
        emptyTableOK = true;
        enumFactories.put(Col.state, LoadState.FACTORY);
    }

}

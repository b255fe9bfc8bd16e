/*
 * Models the main loads table as a DeviceLoadTable, with isControllable reading a row's
 * controllable cell as a boolean.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.DeviceLoadTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class MainLoadsTable extends DeviceLoadTable<MainLoadsTable.Col, MainLoadsTable> {

    public enum Col {
        id, agentid, rowstatus, controllable, deviceid,
        execute, key, state;
    };
    public static class Subscriber extends TableSubscriber<Col, MainLoadsTable> {};

    MainLoadsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        // Passes the same device, execute, state and controllable columns as LoadsTable, but null
        // where LoadsTable passes its realm column, since this table's Col has no realm.
        super(appController, tableName, Col.values(), driver, Col.deviceid, Col.execute, Col.state, Col.controllable, null);
    }

    public boolean isControllable(int loadID) {
        return getBoolCell(loadID, Col.controllable);
    }

}

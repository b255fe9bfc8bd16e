/*
 * Declares the variableenums table, which extends DDTable rather than NDDTable, and passes
 * deviceid to its constructor as the extra column argument.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class VariableEnumsTable extends DDTable<VariableEnumsTable.Col, VariableEnumsTable> {

    public enum Col {
        id, agentid, rowstatus,
        deviceid, enabled, key, value, displayvalue
    }

    VariableEnumsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        // deviceid is the extra argument that DDTable's constructor takes; SchedulesTable supplies
        // the same column.
        super(appController, tableName, Col.values(), driver, Col.deviceid);
    }

    public static class Subscriber extends TableSubscriber<Col, VariableEnumsTable> {
    }
}

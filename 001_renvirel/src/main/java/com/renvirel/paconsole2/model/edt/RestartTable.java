/*
 * Models the restart table, whose restartrequired and restartengine columns sit alongside the
 * standard id, agentid and rowstatus. No behavior is overridden, so everything else comes from
 * NDDTable.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class RestartTable extends NDDTable<RestartTable.Col, RestartTable> {

    public enum Col {
        id, agentid, rowstatus,
        restartrequired, restartengine
    }
    ;

    public static class Subscriber extends TableSubscriber<Col, RestartTable> {
    }

    ;

    RestartTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

}

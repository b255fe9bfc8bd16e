/*
 * Declares the column set for rows that carry a key, an event id, an object type and id, an
 * operator, a value, a conjunction and a sort order. It hands deviceid to the superclass as its
 * device column and adds no behaviour of its own.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class EventVariablesTable extends DDTable<EventVariablesTable.Col, EventVariablesTable> {

    EventVariablesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver, EventVariablesTable.Col.deviceid);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        key,
        deviceid,
        eventid,
        objecttype,
        objectid,
        operator,
        value,
        conjunction,
        sortorder,
    }

    public static class Subscriber extends TableSubscriber<Col, EventVariablesTable> { }
}

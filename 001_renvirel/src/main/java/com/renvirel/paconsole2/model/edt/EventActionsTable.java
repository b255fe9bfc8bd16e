package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.BaseActionsTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Element of an Event.  Event Actions specify what commands to send to what Loads when the Event occurs.
 * <p>
 * In short: An Action defines a Command (i.e. "isolate"), and a set of Loads (addressed by deviceid) that will receive that command.
 */
public class EventActionsTable extends BaseActionsTable<EventActionsTable.Col, EventActionsTable> {

    /**
     * The deviceid placeholder is handed to the base class, so it must stay in Col even though SQL
     * has no such column.
     */
    EventActionsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver, EventActionsTable.Col.deviceid);
    }

    /**
     * All of the columns of the EventActions table.
     * The deviceid column is a placeholder that does not exist in the SQL database.  In the TripLink database there are a variable number
     * of loads listed (loadid_1, loadid_2, ...) to match the variable number of loads in the [objectid] column.  The deviceid column is here
     * as a convenience - so models can programmatically iterate thru the variable number of loads in the database.
     */
    public enum Col {
        id,
        agentid,
        rowstatus,
        /**
         * actionclearid is the column this table has and LoadActionsTable lacks.
         */
        actionclearid,
        actionfilter,
        actionid,
        deviceid,        // this is a placeholder column - does not exist in SQL.  It is here to represent a list of Loads in the objectid column.
        objectid,
    }

    public static class Subscriber extends TableSubscriber<Col, EventActionsTable> { }
}

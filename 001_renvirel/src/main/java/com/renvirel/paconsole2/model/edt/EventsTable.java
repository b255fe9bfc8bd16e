/*
 * Declares the columns of a device-linked event table and decodes the category column through the
 * DeviceState factory, reporting it as enumIntegerType. It also replaces the inherited
 * not-in-service handling with an empty method. The deviceid column is the one passed to the
 * superclass constructor.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class EventsTable extends DDTable<EventsTable.Col, EventsTable> {

    EventsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver, EventsTable.Col.deviceid);
        // category holds DeviceState values, the same enum that the DevicesTable state column
        // decodes.
        enumFactories.put(Col.category, DeviceState.FACTORY);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        category,
        deviceid,
        displayable,
        key,
        labelclr,
        labelset,
        response,
        shortlabel,
        state,
        userevent,
    }

    /**
     * The body is empty, so this class does nothing when a row is reported as not in service.
     */
    @Override
    protected void handleRowNotInService(Integer rowID, RowStatus rowStatus) {
    }

    @NotNull @Override
    public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // Only category is overridden here. state and response keep the type the superclass
        // derives.
        if (colName == Col.category) {
            return CellDataType.enumIntegerType;
        }
        else {
            return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, EventsTable> { }
}

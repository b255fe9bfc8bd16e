package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.LogObjectType;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Contains Events that occurred on devices.  The Event log is one place to diagnose transient problems
 * that might be hard to isolate just by looking at the current state of the UPS.
 * <p>
 * In short: the EventLog records Events that usually came from individual devices (i.e. a Battery failure in a Rhino device), but
 * sometimes from the PowerAlert system as a whole (i.e. disk space getting low).  The events are recorded as strings, but the code
 * in this project may interpret them as Enum Constants.
 */
public class EventLogTable extends DDTable<EventLogTable.Col, EventLogTable> {

    EventLogTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        // deviceid, the ID of the event originator, is passed to DDTable as this table's device
        // column.
        super(appController, tableName, Col.values(), driver, EventLogTable.Col.deviceid);
        // type and category are the same two columns that convertDataType reports as
        // enumIntegerType; change both places together.
        enumFactories.put(Col.type,     LogObjectType.FACTORY);
        // category always uses DeviceState values, matching the column note that Device events
        // store DeviceState values here.
        enumFactories.put(Col.category, DeviceState.FACTORY);
        // Clears the inherited permanent flag for this table.
        permanent = false;
    }

    /**
     * All the columns of the EventLog table.
     */
    public enum Col {
        id,
        agentid,
        rowstatus,
        datetime,    // Date and time that the Event occurred
        type,        // Type of object this event happened to.  See LogObjectType class for list of values.
        deviceid,    // ID of event originator
        linkid,      // ID of network (or none if it was a local event)
        key,         // globally unique string - a summary of event.  i.e. eaton.load.alarm
        category,    // if type = Device, this column will be one of the values defined in the DeviceState class
        description, // human-readable text
    }

    @NotNull @Override
    public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // The mapping ignores rowID, so category is read as enumIntegerType on every row,
        // including rows whose type is not Device.
        switch (colName) {
            case type:
            case category:
                return CellDataType.enumIntegerType;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, EventLogTable> { }
}

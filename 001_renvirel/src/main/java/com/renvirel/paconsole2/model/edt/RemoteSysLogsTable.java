/*
 * Models the remote syslog destinations table. The constructor registers factories for the
 * severity and facility columns, and convertDataType marks those two columns as enum strings,
 * rowstatus as an enum integer and host as an IP address. Rows that are not in service are ignored
 * by an empty handler.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.Facility;
import com.renvirel.paconsole2.model.constants.LogSeverity;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class RemoteSysLogsTable extends NDDTable<RemoteSysLogsTable.Col, RemoteSysLogsTable> {

    public enum Col {
        id, agentid, rowstatus,
        severity, host, port, facility, applogger, eventlog, datalog
    }
    ;

    public static class Subscriber extends TableSubscriber<Col, RemoteSysLogsTable> {
    }

    ;

    RemoteSysLogsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        enumFactories.put(Col.severity, LogSeverity.FACTORY);
        enumFactories.put(Col.facility, Facility.FACTORY);
    }

    @Override
    public @NotNull
    CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        switch (colName) {
            case rowstatus:
                // rowstatus is the only column here typed as an integer-backed enum, while
                // severity and facility are string-backed.
                return CellDataType.enumIntegerType;
            case severity:
                // severity is decoded with the LogSeverity.FACTORY registered in the constructor,
                // so the factory and this case must change together.
                return CellDataType.enumStringType;
            case facility:
                // facility is held as a string and decoded with the Facility.FACTORY registered
                // in the constructor.
                return CellDataType.enumStringType;
            case host:
                // Only host is retyped as an address; port and the three log columns keep the base
                // conversion.
                return CellDataType._ipaddress;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    @Override
    protected void handleRowNotInService(Integer rowID, RowStatus rowStatus) {}

}

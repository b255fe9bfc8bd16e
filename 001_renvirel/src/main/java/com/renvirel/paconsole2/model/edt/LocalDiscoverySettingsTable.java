/*
 * Models a discovery settings table whose single live row is row 1. That row's discoveryinprogress
 * and execute flags decide whether discovery counts as running, and isDisabled uses the result to
 * lock the row while it runs. convertDataType reports the serial and USB enable columns as SQL
 * booleans.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class LocalDiscoverySettingsTable
        extends NDDTable<LocalDiscoverySettingsTable.Col, LocalDiscoverySettingsTable> {

    public enum Col {
        id, agentid, rowstatus,
        enableserial, enableusb,
        portsexcluded, portsincluded, discoveryinprogress,
        execute
    };
    public static class Subscriber extends TableSubscriber<Col, LocalDiscoverySettingsTable> {};

    LocalDiscoverySettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    @Override
    public @NotNull
    CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        switch (colName) {
            case enableserial:
            case enableusb:
                return CellDataType.sqlBooleanType;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public boolean isDiscoveryRunning() {
        // Only row 1 is read, and either flag counts as running: with discoveryinprogress false
        // and execute true, the method still returns true.
        boolean discoveryinprogress = getBoolCell(1, Col.discoveryinprogress);
        boolean execute = getBoolCell(1, Col.execute);
        return discoveryinprogress || execute;
    }

    @Override
    public boolean isDisabled(int rowID) {
        // Every row other than 1 is always disabled; row 1 is disabled only while
        // isDiscoveryRunning returns true.
        return rowID != 1 || isDiscoveryRunning();
    }
}

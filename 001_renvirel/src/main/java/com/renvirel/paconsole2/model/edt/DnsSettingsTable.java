/*
 * Binds a table whose rows carry one ipaddress column to the shared table base. Its only custom
 * step is giving that column the IP address cell type.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class DnsSettingsTable extends NDDTable<DnsSettingsTable.Col, DnsSettingsTable> {

    DnsSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        ipaddress,
    }

    @NotNull @Override
    protected CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        if (colName == Col.ipaddress) {
            return CellDataType._ipaddress;
        }
        else {
            return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, DnsSettingsTable> { }
}

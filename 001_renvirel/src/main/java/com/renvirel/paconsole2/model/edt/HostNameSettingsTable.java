/*
 * Maps a settings table of host name, domain name, contact and location. The hostname column gets
 * the _ipaddress cell type, and every other column keeps the type the superclass derives.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class HostNameSettingsTable extends NDDTable<HostNameSettingsTable.Col, HostNameSettingsTable> {

    HostNameSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        hostname,
        domainname,
        contact,
        location,
    }

    /**
     * Only hostname is checked. domainname, contact and location, like the key columns, go to the
     * superclass with their raw type.
     */
    @NotNull @Override
    protected CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        if (colName == Col.hostname) {
            return CellDataType._ipaddress;
        }
        else {
            return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, HostNameSettingsTable> { }

}

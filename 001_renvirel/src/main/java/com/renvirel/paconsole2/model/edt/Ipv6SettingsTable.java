/*
 * Maps the IPv6 configuration rows, which have separate dhcpmethod and staticmethod columns, a
 * prefix length, and one address typed as an IP address.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class Ipv6SettingsTable extends NDDTable<Ipv6SettingsTable.Col, Ipv6SettingsTable> {

    Ipv6SettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        // No enum factories are registered, so this class decodes neither method column.
        super(appController, tableName, Col.values(), driver);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        dhcpmethod,
        staticmethod,
        ipv6address,
        prefixlength,
    }

    @NotNull @Override
    protected CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // Only ipv6address is overridden. dhcpmethod, staticmethod and prefixlength keep the type
        // the superclass derives.
        switch (colName) {
            case ipv6address:
                return CellDataType._ipaddress;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, Ipv6SettingsTable> { }
}

/*
 * Maps rows of IPv4 addresses with home, method and subnet mask columns, and gives only
 * ipv4address a special cell type. The constructor is package-private and registers nothing beyond
 * the column list.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class Ipv4AddressesTable extends NDDTable<Ipv4AddressesTable.Col, Ipv4AddressesTable> {

    Ipv4AddressesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        home,
        method,
        ipv4address,
        subnetmask,
    }

    @NotNull @Override
    protected CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // subnetmask is not typed as _ipaddress here, so it keeps whatever type the superclass
        // derives. method has no enum factory, unlike the method column of Ipv4SettingsTable.
        switch (colName) {
            case ipv4address:
                return CellDataType._ipaddress;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, Ipv4AddressesTable> { }
}

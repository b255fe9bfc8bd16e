/*
 * Maps the IPv4 configuration rows. method is decoded through the DhcpMethod factory and reported
 * as a string-coded enum, and the address and gateway columns are typed as IP addresses.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DhcpMethod;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class Ipv4SettingsTable extends NDDTable<Ipv4SettingsTable.Col, Ipv4SettingsTable> {

    Ipv4SettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        // This registration pairs with the method case in convertDataType, which reports this
        // column as enumStringType.
        enumFactories.put(Col.method, DhcpMethod.FACTORY);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        method,
        ipv4address,
        subnetmask,
        gateway,
    }

    @NotNull @Override
    protected CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // ipv4address and gateway share the _ipaddress case. subnetmask is not listed, so its type
        // comes from the superclass.
        switch (colName) {
            case method:
                return CellDataType.enumStringType;
            case ipv4address:
            case gateway:
                return CellDataType._ipaddress;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, Ipv4SettingsTable> { }
}

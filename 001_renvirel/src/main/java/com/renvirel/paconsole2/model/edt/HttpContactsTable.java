/*
 * Holds named HTTP contacts, each with a protocol, address, port, uri, user and password. The
 * protocol column is decoded through HttpProtocolType and reported as a string-coded enum.
 * password and address each get their own cell type.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.HttpProtocolType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class HttpContactsTable extends NDDTable<HttpContactsTable.Col, HttpContactsTable> {

    HttpContactsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        // Sets the inherited emptyTableOK flag, which DevicesTable and the IP tables leave
        // untouched.
        emptyTableOK = true;
        enumFactories.put(Col.protocol, HttpProtocolType.FACTORY);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        name,
        protocol,
        address,
        port,
        uri,
        user,
        password,
    }

    @NotNull @Override
    public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // protocol is reported as enumStringType, whereas DevicesTable reports its enum columns as
        // enumIntegerType. name, port, uri and user fall through unchanged.
        switch (colName) {
            case protocol:
                return CellDataType.enumStringType;
            case password:
                return CellDataType._passwordType;
            case address:
                return CellDataType._ipaddress;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, HttpContactsTable> { }
}

package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.SnmpVersion;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class SnmpContactsTable extends NDDTable<SnmpContactsTable.Col, SnmpContactsTable> {

    public enum Col {
        id, agentid, rowstatus, name, address, port, snmpprotocol, community,
        password, v3authpassword
    }

    SnmpContactsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        emptyTableOK = true;
        // snmpprotocol is decoded with SnmpVersion.FACTORY and typed enumIntegerType in
        // convertDataType; the two go together.
        enumFactories.put(Col.snmpprotocol, SnmpVersion.FACTORY);
    }

    /**
     * Assign specific data types to the protocol, address and password columns
     * @param rowID the rowid of interest
     * @param colName the column header
     * @param rawDataType the guessed data type based on core implementation
     * @return the update data type
     */
    @Override
    public @NotNull CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // Each named column gets a fixed type for every row. rawDataType only matters for id,
        // agentid, rowstatus, name, port and community.
        switch (colName) {
            case snmpprotocol:
                return CellDataType.enumIntegerType;
            // address is typed _ipaddress whatever the core guessed.
            case address:
                return CellDataType._ipaddress;
            case password:
            case v3authpassword:
                /*
                protect passwords by default
                 */
                return CellDataType._passwordType;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, SnmpContactsTable> {
    }
}

/*
 * Models the RADIUS hosts table and overrides two NDDTable hooks: rows reported as not in service
 * are ignored, and the address column is typed as an IP address.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class RadiusHostsTable extends NDDTable<RadiusHostsTable.Col, RadiusHostsTable> {

    public enum Col {
        id, agentid, rowstatus,
        address, priority, sharedsecret, authenticationport, accountingport
    }

    ;

    public static class Subscriber extends TableSubscriber<Col, RadiusHostsTable> {
    }

    ;

    RadiusHostsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    @Override
    protected void handleRowNotInService(Integer rowID, RowStatus rowStatus) {
        // LocalUsersTable warns about unexpected statuses, but this override does nothing for any
        // status, so no row state is logged here.
        return;
    }

    @Override
    protected @NotNull
    CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // Only address is retyped; priority, the shared secret and both ports keep the base
        // conversion.
        if (colName == Col.address)
            return CellDataType._ipaddress;
        return super.convertDataType(rowID, colName, rawDataType);
    }

}

/*
 * Models the local users table and the current user's engine access rights. When a complete table
 * arrives, postProcessCompleteTable sends a facility request carrying the shared EngineFacilities
 * object. It then finds the row whose name matches the command-line user name and parses that
 * row's facilities cell into the same object. getFacilityAccess and resetUserAccess delegate to
 * that object, and getLoadRealms reads the realms cell of the remembered user row.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.controller.sql.message.FacilityReqest;
import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.Facility;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.constants.SnmpVersion;
import com.renvirel.paconsole2.model.core.EngineFacilities;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.misc.CdlRangeParser;

import org.jetbrains.annotations.NotNull;

public class LocalUsersTable extends NDDTable<LocalUsersTable.Col, LocalUsersTable> {

    private static final FormattingLogger log = Debug.getLog(LocalUsersTable.class);

    public enum Col {
        id, agentid, rowstatus,
        expiration, facilities, idletimeout, ipaddress, ipmask, name, password,
        realms, snmpprotocol, v3authpassword
    }
    ;

    public static class Subscriber extends TableSubscriber<Col, LocalUsersTable> {
    }

    ;

    private final EngineFacilities engineFacilities = new EngineFacilities();

    /**
     * Row ID of the command-line user, set by postProcessCompleteTable. It is null until then, or
     * when no row has that name, and getLoadRealms relies on it.
     */
    private Integer userID;

    LocalUsersTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        enumFactories.put(Col.facilities, Facility.FACTORY);
        enumFactories.put(Col.snmpprotocol, SnmpVersion.FACTORY);
    }

    @Override
    protected void postProcessCompleteTable() {
        driver.sendRequest(new FacilityReqest(), engineFacilities);
        String name = appController.getCmdLine().getUserName();
        userID = sql().select(Col.id).where(Col.name).isEqualTo(name).executeQuery().getIntegerResult();
        if (userID == null) {
            // With no matching row, no user facilities are parsed and userID stays null.
            log.error(null, "I have no local users row for '%s'", name);
        } else {
            engineFacilities.parseUser(getCell(userID, Col.facilities));
        }
    }

    @Override
    protected void handleRowNotInService(Integer rowID, RowStatus rowStatus) {
        // notReady and notInService are expected states and pass silently; any other status is
        // logged as a warning with the row ID.
        if (rowStatus != RowStatus.notReady && rowStatus != RowStatus.notInService)
            log.warn(null, "LocalUsersTable.rowStatus = %s for rowID = %d", rowStatus, rowID);
    }

    @Override
    protected @NotNull CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        switch (colName) {
            case ipaddress:
            case ipmask:
                // The address and mask columns both use the IPv6 address type, the two password
                // columns use the password type, and every other column keeps the base conversion.
                return CellDataType._ip6address;
            case password:
            case v3authpassword:
                return CellDataType._passwordType;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    // Public engine access queries

    public Access getFacilityAccess(TableName tableName) {
        return engineFacilities.getFacilityAccess(tableName);
    }

    public void resetUserAccess() {
        engineFacilities.resetUserAccess();
    }

    public CdlRangeParser getLoadRealms() {
        return new CdlRangeParser(getCell(userID,Col.realms));
    }
}

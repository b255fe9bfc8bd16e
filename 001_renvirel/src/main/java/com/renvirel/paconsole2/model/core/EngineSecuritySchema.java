/*
 * Builds a per-table set of permissions from a security result set, and passes facility access and
 * load-realm queries through to the session info taken from the app data model. The constructor
 * walks the flat cell list one row at a time. In each row, the tablename cell picks the table and
 * starts an empty set. Every other column whose cell reads "yes" adds the permission named after
 * that column.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.SessionInfo;
import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.EngineTablePermission;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.misc.CdlRangeParser;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Security schema data parsed from the result set
 * with SELECT * FROM security.
 */
public class EngineSecuritySchema {

    private static final FormattingLogger log = Debug.getLog(EngineSecuritySchema.class);

    /**
     * Keyed by table. If a later row names the same table again, it gets a fresh set that replaces
     * the earlier permissions.
     */
    private final Map<TableName, Set<EngineTablePermission>> permissions = GenericTypeFactory.newEM(TableName.class);
    private final SessionInfo sessionInfo;

    public void resetUserAccess() {
        sessionInfo.resetUserAccess();
    }

    public EngineSecuritySchema(AppDataModel appDataModel, ResponseHandler response) {
        this.sessionInfo = appDataModel.getSessionInfo();

        // Get the column names for this result set
        List<String> colNames = response.getColumnNames();

        // Parse the data the get loaded for this table
        List<String> data = response.getRoData();

        // Define the state as we search through all the
        // table.column cells
        TableName tableName = null;
        // Cells are stored row after row, so the outer index steps one whole row at a time; with 3
        // columns and 6 cells it takes the values 0 and 3.
        for (int i = 0; i < data.size(); i += colNames.size()) {
            for (int j = 0; j < colNames.size(); ++j) {
                String colName = colNames.get(j);
                String datum = data.get(i + j);
                if ("tablename".equals(colName)) {
                    try {
                        tableName = TableName.valueOf(datum);
                        Set<EngineTablePermission> permissionSet = GenericTypeFactory.newES(EngineTablePermission.class);
                        permissions.put(tableName, permissionSet);
                    }
                    catch (IllegalArgumentException e) {
                        // A null table makes the remaining cells of this row be skipped until the
                        // next tablename cell.
                        tableName = null;
                        log.info(null, "Unsupported engine table (%s) in schema", datum);
                    }
                }
                else
                {
                    // Permission cells count toward the table named by the latest tablename cell,
                    // so they must come after it in the row.
                    if (tableName != null) {
                        EngineTablePermission permission = EngineTablePermission.valueOf(colName);
                        if ("yes".equals(datum)) {
                            permissions.get(tableName).add(permission);
                        }
                    }
                }
            }
            log.info(null, "Permissions for %s=%s", tableName, permissions.get(tableName));
        }
    }

    public Access getFacilityAccess(TableName tableName) {
        return sessionInfo.getFacilityAccess(tableName);
    }

    public CdlRangeParser getLoadRealms(){return sessionInfo.getLoadRealms();}
}

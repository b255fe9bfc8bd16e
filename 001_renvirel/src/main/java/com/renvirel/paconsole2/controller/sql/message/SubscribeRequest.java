/*
 * Builds a numbered subscribe request for a table whose query is the table name followed by the
 * word sendthetablecontents, and records the table on the request.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.core.EngineDataTable;

/**
 * Subscribe to updates for a given table.
 */
public class SubscribeRequest extends SqlRequestFactory {
    private final static String SUBSCRIBE = "%s sendthetablecontents";

    public SubscribeRequest(EngineDataTable<?, ?> table) {
        super(true);
        request.setTableName(table.getTableName());
        request.formatQuery(SqlCommand.subscribe, String.format(SUBSCRIBE, table.getTableName()));
    }
}

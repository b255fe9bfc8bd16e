/*
 * Builds a numbered describe request for one engine table, recording the table on the request and
 * sending the table name as the query's only argument.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.core.EngineDataTable;

public class DescribeRequest extends SqlRequestFactory {
    private static final String SQL = "%s";

    public DescribeRequest(EngineDataTable<?, ?> table) {
        super(true);
        request.setTableName(table.getTableName());
        request.formatQuery(SqlCommand.describe, SQL, table.getTableName());
    }
}

/*
 * Builds a numbered delete request whose where clause ORs together one id test per row.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.core.TableName;

import java.util.Collection;

/**
 * Request to delete the rows with the given ids from a table.
 */
public class RowRemoveRequest extends SqlRequestFactory {
    private static final String FROM = "from %s%s";
    private static final String WHERE = " where id=%s";
    private static final String OR = " or id=%s";

    public RowRemoveRequest(TableName tableName, Collection<Integer> rowIds) {
        super(true);
        request.setTableName(tableName);
        StringBuffer ids = new StringBuffer(1024);
        // The first id opens the clause and later ones are ORed on, so ids 3 and 5 give 'from T
        // where id=3 or id=5'; an empty collection leaves just 'from T'.
        for (int rowID : rowIds) {
            if (ids.length() == 0) {
                ids.append(String.format(WHERE, rowID));
            } else {
                ids.append(String.format(OR, rowID));
            }
        }
        request.formatQuery(SqlCommand.delete, FROM, tableName, ids);
    }
}

/*
 * Builds a numbered insert request from one row: it lists the row's non-empty columns, except the
 * reserved id column, together with their quoted engine values in matching order.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.constants.ReservedColumnName;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import org.jetbrains.annotations.NotNull;

public class InsertRequest<C extends Enum<C>, T extends EngineDataTable<C, T>> extends SqlRequestFactory {
    private static final FormattingLogger log = Debug.getLog(InsertRequest.class);
    private static final String INTO = "into %s (%s) values (%s)";

    public InsertRequest(@NotNull EngineDataTable<C, T> table, @NotNull Row<C> row) {
        super(true);
        StringBuffer qualifiedColNames = new StringBuffer(1024);
        StringBuilder engineVals = new StringBuilder(1024);

        // Columns come in the row's sorted order so names and values line up; for example, a='1',
        // b='', c='x' yields 'a,c' and the quoted engine forms of 1 and x, with b dropped for
        // being empty.
        for (C colName : row.getSortedColNames()) {
            // The id column is recognised by comparing string forms, so it is left out even when
            // the row holds a value for it.
            if (!colName.toString().equals(ReservedColumnName.id.toString())) {
                String value = row.get(colName);

                if (!value.isEmpty()) {
                    if (qualifiedColNames.length() > 0) {
                        qualifiedColNames.append(',');
                        engineVals.append(',');
                    }
                    qualifiedColNames.append(colName);
                    engineVals.append('\'');
                    engineVals.append(table.toEngineValue(row.getRowID(), colName, value));
                    engineVals.append(
                            '\''
                    );
                }
            }
        }

        // An all-empty row is only logged; the request is still built, with empty column and value
        // lists.
        if (qualifiedColNames.length() == 0) {
            log.error(null, "InsertRequest received a request to insert an empty row into %s", table.getTableName());
        }

        request.setTableName(table.getTableName());
        request.formatQuery(SqlCommand.insert, INTO, table.getTableName(), qualifiedColNames, engineVals);
    }
}

/*
 * Parses a raw query string into a numbered request; the package-private constructor lets
 * subclasses build their own query instead.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.constants.Constants;
import com.renvirel.paconsole2.model.core.TableName;

public class SqlQueryRequest extends SqlRequestFactory {
    private static final String SELECT = "%s";

    public SqlQueryRequest(String query) {
        super(true);

        // Token 0 names the SqlCommand and token 3 the table, so at least four tokens are needed;
        // the tokens from index 1 onward are rejoined with single spaces.
        String[] split = Constants.WS.split(query);

        TableName tableName = TableName.valueOf(split[3]);
        split[3] = tableName.toString();
        request.setTableName(tableName);

        StringBuilder reformatted = new StringBuilder(1024);
        for (int i = 1; i < split.length; i++) {
            if (reformatted.length() > 0) {
                reformatted.append(' ');
            }
            reformatted.append(split[i]);
        }

        request.formatQuery(SqlCommand.valueOf(split[0]), SELECT, reformatted.toString());
    }

    SqlQueryRequest(boolean assignID) {
        super(assignID);
    }
}

package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.core.TableName;

public class RotateRequest extends SqlRequestFactory {
    private static final String ROTATE = "%s";

    public RotateRequest(TableName table) {
        super(true);
        request.setTableName(table);
        // The table name is formatted in before formatQuery, so it becomes the whole argument
        // text.
        request.formatQuery(SqlCommand.rotate, String.format(ROTATE, table));
    }
}

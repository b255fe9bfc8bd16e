package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;

public class SchemaRequest extends SqlRequestFactory {
    public SchemaRequest() {
        super(true);
        // An empty format leaves just the command and a trailing space.
        request.formatQuery(SqlCommand.schema, "");
    }
}

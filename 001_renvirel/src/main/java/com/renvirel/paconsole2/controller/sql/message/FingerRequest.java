package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;

/**
 * Special request to send a finger command to the engine.
 */
public class FingerRequest extends SqlQueryRequest {
    public FingerRequest() {
        // This uses the ID-assigning constructor, so none of SqlQueryRequest's query parsing runs.
        super(true);
        request.formatQuery(SqlCommand.finger, "");
    }
}

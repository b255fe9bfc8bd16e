package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;

/**
 * Special request to return facility information from the engine.
 */
public class FacilityReqest extends SqlRequestFactory {
    public FacilityReqest() {
        super(true);
        // An empty format leaves just the command and a trailing space.
        request.formatQuery(SqlCommand.facility, "");
    }
}

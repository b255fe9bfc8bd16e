/*
 * Builds a numbered, argument-free ping request that tolerates authentication failures and is sent
 * immediately rather than buffered.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;

public class PingRequest extends SqlRequestFactory {
    public PingRequest() {
        super(true);
        request.formatQuery(SqlCommand.ping, "");
        request.setIgnoreAuthFailures(true);
        // don't queue ping requests.
        request.setBufferable(false);
    }
}

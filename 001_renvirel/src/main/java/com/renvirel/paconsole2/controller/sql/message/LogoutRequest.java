/*
 * Builds a numbered, argument-free logout request that still goes through when authentication
 * fails and is never held back for later sending.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;

public class LogoutRequest extends SqlRequestFactory {
    public LogoutRequest() {
        super(true);
        request.formatQuery(SqlCommand.logout, "");
        request.setIgnoreAuthFailures(true);
        // Don't queue logout requests.
        request.setBufferable(false);
    }
}

/*
 * Builds a numbered, argument-free login request that is sent at once instead of being held for a
 * ready connection.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;

public class LoginRequest extends SqlRequestFactory {
    public LoginRequest() {
        super(true);
        request.formatQuery(SqlCommand.login, "");
        request.setBufferable(false);
    }
}

/*
 * Builds a numbered password-change request whose query holds the current, new and confirmation
 * passwords separated by spaces; Request.toString masks them in logs.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;

public class PasswordRequest extends SqlRequestFactory {
    private static final String PASSWORD = "%s %s %s";

    public PasswordRequest(char[] pwd, char[] newPwd, char[] confirmPwd) {
        super(true);
        request.formatQuery(SqlCommand.password, PASSWORD, new String(pwd), new String(newPwd), new String(confirmPwd));
    }
}

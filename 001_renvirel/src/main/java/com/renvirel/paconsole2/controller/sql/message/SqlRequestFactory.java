/*
 * Base for the request builders: each subclass constructor fills the protected request, which
 * callers then take through getRequest.
 */
package com.renvirel.paconsole2.controller.sql.message;

import org.jetbrains.annotations.NotNull;

public class SqlRequestFactory {
    protected Request request;

    public SqlRequestFactory(boolean assignID) {
        request = new Request(assignID);
    }

    public @NotNull Request getRequest() {
        return request;
    }
}

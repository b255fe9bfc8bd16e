/*
 * Builds SNTP settings update requests, either letting the superclass assign an ID or wrapping a
 * request that already exists.
 */
package com.renvirel.paconsole2.dao.requestFactory;

import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;

public class SntpSettingsUpdateRequestFactory extends SqlRequestFactory {

    public SntpSettingsUpdateRequestFactory(final boolean assignID) {
        super(assignID);
    }

    /**
     * Wrapping an existing request always passes true for ID assignment, then replaces the
     * inherited request field.
     */
    public SntpSettingsUpdateRequestFactory(final Request request) {
        super(true);
        this.request = request;
    }

}

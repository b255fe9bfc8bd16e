/*
 * Builds time settings update requests, either letting the superclass assign an ID or wrapping a
 * request that already exists.
 */
package com.renvirel.paconsole2.dao.requestFactory;

import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;

public class TimeSettingsUpdateRequestFactory extends SqlRequestFactory {

    public TimeSettingsUpdateRequestFactory(final boolean assignID) {
        super(assignID);
    }

    /**
     * Wrapping an existing request always passes true for ID assignment, then replaces the
     * inherited request field.
     */
    public TimeSettingsUpdateRequestFactory(final Request request) {
        super(true);
        this.request = request;
    }

}

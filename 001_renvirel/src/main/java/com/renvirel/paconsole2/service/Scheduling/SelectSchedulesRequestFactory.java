/*
 * Request factory for scheduling queries. The Request constructor stores a prepared request in the
 * inherited field and always passes true for assignID.
 */
package com.renvirel.paconsole2.service.Scheduling;

import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;

public class SelectSchedulesRequestFactory extends SqlRequestFactory {
    public SelectSchedulesRequestFactory(boolean assignID) {
        super (assignID);
    }

    public SelectSchedulesRequestFactory(Request request) {
        super (true);
        this.request = request;
    }
}

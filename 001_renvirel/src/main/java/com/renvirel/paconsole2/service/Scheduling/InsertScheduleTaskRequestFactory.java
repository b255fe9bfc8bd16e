/*
 * Sets up SQL requests for inserting schedule tasks, either with a caller-chosen assign-ID flag or
 * with ID assignment enabled and an existing request stored in the inherited field.
 */
package com.renvirel.paconsole2.service.Scheduling;

import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;

public class InsertScheduleTaskRequestFactory extends SqlRequestFactory {
    public InsertScheduleTaskRequestFactory(boolean assignID) {
        super(assignID);
        
    }
    
    public InsertScheduleTaskRequestFactory(Request request) {
        super(true);
        
        this.request = request;
    }

}

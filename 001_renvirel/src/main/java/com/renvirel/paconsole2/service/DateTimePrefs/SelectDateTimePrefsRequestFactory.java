/*
 * Builds SQL requests for date and time preference selects by setting up the base factory, either
 * with a caller-chosen assign-ID flag or with ID assignment on and a preset request.
 */
package com.renvirel.paconsole2.service.DateTimePrefs;

import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;

public class SelectDateTimePrefsRequestFactory extends SqlRequestFactory
{
    
    // Constructor taking the assign-ID flag.
    public SelectDateTimePrefsRequestFactory(boolean assignID) {
        super(assignID);
        
    }
    
    public SelectDateTimePrefsRequestFactory(Request request) {
        super(true);
        
        this.request = request;
    }

}

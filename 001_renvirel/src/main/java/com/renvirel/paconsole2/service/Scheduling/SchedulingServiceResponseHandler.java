/*
 * Receives engine responses for scheduling queries and relays them on the event bus. A failure
 * response is logged and becomes an error event. Any other response is kept as the latest details
 * and fired as a response event carrying the dao class set beforehand, which the scheduling
 * service uses to choose how to build its lists.
 */
package com.renvirel.paconsole2.service.Scheduling;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulingServiceErrorEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulingServiceResponseEvent;

public class SchedulingServiceResponseHandler implements AuxResponseHandler {

    private static final FormattingLogger log = Debug.getLog(SchedulingServiceResponseHandler.class);
    private static final String QUERY_EXECUTION_ERROR = "SchedulingServiceResponseHandler received 'failure' in query execution";
    /**
     * Holds the last successful response. It is set only on non-failure responses and by
     * setDetails, and is never cleared here.
     */
    private ResponseHandler details;
    @Inject
    private EventBus eventBus;
    /**
     * Class tag copied into each response event. Callers set it before sending so the listener
     * knows what kind of rows arrived.
     */
    private Class<?> dao;

    public SchedulingServiceResponseHandler() {
    }

    public SchedulingServiceResponseHandler(Class<?> dao) {
        this.dao = dao;
    }

    public ResponseHandler getDetails() {
        return details;
    }

    public void setDetails(ResponseHandler details) {
        this.details = details;
    }

    @Override
    public void acceptRowIdChange(int tentativeID, int newRowID) {
    }

    @Override
    public void handleEngineResponse(ResponseType responseType,
                                     ResponseHandler details) {

        // Compares the enum constant's name with "failure". A failure leaves details unchanged.
        if (responseType.name().equals("failure")) {
            log.error(null, QUERY_EXECUTION_ERROR);
            eventBus.fireEvent(new SchedulingServiceErrorEvent(QUERY_EXECUTION_ERROR));
        } else {
            this.details = details;
            eventBus.fireEvent(new SchedulingServiceResponseEvent(details, dao));
        }

    }

    public Class<?> getDao() {
        return dao;
    }

    public void setDao(Class<?> dao) {
        this.dao = dao;
    }

    @Override
    public void handleNotChanged(Property property) {
    }
}

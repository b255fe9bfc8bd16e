/*
 * Carries one ResponseStatus through the event bus. The bus matches handlers by TYPE and calls
 * dispatch, which passes the event to onResponseStatusEvent.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.view.eventbus.Event;

/**
 * Event of receiving a response from the server, either ACK or error.
 */

public class ResponseStatusEvent extends Event<ResponseStatusEventHandler> {
    /**
     * Every event of this class returns this same instance from getAssociatedType.
     */
    public static final Type<ResponseStatusEventHandler> TYPE = new Type<ResponseStatusEventHandler>();
    public ResponseStatus responseStatus;

    public ResponseStatusEvent(ResponseStatus status) {
        responseStatus = status;
    }

    @Override public Event.Type<ResponseStatusEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override protected void dispatch(ResponseStatusEventHandler handler) { handler.onResponseStatusEvent(this); }

    public ResponseStatus getResponseStatus() { return responseStatus; }

    public void setResponseStatus(ResponseStatus responseStatus) { this.responseStatus = responseStatus; }

}

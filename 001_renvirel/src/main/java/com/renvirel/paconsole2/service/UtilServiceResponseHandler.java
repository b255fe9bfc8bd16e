/*
 * Receives query engine results and republishes them on the event bus. A failure is logged and
 * fired as a UtilServiceErrorEvent; any other response is stored in details and fired as a
 * UtilServiceResponseEvent together with the dao class, which lets listeners tell which query the
 * response answers. The caller must set dao before sending a request.
 */
package com.renvirel.paconsole2.service;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.service.event.UtilServiceErrorEvent;
import com.renvirel.paconsole2.service.event.UtilServiceResponseEvent;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;

public class UtilServiceResponseHandler implements AuxResponseHandler
{

    private final static FormattingLogger log = Debug.getLog( UtilServiceResponseHandler.class );
    private final static String QUERY_EXECUTION_ERROR = "UtilServiceResponseHandler received 'failure' in query execution";
    private ResponseHandler details;

    /**
     * Guice field injection fills this field only for instances that the injector creates; a
     * handler built with new keeps it null.
     */
    @Inject
    private EventBus eventBus;
    private Class<?> dao;

    public UtilServiceResponseHandler()
    {
    }

    public UtilServiceResponseHandler( Class<?> dao )
    {
        this.dao = dao;
    }

    public ResponseHandler getDetails()
    {
        return details;
    }

    public void setDetails( ResponseHandler details )
    {
        this.details = details;
    }

    @Override
    public void acceptRowIdChange( int tentativeID, int newRowID )
    {
    }

    @Override
    public void handleEngineResponse( ResponseType responseType, ResponseHandler details )
    {
        System.out.println("UtilServiceResponseHandler::handleEngineResponse " + responseType+", "+details.getColumnNames()+":"+details.getModifiableData());

        // Compares the enum constant's declared name exactly and case-sensitively with "failure".
        if ( responseType.name().equals("failure"))
        {
            log.error( null, QUERY_EXECUTION_ERROR );
            eventBus.fireEvent( new UtilServiceErrorEvent( QUERY_EXECUTION_ERROR ));
        }
        else
        {
            // Kept so that getDetails returns the last successful response.
            this.details = details;
            eventBus.fireEvent( new UtilServiceResponseEvent( details, dao ) );
        }
    }

    @Override
    public void handleNotChanged( Property property )
    {
    }

    public Class<?> getDao()
    {
        return dao;
    }

    public void setDao( Class<?> dao )
    {
        this.dao = dao;
    }

}

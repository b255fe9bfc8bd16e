/*
 * Sends a datetime SQL query through the application model and turns the reply into a
 * CardDateEvent. The constructor registers a UtilServiceResponseEvent listener on the injected
 * bus. getCardDateTime then tags the shared response handler with CardDate.class and sends the
 * request. When the handler fires its response event, the listener checks that tag and builds a
 * CardDate from the returned values. The result reaches callers only as a CardDateEvent on the
 * bus, never as a return value.
 */
package com.renvirel.paconsole2.service;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.pojo.CardDate;
import com.renvirel.paconsole2.service.Scheduling.SelectSchedulesRequestFactory;
import com.renvirel.paconsole2.service.event.UtilServiceResponseEvent;
import com.renvirel.paconsole2.service.event.UtilServiceResponseEventHandler;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.scheduling.event.CardDateEvent;

import java.util.List;
import java.util.UUID;

public class UtilServiceImpl extends BaseService implements UtilService
{
    private EventBus eventBus;
    private UtilServiceResponseHandler handler;

    @Inject
    public UtilServiceImpl( EventBus eventBus, UtilServiceResponseHandler handler )
    {
        {
            this.eventBus = eventBus;
            this.handler=handler;
            // The listener is registered in the constructor, so it is in place before any request
            // is sent.
            registerListener();
        }
    }

    public void getCardDateTime()
    {
        Request[] requests = new Request[1];
        requests[0] = new Request();
        requests[0].setMessageId( UUID.randomUUID().hashCode());
        requests[0].formatQuery(SqlCommand.datetime,"",null);
        // The DAO class rides along in the handler's response event and selects the CardDate
        // branch in createAndPopulateDao.
        handler.setDao(CardDate.class);
        SelectSchedulesRequestFactory sqlReqFactory = new SelectSchedulesRequestFactory(requests[0]);
        appController.getModel().sendRequest(sqlReqFactory,handler);
    }

    private void registerListener()
    {
        eventBus.addHandler( UtilServiceResponseEvent.TYPE, new UtilServiceResponseEventHandler()
        {
            public void onUtilServiceResponseEvent( final UtilServiceResponseEvent event )
            {
                createAndPopulateDao(event);
            }
        } );
    }

    private void createAndPopulateDao( UtilServiceResponseEvent event )
    {
        // Responses tagged with any other DAO class are ignored.
        if (event.getDao().equals( CardDate.class ) )
            {
            createCardDate( event.getResponseHandler().getColumnNames(), event.getResponseHandler().getModifiableData() );
            }
    }

    private void createCardDate(List<String> columnNames, List<String> modifiableData)
    {
        if ( modifiableData.size() > 0 )
        {
            CardDate cardDate = new CardDate();
            cardDate.setCardDate( modifiableData.get( 0 ) );
            // Index 0 holds the date text and index 1 the DST flag; only the exact string "yes"
            // yields true, so "YES" gives false.
            cardDate.setUsingDst( "yes".equals( modifiableData.get( 1 ) ) );
            eventBus.fireEvent( new CardDateEvent( cardDate ) );
        }
    }

    public void testEmailAddress(String emailaddress)
    {

    }
}

/*
 * Event carrying the class of a failed service, a message and a DAO class, delivered to a
 * ServiceErrorEventHandler.
 */
package com.renvirel.paconsole2.service;

import com.renvirel.paconsole2.view.eventbus.Event;

public class ServiceErrorEvent extends Event<ServiceErrorEventHandler>
{
    /**
     * Single static type token shared by every instance and returned by getAssociatedType.
     */
    public static final Type<ServiceErrorEventHandler> TYPE = new Type<>();
    private Class<? extends BaseService> serviceClass;
    private String msg;
    private Class<?> dao;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public ServiceErrorEvent()
    {
        super();
    }

    public ServiceErrorEvent( Class<? extends BaseService> serviceClass, String msg, Class<?> dao )
    {
        this.serviceClass = serviceClass;
        this.msg = msg;
        this.dao = dao;
    }


    @Override
    public Type<ServiceErrorEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    /**
     * Hands this event to the handler's onServiceErrorEvent.
     */
    @Override
    protected void dispatch( ServiceErrorEventHandler handler )
    {
        handler.onServiceErrorEvent( this );
    }

    public Class<?> getDao()
    {
        return dao;
    }

    public void setDao( Class<?> dao )
    {
        this.dao = dao;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg( String msg )
    {
        this.msg = msg;
    }

    public Class<? extends BaseService> getServiceClass()
    {
        return serviceClass;
    }

    public void setServiceClass( Class<? extends BaseService> serviceClass )
    {
        this.serviceClass = serviceClass;
    }
}

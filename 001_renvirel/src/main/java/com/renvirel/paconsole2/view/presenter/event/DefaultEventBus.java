/*
 * Event bus that reuses HandlerManager's dispatch; Guice builds it through the no-argument
 * constructor, which passes null upward.
 */
package com.renvirel.paconsole2.view.presenter.event;

import com.google.inject.Inject;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.eventbus.HandlerManager;

public class DefaultEventBus extends HandlerManager implements EventBus 
{

    @Inject
    public DefaultEventBus() {
        super(null);
    }
}

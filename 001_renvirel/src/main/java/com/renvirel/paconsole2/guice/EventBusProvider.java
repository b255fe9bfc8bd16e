/*
 * Builds the EventBus as a new DefaultEventBus on each get call; sharing comes only from the
 * binding's scope.
 */
package com.renvirel.paconsole2.guice;

import com.google.inject.Provider;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.presenter.event.DefaultEventBus;

public class EventBusProvider implements Provider<EventBus> {
    @Override
    public EventBus get() {
        return new DefaultEventBus();
    }
}

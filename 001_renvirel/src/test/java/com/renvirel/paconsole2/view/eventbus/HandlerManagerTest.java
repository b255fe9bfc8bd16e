/*
 * Exercises DefaultEventBus through the EventBus interface. Handlers are added per event type, and
 * a fired event must reach only the handlers of its own type. The HandlerRegistration returned by
 * addHandler must remove just that one handler. JUnit creates a new instance for each test, so
 * each test starts with an empty bus and empty recording lists.
 */
package com.renvirel.paconsole2.view.eventbus;

import com.renvirel.paconsole2.events.SelectPanelEvent;
import com.renvirel.paconsole2.events.SelectPanelEventHandler;
import com.renvirel.paconsole2.view.presenter.event.DefaultEventBus;
import com.renvirel.paconsole2.view.presenter.event.PresenterRevealedEvent;
import com.renvirel.paconsole2.view.presenter.event.PresenterRevealedHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HandlerManagerTest {

    private final EventBus bus = new DefaultEventBus();
    private final List<SelectPanelEvent> first = new ArrayList<SelectPanelEvent>();
    private final List<SelectPanelEvent> second = new ArrayList<SelectPanelEvent>();
    private final List<PresenterRevealedEvent> revealed = new ArrayList<PresenterRevealedEvent>();

    /**
     * Returns a handler that appends each event it receives to the given list. A test can then
     * count deliveries per handler and check with assertSame that the fired object itself arrived.
     */
    private SelectPanelEventHandler recordInto(final List<SelectPanelEvent> events) {
        return new SelectPanelEventHandler() {
            @Override
            public void onSelectPanelEvent(SelectPanelEvent event) {
                events.add(event);
            }
        };
    }

    /**
     * Registers a handler for a second event type. An entry in revealed would show that a
     * SelectPanelEvent reached a handler of another type.
     */
    private void listenForReveals() {
        bus.addHandler(PresenterRevealedEvent.getType(), new PresenterRevealedHandler() {
            @Override
            public void onPresenterRevealed(PresenterRevealedEvent event) {
                revealed.add(event);
            }
        });
    }

    @Test
    void aFiredEventReachesEveryHandlerOfItsTypeAndNoOther() {
        bus.addHandler(SelectPanelEvent.TYPE, recordInto(first));
        bus.addHandler(SelectPanelEvent.TYPE, recordInto(second));
        listenForReveals();

        // A null argument is enough here, because these handlers only record the event object.
        SelectPanelEvent event = new SelectPanelEvent(null);
        bus.fireEvent(event);

        assertEquals(1, first.size());
        assertSame(event, first.get(0));
        assertEquals(1, second.size());
        assertSame(event, second.get(0));
        assertTrue(revealed.isEmpty());
    }

    @Test
    void aRemovedHandlerIsNoLongerCalledWhileTheOthersStillAre() {
        // Only the first registration is kept, so removing it must leave the second handler
        // registered.
        HandlerRegistration registration = bus.addHandler(SelectPanelEvent.TYPE, recordInto(first));
        bus.addHandler(SelectPanelEvent.TYPE, recordInto(second));

        registration.removeHandler();
        bus.fireEvent(new SelectPanelEvent(null));

        assertTrue(first.isEmpty());
        assertEquals(1, second.size());
    }

    @Test
    void anEventTypeIsHandledOnlyWhileAHandlerIsRegisteredForIt() {
        assertFalse(bus.isEventHandled(SelectPanelEvent.TYPE));

        HandlerRegistration registration = bus.addHandler(SelectPanelEvent.TYPE, recordInto(first));
        assertTrue(bus.isEventHandled(SelectPanelEvent.TYPE));
        // isEventHandled is checked per type: a SelectPanelEvent handler must not make
        // PresenterRevealedEvent count as handled.
        assertFalse(bus.isEventHandled(PresenterRevealedEvent.getType()));

        registration.removeHandler();
        // Once the only handler of the type is removed, the type must be reported as unhandled
        // again.
        assertFalse(bus.isEventHandled(SelectPanelEvent.TYPE));
    }
}

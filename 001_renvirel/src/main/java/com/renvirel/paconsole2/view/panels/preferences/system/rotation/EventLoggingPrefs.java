/*
 * Builds the event-log rotation preferences sheet. The factory makes a new sheet on each call. The
 * constructor sets the heading, then attaches a controller fixed to the event rotation type, which
 * lists only rotation actions whose log column holds the event engine value.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.rotation;

import com.renvirel.paconsole2.model.constants.RotationType;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;

public class EventLoggingPrefs extends RotationActionsSheet {

    public static TlPanelFactory<EventLoggingPrefs> getFactory() {
        return new TlPanelFactory<EventLoggingPrefs>() {
            @Override
            public EventLoggingPrefs createPanel() {
                return new EventLoggingPrefs();
            }
        };
    }

    EventLoggingPrefs() {
        setHeading(i18n.EVENTLOGGINGPREFERENCES);

        // Create the controller that services this property sheet.
        EventLoggingController controller = new EventLoggingController();
        controller.setPropertySheet(this);
    }

    private static class EventLoggingController extends RotationActionsController {
        EventLoggingController() {
            // Event makes the settings grid edit the eventlog column, capped by
            // maxeventlogrotation.
            super(RotationType.event);
        }
    }
}

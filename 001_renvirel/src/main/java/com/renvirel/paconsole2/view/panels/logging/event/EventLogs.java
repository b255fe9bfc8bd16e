/*
 * Builds the event-log viewer panel. The factory creates each instance, and construction hands an
 * EventLogsController to the shared LogViewerBase, sets the heading and sets the size limits.
 */
package com.renvirel.paconsole2.view.panels.logging.event;

import com.renvirel.paconsole2.model.edt.EventLogTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.panels.logging.LogViewerBase;

import java.awt.Dimension;

@SuppressWarnings("JavaDoc")
public class EventLogs extends LogViewerBase<EventLogTable.Col, EventLogTable> {

    /**
     * Each createPanel call builds a new EventLogs, so two callers never share a panel.
     */
    public static TlPanelFactory<EventLogs> getFactory() {
        return new TlPanelFactory<EventLogs>() {
            @Override
            public EventLogs createPanel() {
                return new EventLogs();
            }
        };
    }

    EventLogs() {
        initComponents();
    }

    //=================================================================================================

    private void initComponents() {
        EventLogsController viewerController = new EventLogsController();
        this.setHeading(i18n.EVENTLOGS);
        setViewerController(viewerController);
        // Width and height are capped at 1000 pixels, while the preferred height is only 200,
        // leaving room for the panel to grow.
        setMaximumSize(new Dimension(1000,1000));
        setPreferredSize(new Dimension(1000,200));
    }
}

package com.renvirel.paconsole2.view.panels.actions.lists;

import com.renvirel.paconsole2.model.edt.EventActionsTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * Specialization of TriggerEventIdList for dealing with setEvent-only lists
 */
public class ShedTriggerEventIdList extends TriggerEventIdList {
    private static final FormattingLogger log = Debug.getLog(ShedTriggerEventIdList.class);
//==============================================================================================================================
    public ShedTriggerEventIdList(ActionsController actionsController, int actionsTableRowID) {
        super(actionsController, actionsTableRowID);
    }
//==============================================================================================================================
    /**
     * Shed takes its trigger events only on setEvent.  For this reason, it overrides createTentativeEvtActions
     * and only deals with set trigger events.
     */
    @Override public List<Integer> createTentativeEvtActions(int newActionID, boolean update) {
        // We need to create event actions (or at least tentative rows) for newly-added desiredSetEvents ID's.
        Set<Integer> onSetEventIDs = GenericTypeFactory.newTS(desiredSetEvents);
        // Only set events newly added to this action need a row; events already bound to it as set
        // events are left untouched.
        onSetEventIDs.removeAll(existingSetEvents);
        Set<Integer> moribund = GenericTypeFactory.newHS(onSetEventIDs.size());
        // Is it possible that one of the events we're about to pair might already be paired with
        // a now-deleted action?  We'll see if we can find any.
        for (int eventID : onSetEventIDs) {
            int deviceID = eventsTable.getIntCell(eventID, EventsTable.Col.deviceid);
            // Looks for a row for this device and event whose set action is blank or 0, meaning no
            // set action is bound to it. Such a row is reused instead of creating a second row for
            // the same event.
            SortedSet<Integer> results = eventActionsTable.sql()
                    .select(EventActionsTable.Col.id)
                    .where(EventActionsTable.Col.deviceid).isEqualTo(deviceID)
                    .and(EventActionsTable.Col.actionid).isEqualToOneOf("", "0")
                    .and(EventActionsTable.Col.objectid).isEqualTo(eventID)
                    .executeQuery()
                    .getIntegerResultsSet();

            if (!results.isEmpty()) {
                // OK, there we have one!  We'll use that row and ignore the new event ID.
                int eventActionID = results.first();
                // Reused events are gathered here and removed after the loop, because removing
                // from onSetEventIDs while iterating it throws ConcurrentModificationException.
                moribund.add(eventID);
                log.warn(null, "Pairing shed event %d with existing eventAction %d", eventID, eventActionID);
                // The reused row is changed in place, and its ID is not added to the returned
                // list. Only freshly created rows are returned.
                eventActionsTable.setCell(eventActionID, EventActionsTable.Col.actionid, newActionID);
            }
        }
        onSetEventIDs.removeAll(moribund);

        // Now we create a fresh row for those eventIDs we didn't find existing rows for.
        List<Integer> eventActionIDs = GenericTypeFactory.newLL();
        for (int setEventID : onSetEventIDs) {
            log.warn(null, "Creating a fresh shed eventAction for event %d", setEventID);
            // Set action newActionID and clr action 0, so the row binds this action to the event's
            // set only.
            eventActionIDs.add(createEventAction(setEventID, newActionID, 0));
        }
        return Collections.unmodifiableList(eventActionIDs);
    }
//==============================================================================================================================

}

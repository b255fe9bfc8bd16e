/*
 * Tracks which events should trigger one action, on set and on clear, and turns the user's choices
 * into tentative event-action rows. start registers a listener for trigger device changes. Each
 * change empties the four event sets and, for an existing action row, reloads the bound events
 * from the event-actions table and copies them into the desired sets. The panel can then replace
 * the desired sets. createTentativeEvtActions then writes rows for all desired events or only for
 * newly added ones, joining set and clear for the same event into one row.
 */
package com.renvirel.paconsole2.view.panels.actions.lists;

import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.edt.EventActionsTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.TriggerDeviceIdListener;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.PopoutSupervisor;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;

/**
 * This class gives the controller for the actions panel a means of creating the new event-action rows
 * that bind a recipient OD (setEvent) and/or a cancelling OD (clrEvent).
 */
public class TriggerEventIdList {
    private static final FormattingLogger log = Debug.getLog(TriggerEventIdList.class);

    // We keep two lists of ODs:  the ODs referred to by the setEvents and the clrEvents of the
    // actions that the event-action table knows about, and the ODs that we think the user wants.
    final SortedSet<Integer> desiredClrEvents = GenericTypeFactory.newTS();
    /**
     * The desired sets hold what the user picked, while the existing sets hold what the table
     * already binds to this action for the current trigger devices; their difference drives the
     * update path.
     */
    final SortedSet<Integer> desiredSetEvents = GenericTypeFactory.newTS();
    final SortedSet<Integer> existingClrEvents = GenericTypeFactory.newTS();
    final SortedSet<Integer> existingSetEvents = GenericTypeFactory.newTS();

    private final ActionsController actionsController;
    /**
     * Package-visible so the set-only and clear-only subclasses can query and edit the same
     * tables.
     */
    final EventActionsTable eventActionsTable;
    final EventsTable eventsTable;
    /**
     * A value above zero marks an existing action whose bindings get loaded and whose devices get
     * deduced; zero or below skips both.
     */
    private final int actionsTableRowID;

    // for Events
    final Set<Integer> triggerDeviceIDs = GenericTypeFactory.newHS(4);
    /**
     * Must be set before start when the row ID is positive, because deduceDeviceID calls it
     * without a null check.
     */
    private ActionParamsController actionParamsController;

    //==============================================================================================================================

    public TriggerEventIdList(ActionsController actionsController, int actionsTableRowID) {
        this.actionsController = actionsController;
        this.actionsTableRowID = actionsTableRowID;
        // Both tables are fetched once here and reused for every query and row made through this
        // object.
        this.eventActionsTable = actionsController.getValidEventActionsTable();
        this.eventsTable = actionsController.getValidEventsTable();
    }

    //==============================================================================================================================

    public void setActionParamsController(ActionParamsController actionParamsController) {
        this.actionParamsController = actionParamsController;
    }
    //==============================================================================================================================
    // Registers for trigger device changes, then selects the trigger devices of the existing action.
    public void start(@NotNull PopoutSupervisor supervisor) {
        // The listener is registered before deduceDeviceID runs, so a device change announced
        // while the initial devices are being selected can already reach it.
        supervisor.addTriggerDeviceIdListener(new TriggerDeviceIdListener() {
            @Override public void acceptTriggerDeviceIdList(List<Integer> triggerDeviceIDs) {
                TriggerEventIdList.this.triggerDeviceIDs.clear();
                TriggerEventIdList.this.triggerDeviceIDs.addAll(triggerDeviceIDs);
                // All four sets are emptied first because events bound under the old devices no
                // longer apply; for a new action they stay empty.
                existingSetEvents.clear();
                desiredSetEvents. clear();
                existingClrEvents.clear();
                desiredClrEvents. clear();
                if (actionsTableRowID > 0) {
                    // Reload the set and clr events already bound to this action for the new trigger devices.
                    addExistingEventIds(TriggerEventIdList.this.existingSetEvents, EventActionsTable.Col.actionid);
                    // Desired starts equal to existing, so an update with no user edits yields an
                    // empty difference and creates no rows.
                    TriggerEventIdList.this.desiredSetEvents.addAll(TriggerEventIdList.this.existingSetEvents);
                    addExistingEventIds(TriggerEventIdList.this.existingClrEvents, EventActionsTable.Col.actionclearid);
                    TriggerEventIdList.this.desiredClrEvents.addAll(TriggerEventIdList.this.existingClrEvents);
                }
            }
        });
        deduceDeviceID(actionsTableRowID);
    }
    //==============================================================================================================================
    public void setDesiredEventsForThisAction(Set<Integer> desiredSetEvents, Set<Integer> desiredClrEvents) {
        // This replaces rather than merges. The existing sets are left untouched so the update
        // path can still work out what was added.
        this.desiredSetEvents.clear();
        this.desiredSetEvents.addAll(desiredSetEvents);
        this.desiredClrEvents.clear();
        this.desiredClrEvents.addAll(desiredClrEvents);
    }
    //==============================================================================================================================
    public boolean areDesiredEventsEmpty() {
        // True when there are no trigger devices, even if desired events remain, or when both
        // desired sets are empty.
        return
            triggerDeviceIDs.isEmpty() ||
            (desiredSetEvents.isEmpty() && desiredClrEvents.isEmpty());
    }
    //==============================================================================================================================
    public SortedSet<Integer> getDesiredSetEvents() {
        // Read-only views of the live sets: callers see later changes but cannot edit them.
        return Collections.unmodifiableSortedSet(desiredSetEvents);
    }
    //==============================================================================================================================
    public SortedSet<Integer> getDesiredClrEvents() {
        return Collections.unmodifiableSortedSet(desiredClrEvents);
    }
    //==============================================================================================================================
    /**
     * Creates tentative event-action rows for both set and clr trigger events.
     */
    public List<Integer> createTentativeEvtActions(int newActionID, boolean update) {
        // Example for update: desired set {5,7} and existing set {5} give {7}. Only additions
        // produce rows here; dropped events are not acted on.
        if (update) {
            // We need to create event actions (or at least tentative rows) only for newly-added OD's.
            Set<Integer> onSetEventIDs = GenericTypeFactory.newTS(desiredSetEvents);
            onSetEventIDs.removeAll(existingSetEvents);
            Set<Integer> onClrEventIDs = GenericTypeFactory.newTS(desiredClrEvents);
            onClrEventIDs.removeAll(existingClrEvents);
            log.debug(null,
                    "selectivelyCreateEventActions, newActionID=%d, onSetEventIDs=%s, onClrEventIDs=%s",
                    newActionID,
                    onSetEventIDs,
                    onClrEventIDs);
            return createTentativeEventActions(newActionID, onSetEventIDs, onClrEventIDs);
        }
        else {
            // Create them all.
            log.debug(null,
                    "createAllEventActions, newActionID=%d, desiredSetEvents=%s, desiredClrEvents=%s",
                    newActionID,
                    desiredSetEvents,
                    desiredClrEvents);
            // Copies are passed because createTentativeEventActions removes shared IDs from the
            // clear set; passing the field itself would strip them from desiredClrEvents.
            return createTentativeEventActions(
                    newActionID,
                    GenericTypeFactory.newTS(desiredSetEvents),
                    GenericTypeFactory.newTS(desiredClrEvents));
        }
    }
    //==============================================================================================================================
    // Selects the trigger devices named by the event actions that refer to this action, if there is an action.
    private void deduceDeviceID(int actionID) {
        // Only an existing action has rows to read devices from; otherwise the device selection is
        // left alone.
        if (actionID > 0) {
            ActionType actionType = actionsController.getSelectedActionType();
            // Collects the devices of rows that bind this action on either the set or the clear
            // side; being a set, each device appears once.
            SortedSet<Integer> list = eventActionsTable.sql()
                    .select(EventActionsTable.Col.deviceid)
                    .where(EventActionsTable.Col.actionid).isEqualTo(actionID)
                    .or(EventActionsTable.Col.actionclearid).isEqualTo(actionID)
                    .executeQuery()
                    .getIntegerResultsSet();

            if (list.isEmpty()) {
                log.warn(null, "No event actions found for %s with actionID=%d, using default trigger device", actionType, actionID);
            }
            else {
                log.debug(null, "Selecting trigger device IDs '%S' from event actions data for %s with actionID=%d", list, actionType, actionID);
            }
            // Called even when the query found nothing, so the controller always receives the
            // result.
            actionParamsController.setSelectedTriggerDevices(list);
        }
    }
    //==============================================================================================================================
    private List<Integer> createTentativeEventActions(int newActionID, Set<Integer> onSetEventIDs, Set<Integer> onClrEventIDs) {
        List<Integer> eventActionIDs = GenericTypeFactory.newLL();
        // Events that are both set and clr events share one event-action row.
        for (int setEventID : onSetEventIDs) {
            int clrActionID = 0;
            // Example with newActionID 20, set {3,4} and clear {4,9}: the rows are (3,20,0),
            // (4,20,20) and (9,0,20). Removing 4 from the clear set here stops the second loop
            // from making another row for it.
            if (onClrEventIDs.remove(setEventID)) {
                clrActionID = newActionID;
            }
            eventActionIDs.add(createEventAction(setEventID, newActionID, clrActionID));
        }

        // Now, as a parting thought, we'll iterate through the rest of the clrEvents.
        for (int clrEventID : onClrEventIDs) {
            int setActionID = 0;
            // Leftover clear events were not set events, so their set column gets 0.
            eventActionIDs.add(createEventAction(clrEventID, setActionID, newActionID));
        }
        return Collections.unmodifiableList(eventActionIDs);
    }
    //==============================================================================================================================
    int createEventAction(int eventID, int actionID, int actionclearID) {
        // The row's device comes from the event itself, not from triggerDeviceIDs, which only
        // appear in the debug log.
        int deviceID = eventsTable.getIntCell(eventID, EventsTable.Col.deviceid);
        // The row is tentative and its ID is returned to the caller; 0 in an action column leaves
        // that side unbound.
        int eventActionID = eventActionsTable.createTentativeRow();
        String key = actionsController.getSelectedActionType().getEngineValue();
        // With assertions enabled, the selected action type's engine value must parse to an
        // integer from 1 to 13.
        assert(Integer.valueOf(key) > 0 && Integer.valueOf(key) < 14) : "That's not an event key: " + key;
        eventActionsTable.setCell(eventActionID, EventActionsTable.Col.actionid, actionID);
        eventActionsTable.setCell(eventActionID, EventActionsTable.Col.actionclearid, actionclearID);
        eventActionsTable.setCell(eventActionID, EventActionsTable.Col.objectid,  eventID);
        eventActionsTable.setCell(eventActionID, EventActionsTable.Col.deviceid,  deviceID);
        log.debug(null, "createEventAction eventID=%d, actionID=%d, actionclearID=%d, deviceids=%s", eventID, actionID, actionclearID, triggerDeviceIDs);
        return eventActionID;
    }
    //==============================================================================================================================
    private void addExistingEventIds(SortedSet<Integer> events, EventActionsTable.Col setClrColName) {
        // Reads the event IDs of rows on any current trigger device whose given column, set or
        // clear, names this action row.
        List<Integer> results = eventActionsTable.sql()
                .select(EventActionsTable.Col.objectid)
                .where(EventActionsTable.Col.deviceid).isEqualToOneOf(triggerDeviceIDs)
                .and(setClrColName).isEqualTo(actionsTableRowID)
                .executeQuery()
                .getIntegerResultsList(false);

        // Adding into a sorted set drops duplicates, such as one event bound on two rows.
        events.addAll(results);
    }
    //==============================================================================================================================
}

package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.panels.actions.params.TriggerDeviceIdListener;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.PopoutSupervisor;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the summary sentence of an action from the values held by the {@link ActionsProperty}
 * and the state of its popout (delegating to the {@link UpdatesClerk}).
 */
class ActionSummarizer extends Filter<ActionsTable.Col, ActionsTable> {

    private final static FormattingLogger log = Debug.getLog(ActionSummarizer.class);

    private final ActionsProperty actionsProperty;
    private final DevicesTable devicesTable;
    private final EventsTable eventsTable;
    private final ActionType actionType;
    private final int actionsTableRowID;

    /**
     * Kept as one final list whose contents are replaced by the supervisor listener; read only to
     * choose between the two trigger prompts.
     */
    final List<Integer> triggerDeviceIDs = GenericTypeFactory.newLL();


    private UpdatesClerk<?> updatesClerk;
    private boolean initialized;
    private ActionPopout popout;

    ActionSummarizer(@NotNull ActionsController actionsController, @NotNull ActionsProperty prop,
                     @NotNull ActionType actionType, int actionsTableRowID) {
        this.actionsProperty = prop;
        this.actionType = actionType;
        this.actionsTableRowID = actionsTableRowID;

        this.devicesTable = actionsController.getValidDevicesTable();
        this.eventsTable = actionsController.getValidEventsTable();

    }

    public void setPopout(ActionPopout popout) {
        this.popout = popout;
    }

    @NotNull
    public String getCurrentEngineValue() {

        // don't make any executive decisions until the initialization steps are complete
        if (!initialized) {
            return "";
        }

        // check if the GUI says the action is missing any important info
        final InternationalMessage popoutMsg = arePopoutPrerequisitesMet();
        if (!popoutMsg.isEmpty()) {
            return popoutMsg.getUserString();
        }

        // check if the popup's configuration is complete enough to make a valid summarySentence
        final boolean needTriggers = updatesClerk.areDesiredTriggersEmpty();
        final boolean needOutputs = updatesClerk.areDesiredOutputsEmpty();

        // While the popout is showing, the user is asked for outputs before triggers; when it is
        // hidden, both cases collapse into one generic message.
        if (updatesClerk.isPopoutShowing()) {
            if (needOutputs) {
                return updatesClerk.createPleaseSelectOutputsMsg().getUserString();
            }
            if (needTriggers) {
                // without any known trigger devices, ask for triggers; otherwise ask for the device's triggers
                if (triggerDeviceIDs.isEmpty()) {
                    return i18n.SELECT_TRIGGERS.getUserString();
                } else {
                    return i18n.SELECT_TRIGGERS_DEVICE.getUserString();
                }
            }
        } else {
            if (needOutputs || needTriggers) {
                if (needOutputs)
                    log.info(null, "Action needs outputs");

                if (needTriggers)
                    log.info(null, "Action needs triggers");

                return i18n.UNCONFIGURED_ACTION.getUserString();
            }
        }

        return generateTheSentence();
    }

    /**
     * Overrides the behavior of the superclass, only returning the key of the action within the table.
     */
    @NotNull
    public String getOutgoingEngineValue(String unused) {
        // Returns the table row key as a decimal string, for example row 7 gives "7"; the argument
        // is ignored.
        return String.valueOf(actionsTableRowID);
    }

    /**
     * Writes nothing; always reports success.
     */
    public boolean writeEngineValues(String oev) {
        return true;
    }


    public void setPopoutSupervisor(PopoutSupervisor supervisor) {
        supervisor.addTriggerDeviceIdListener(new TriggerDeviceIdListener() {
            public void acceptTriggerDeviceIdList(List<Integer> triggerDeviceIDList) {
                // Contents are replaced in place rather than swapping the list, because the field
                // is final.
                triggerDeviceIDs.clear();
                triggerDeviceIDs.addAll(triggerDeviceIDList);
            }
        });
    }


    /**
     * Sets the clerk and marks this summarizer as initialized.
     */
    void setUpdatesClerk(UpdatesClerk<?> clerk) {
        updatesClerk = clerk;
        // Must be set before fireSummaryUpdate so that the resulting refresh builds a real summary
        // instead of returning the empty string.
        initialized = true;

        // now that the initialization is complete, fire a summary update
        this.actionsProperty.fireSummaryUpdate();
    }


    /**
     * Tests whether any required fields aren't filled out
     */
    @NotNull
    InternationalMessage arePopoutPrerequisitesMet() {

        // A null status means the clerk has nothing to report. A non-null status is also pushed to
        // the popout, so setPopout must have been called first.
        PopoutStatus popoutStatus = updatesClerk.areClerkPrerequisitesMet();
        if (popoutStatus != null) {
            popout.setPopoutStatus(popoutStatus);
            return popoutStatus;
        }

        if (actionsProperty.getCurrentValue(ActionsTable.Col.description).isEmpty()) {
            return new Message(i18n.ENTER_AN_ACTION_NAME, i18n.NAME);
        }

        // a few actions need the user to select a target device too:
        if (actionType.needsTargetDevice()) {
            // If the value fails to parse, deviceID stays 0; an ID of zero or less produces the
            // prompt.
            int deviceID = 0;
            try {
                deviceID = Integer.valueOf(actionsProperty.getCurrentValue(ActionsConstants.ACTION_TARGET_DEVICE_ID));
            } catch (Exception ignored) {
            }
            if (deviceID <= 0) {
                return new Message(i18n.SELECT_DEVICE_FROM, i18n.DEVICES);
            }
        }

        return i18n.EMPTY_STRING;
    }


    /**
     * All the exceptional conditions should have already been dealt with, so just blindly iterate
     * over the template and produce the unified sentence.
     */
    private String generateTheSentence() {

        StringBuilder summarySentence = new StringBuilder(1024);

        // iterate over each wordGroup in the template; will either have
        // a clear text value, or a reserved name that must be resolved
        for (String wordGroup : i18n.getTemplate(i18n.ACTIONSUMMARYTEMPLATE)) {

            SentenceComponent reservedName = SentenceComponent.parse(wordGroup);
            if (reservedName == null) {
                // not a reserved name, so just append it
                if (summarySentence.length() > 0) {
                    summarySentence.append(' ');
                }
                summarySentence.append(wordGroup);
            } else {
                // reserved name:  must generate some content
                InternationalMessage replacementText = getFragment(reservedName);
                if (!replacementText.isEmpty()) {
                    if (summarySentence.length() > 0) {
                        summarySentence.append(' ');
                    }
                    summarySentence.append(replacementText.getUserString());
                }
            }
        }

        return summarySentence.toString();
    }

    private InternationalMessage getFragment(SentenceComponent reservedName) {

        switch (reservedName) {
            case ACTION:
                return updatesClerk.getActionPrefix();

            case PRIMARYTARGET:
                return updatesClerk.getPrimaryOutput();

            case OTHERTARGETS:
                // Four selected outputs give "and 3 others"; with one or none, the fragment is
                // empty.
                int numOthers = updatesClerk.getNumberOfSelectedOutputs() - 1;
                return numOthers > 0 ? new Message(i18n.MSC_AND_N_OTHERS, numOthers) : i18n.EMPTY_STRING;

            case DELAY:
                return getActionDelayString();

            case INTERVAL:
                return getActionIntervalString();

            case TARGETDEVICE:
                return getTargetDeviceName();

            case EVENT:
                return getTriggerEventNames();
        }

        // Reached for any component not handled above, which then contributes nothing.
        return i18n.EMPTY_STRING;
    }

    /**
     * Formats the action delay as minutes and seconds, or as "immediately" when it is zero.
     */
    private InternationalMessage getActionDelayString() {
        int actionDelayTimestamp = actionsProperty.getInt(ActionsTable.Col.delay);
        if (actionDelayTimestamp == 0) {
            return i18n.MSC_IMMEDIATELY;
        }
        // The round trip through String leaves the value unchanged. For example, 125 seconds is
        // formatted as 2 minutes 5 seconds.
        int seconds = Integer.valueOf(String.valueOf(actionDelayTimestamp));
        return new Message(i18n.MSC_AFTER_MMSS, seconds / 60, seconds % 60);
    }

    /**
     * The value in the dedicated interval cell is converted to minutes and seconds, and
     * inserted into a message.  That message is then returned.
     *
     * @return the interval message, or the empty string when the interval is zero
     */
    private InternationalMessage getActionIntervalString() {
        int actionIntervalTimestamp = actionsProperty.getInt(ActionsTable.Col.interval);
        if (actionIntervalTimestamp == 0) {
            // if the interval is zero, omit the interval msg
            return i18n.EMPTY_STRING;
        }
        int seconds = Integer.valueOf(String.valueOf(actionIntervalTimestamp));
        return new Message(i18n.MSC_INTERVAL_MMSS, seconds / 60, seconds % 60);
    }

    @NotNull
    private InternationalMessage getTargetDeviceName() {

        // return the empty string if this type of action doesn't need to specify a target device
        if (!actionType.needsTargetDevice()) {
            return i18n.EMPTY_STRING;
        }

        // if the user hasn't filled out the target device ID field yet, just return the empty string for now
        int targetDeviceID = actionsProperty.getInt(ActionsConstants.ACTION_TARGET_DEVICE_ID);
        // An ID of zero or less counts as not yet filled in.
        if (targetDeviceID <= 0) {
            return i18n.EMPTY_STRING;
        }

        // otherwise, try to fetch the name
        List<String> labels = devicesTable.sql()//
                .select(DevicesTable.Col.label)//
                .where(DevicesTable.Col.id).isEqualTo(targetDeviceID)//
                .executeQuery().getResults();
        // A missing device row still yields a summary, falling back to the any-device text after
        // logging an error.
        if (labels.isEmpty()) {
            log.error(null, "ActionSummarizer can't find a label field for deviceid=%d", targetDeviceID);
            return i18n.MSC_ANY_DEVICE;
        }

        return devicesTable.getEngineI18nKey(targetDeviceID, DevicesTable.Col.label);
    }


    /**
     * Looks at the sets of eventIDs for the SET and CLR sections of the event table.
     * If both sets are empty, the summary specifies that triggers must be selected.
     * Otherwise, the names of the set and clr events are merged into a list; the first
     * is named, followed by the second name when there are two, or by the count of the
     * others when there are more.
     */
    @NotNull
    private InternationalMessage getTriggerEventNames() {

        // fetch the set of row IDs that the engine intends to use.
        SortedSet<Integer> setEventsForThisAction = GenericTypeFactory.newTS(updatesClerk.getDesiredSetEventsForThisAction());
        // The IDs are copied into sorted sets so that names are listed in ascending row-ID order,
        // with all SET names before all CLR names.
        SortedSet<Integer> clrEventsForThisAction = GenericTypeFactory.newTS(updatesClerk.getDesiredClrEventsForThisAction());

        // fetch the names of the SET and CLR events
        List<String> eventNames = GenericTypeFactory.newLL();

        fetchEventNames(eventNames, setEventsForThisAction, EventsTable.Col.labelset);
        fetchEventNames(eventNames, clrEventsForThisAction, EventsTable.Col.labelclr);

        if (!eventNames.isEmpty()) {
            // "Custom_BN_1 deviceevent-01-01", or "Custom_BN_1 device event-02-01 or another", or "Custom_BN_1 device event-04-01 or 3 others,
            String triggerDeviceName = getTriggerDeviceName(setEventsForThisAction, clrEventsForThisAction);

            // For example, four names give the first name followed by "3 others".
            switch (eventNames.size()) {
                case 1:
                    return new Message(i18n.ONE_EVENT, triggerDeviceName, eventNames.get(0));

                case 2:
                    return new Message(i18n.ONE_EVENT_OR_ANOTHER, triggerDeviceName, eventNames.get(0), eventNames.get(1));

                default:
                    return new Message(i18n.ONE_EVENT_OR_N_OTHERS, triggerDeviceName, eventNames.get(0), eventNames.size() - 1);

            }

        }
        // Reached only when both the SET and CLR sets are empty.
        return i18n.SELECT_TRIGGERS;
    }

    /**
     * Returns the label of the device that owns the first SET event, or else the first
     * CLR event; the empty string if there are no events.
     */
    private String getTriggerDeviceName(SortedSet<Integer> setIDs, SortedSet<Integer> clrIDs) {

        final Integer eventID;

        // A SET event takes precedence; a CLR event is used only when there are no SET events.
        if (!setIDs.isEmpty()) {
            eventID = setIDs.first();
        } else if (clrIDs.isEmpty()) {
            return "";
        } else {
            eventID = clrIDs.first();
        }
        return eventsTable.getDeviceLabel(eventID, devicesTable);
    }

    /**
     * Builds a list of labels from a set of row IDs that are meant to be displayed
     * in an ordered list.
     *
     * @param names        the list that will be filled with labels
     * @param setOrClrIDs  the row IDs that identifies the labels
     * @param setOrCLRLabel the label column to read
     */
    private void fetchEventNames(List<String> names, Set<Integer> setOrClrIDs, EventsTable.Col setOrCLRLabel) {

        for (int i : setOrClrIDs) {
            names.add(eventsTable.getCell(i, setOrCLRLabel));
        }
    }


    /**
     * Just print the short classname for debugging.
     */
    @Override
    public String toString() {
        return Misc.getSimpleClassName(this);
    }


}

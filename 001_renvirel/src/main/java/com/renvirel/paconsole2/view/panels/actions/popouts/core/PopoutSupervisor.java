package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceListener;
import com.renvirel.paconsole2.util.swing.chooser.Chooser;
import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.TriggerDeviceIdListener;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Coordinates the targets, triggers and action params of a single popout.
 */
public class PopoutSupervisor implements ChoiceListener
{
    /**
     * Each listener is kept once, in registration order.
     */
    private final List<TriggerDeviceIdListener> deviceIdListeners = GenericTypeFactory.newLL();
    /**
     * This list is reused: it is cleared and refilled on each choice change, never replaced.
     */
    private final List<Integer> triggerDeviceIDs = GenericTypeFactory.newLL();

    private final ActionPopout popout;
    private final Triggers triggers;
    private final UpdatesClerk<?> updatesClerk;
    private final Targets targets;
    private final ActionParamsController actionParamsController;

    PopoutSupervisor(ActionPopout popout,
                     Targets targets,
                     ActionParamsController actionParamsController,
                     Triggers triggers,
                     ActionsProperty actionsProperty)
    {
        this.popout = popout;
        this.targets = targets;
        this.actionParamsController = actionParamsController;
        this.triggers = triggers;
        // The clerk is created before any component learns of this supervisor, so triggers have a
        // clerk before they can call back here.
        updatesClerk = actionsProperty.createClerk(targets, actionParamsController);

        triggers.setUpdatesClerk(updatesClerk);
        actionParamsController.setSupervisor(this);
        triggers.setSupervisor(this);
        targets.setSupervisor(this);
    }

    /**
     * Registers a listener to be notified whenever the current Trigger Device IDs change.
     */
    public void addTriggerDeviceIdListener(TriggerDeviceIdListener listener)
    {
        // Duplicates are detected with equals and ignored, so a listener is notified once per
        // change.
        if (!deviceIdListeners.contains(listener)) deviceIdListeners.add(listener);
    }

    /**
     * When the trigger device selection changes, store the new device IDs, update and notify the listeners.
     */
    @Override
    public void handleChoiceChanged(Chooser source)
    {
        // The list is rebuilt from the chooser each time. An empty selection leaves it empty.
        triggerDeviceIDs.clear();
        for (ChooserValue value : source.getSelectedChoices())
        {
            // Each selected chooser value becomes one Integer, in selection order.
            triggerDeviceIDs.add(Integer.valueOf(value.getEngineValue()));
        }

        update(true, "Supervisor.triggerIDs changed to " + triggerDeviceIDs);

        // The unmodifiable view tracks this same list, so a listener that keeps it sees later
        // selections too. A listener that needs a snapshot must copy it.
        List<Integer> readonly = Collections.unmodifiableList(triggerDeviceIDs);
        for (TriggerDeviceIdListener listener : deviceIdListeners) listener.acceptTriggerDeviceIdList(readonly);
    }

    /**
     * Set the PropertySheets to the targets and triggers panels, and start the updates clerk.
     */
    public void onParamsPopulated()
    {
        // add self to update list to be notified of trigger device id updates.
        actionParamsController.addTriggerChoiceListener(this);

        // Hints are set before the sheets are attached and before the clerk starts with this
        // supervisor.
        update(true, "ActionPopout.configure");
        targets.setPropertySheet(popout.getTargetsSheet());
        triggers.setPropertySheet(popout.getTriggersSheet());
        updatesClerk.start(this);
    }

    public void onTriggerSelectEvent()
    {
        update(false, "Trigger event selection changed"); // don't reload the triggers
    }

    /**
     * This receives a callback when the target selection changes.
     */
    public void onTargetSelectEvent()
    {
        update(true, "Supervisor.targetID changed");
    }

    /**
     * Perform any initialization that needs to happen after the popout is initially displayed.
     */
    void start()
    {
        // Runs from the factory's show-in-window callback and only attaches the params panel.
        actionParamsController.setPropertySheet(popout.getActionParamsPanel());
    }

    /**
     * Checks the current state of targets and triggers, sets the hints accordingly and reloads the triggers if asked.
     */
    private void update(boolean shouldUpdateTriggers, @NonNls String debugMsg)
    {
        // Hint summary. With no targets and a fixed target, the device hint shows if no trigger
        // devices are chosen, otherwise the specific-target hint. With no targets and multiple
        // targets, the grid hint shows and trigger hints are untouched. With targets set, the
        // device hint shows when there are no trigger devices, the trigger-select hint when there
        // are devices but no triggers, and no hint when all are set.
        if (targets.areDesiredTargetsEmpty())
        {
            if (targets.isFixedTarget())
            {
                // fixed target: the hints depend on whether trigger devices are selected
                if (triggerDeviceIDs.isEmpty())
                {
                    targets.setSpecificTargetHintVisible(false);
                    triggers.setTriggerSelectHintVisible(false);
                    actionParamsController.setTriggerDeviceHintVisible(true);
                }
                else
                {
                    targets.setSpecificTargetHintVisible(true);
                    triggers.setTriggerSelectHintVisible(false);
                    actionParamsController.setTriggerDeviceHintVisible(false);
                }
            }
            else
            {
                // multi - It's an empty set, show the prompt hint.
                targets.setSpecificTargetHintVisible(false);
                targets.setGridHintVisible(true);
            }
        }
        else
        {
            if (triggerDeviceIDs.isEmpty())
            {
                targets.setSpecificTargetHintVisible(false);
                targets.setGridHintVisible(false);
                triggers.setTriggerSelectHintVisible(false);
                actionParamsController.setTriggerDeviceHintVisible(true);
            }
            else
            {
                if (triggers.areDesiredTriggersEmpty())
                {
                    // yet there *is* a valid trigger device selection, but no trigger selection.
                    targets.setSpecificTargetHintVisible(false);
                    targets.setGridHintVisible(false);
                    triggers.setTriggerSelectHintVisible(false);
                    actionParamsController.setTriggerDeviceHintVisible(false);
                    triggers.setTriggerSelectHintVisible(true);
                }
                else
                {
                    // both targets and triggers are populated
                    targets.setSpecificTargetHintVisible(false);
                    targets.setGridHintVisible(false);
                    triggers.setTriggerSelectHintVisible(false);
                    actionParamsController.setTriggerDeviceHintVisible(false);
                }
            }
        }

        // Runs on every branch, whatever hints were set above.
        reloadTriggers(shouldUpdateTriggers, debugMsg);
    }

    public void handleUpdate()
    {
        // Feeds the clerk a success response with no payload.
        updatesClerk.handleEngineResponse(ResponseType.success, null);
    }

    private void reloadTriggers(boolean shouldUpdateTriggers, final String debugMsg)
    {
        // only reload the Triggers queries if the Triggers sheet is visibly displayed
        if (shouldUpdateTriggers && triggers.isSheetVisible())
        {
            new EventThreadAction()
            {
                protected void invokeImpl()
                {
                    triggers.reloadQueries(debugMsg);
                }
            }.invoke();
        }
    }

    public boolean isModified()
    {
        // The non-short-circuit | means both isModified calls always run.
        return triggers.isModified() | targets.isModified();
    }
}

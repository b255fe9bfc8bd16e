package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.popouts.ControlAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.DeviceShutdownAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.EmailAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.EventLogAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.LoadControlAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.OsShutdown;
import com.renvirel.paconsole2.view.panels.actions.popouts.RampAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.ScriptExecuteAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.SetOidAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.ShedAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.TrapAction;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds one ActionPopout per grid cell for a single action type. It remembers each popout until
 * unhookController releases that popout's sheets.
 */
public class ActionsPopoutFactory implements EditorFactory
{
    private final LinkedList<ActionPopout> popouts = GenericTypeFactory.newLL();

    private final ActionsController actionsController;
    /**
     * This is fixed for the factory's life, so every cell it creates uses the same Targets
     * subclass.
     */
    private final ActionType selectedActionType;

    public ActionsPopoutFactory(ActionsController actionsController, ActionType selectedActionType)
    {
        this.actionsController = actionsController;
        this.selectedActionType = selectedActionType;
    }

    /**
     * Create a new editor cell to be displayed in the PropertyGridPanel.
     * @param property       Property data itself
     * @param fieldNumber    Field in the Property which is to be edited.
     * @param rowNumber      Row of this editor table cell
     * @param zootStyle      Styling info to be applied to this editor.
     *
     * @return A grid cell. Cannot return null.
     */
    public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber,
                                     @Nullable ZootStyle zootStyle)
    {
        ActionsProperty ap = (ActionsProperty)property;
        ActionPopout popout = new ActionPopout(actionsController, ap, fieldNumber, zootStyle);
        final Feedback feedback = actionsController.getFeedback();
        // The params controller is built before the Targets so that each Targets subclass receives
        // it in its constructor.
        final ActionParamsController actionParamsController = new ActionParamsController(popout, popout.getActionParamsPanel(), feedback);
        Targets targets = null;
        // A null selectedActionType makes this switch throw NullPointerException. An enum value
        // without a case leaves targets null and ends in the IllegalArgumentException below.
        switch (selectedActionType)
        {
            case emailNotify:
                targets = new EmailAction(popout, feedback, actionParamsController); break;
            case controlExecute:
                targets = new ControlAction(popout, feedback, actionParamsController); break;
            case deviceShutdown:
                targets = new DeviceShutdownAction(popout, feedback, actionParamsController); break;
            case loadControl:
                targets = new LoadControlAction(popout, feedback, actionParamsController); break;
            case eventLog:
                targets = new EventLogAction(popout, feedback, actionParamsController); break;
            case osShutdown:
                targets = new OsShutdown(popout, feedback, actionParamsController); break;
            case ramp:
                targets = new RampAction(popout, feedback, actionParamsController); break;
            case scriptExecute:
                targets = new ScriptExecuteAction(popout, feedback, actionParamsController); break;
            case shed:
                targets = new ShedAction(popout, feedback, actionParamsController); break;
            case snmpSet:
                targets = new SetOidAction(popout, feedback, actionParamsController); break;
            case snmpTrap:
                targets = new TrapAction(popout, feedback, actionParamsController); break;
        }

        if (targets != null) return configure(ap, popout, targets, actionParamsController);
        else throw new IllegalArgumentException(String.format("Oops, I don't understand actionType = %s",
                                                              selectedActionType));
    }

    /**
     * Explicitly unhooks the triggers, targets and params sheets of every popout created by this factory.
     */
    public void unhookController()
    {
        // Draining the list means a second call does nothing. Popouts created afterwards are
        // tracked again for the next call.
        while (!popouts.isEmpty())
        {
            ActionPopout popout = popouts.removeFirst();

            popout.getTriggersSheet().unhookPanel();
            popout.getTargetsSheet().unhookPanel();
            popout.getActionParamsPanel().unhookPanel();
        }
    }

    /**
     * Perform the configuration of the Action Popout
     *
     * @param actionsProperty       The Action Table Properties
     * @param popout                The Popout object
     * @param targets               The targets controller for the selected action type
     * @param actionParamsController Controller for the popout's params panel.
     */
    private ActionPopout configure(ActionsProperty actionsProperty,
                                   ActionPopout popout,
                                   Targets targets,
                                   ActionParamsController actionParamsController)
    {
        // The popout is tracked first so that unhookController can reach it.
        popouts.add(popout);

        final Feedback feedback = actionsController.getFeedback();
        actionsProperty.setPopout(popout);

        // Params features are enabled before Triggers and the supervisor exist. The supervisor's
        // constructor then registers itself with targets, triggers and the params controller.
        targets.enableActionParamsFeatures(actionParamsController);

        Triggers triggers = new Triggers(popout, actionParamsController, feedback);

        // the Supervisor introduces a bi-directional relationship between the sheets.
        final PopoutSupervisor supervisor = new PopoutSupervisor(popout, targets, actionParamsController, triggers,
                                                                 actionsProperty);
        actionsProperty.setPopoutSupervisor(supervisor);

        // start the supervisor once the popout is shown in a window.
        GraphicUtils.onShowInWindow(popout, new Runnable()
        {
            public void run()
            {
                // start() only runs from this callback, so the params panel is not handed to its
                // controller when the cell is created.
                supervisor.start();
            }
        });

        return popout;
    }
}

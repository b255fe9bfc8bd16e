/*
 * Configures the action popout for a shed action. It shows only the trigger-device and
 * action-delay fields and supplies a clerk built on RampOrShedActionClerk. Each clerk gets a
 * ShedTriggerEventIdList for its own row and always reports the fixed MSC_SHED_ACTION message as
 * its primary output, whatever values are entered.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.lists.ShedTriggerEventIdList;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.RampOrShedAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;

import org.jetbrains.annotations.NotNull;

public class ShedAction extends RampOrShedAction
{
	//---------------------------------------------------------------------------------------------
	//	Construction
	//---------------------------------------------------------------------------------------------

	public ShedAction(@NotNull ActionPopout popout, @NotNull Feedback feedback,
			@NotNull ActionParamsController actionParamsController)
	{
		// Hands true to RampOrShedAction as the last argument, as ScriptExecuteAction does with
		// Targets.
		super(popout, feedback, actionParamsController, true);
	}

	//---------------------------------------------------------------------------------------------
	//	createClerk
	//---------------------------------------------------------------------------------------------

	@Override
	@NotNull
	public UpdatesClerk<?> createClerkImpl(
		int actionsTableRowID, ActionParamsController actionParamsController)
	{
		// this class's RampOrShedActionClerk implementation returns
		// i18n.MSC_SHED_ACTION from getPrimaryOutput()

		return new ShedActionClerk(actionParamsController, actionsController,
			actionsProperty, actionsTableRowID);
	}

	//---------------------------------------------------------------------------------------------
	//	enableActionParamsFeatures
	//---------------------------------------------------------------------------------------------

	@Override
	protected void enableActionParamsFeatures(
		@NotNull ActionParamsController actionParamsController)
	{
		// No fields are switched on after the delay spinner, so a shed action here shows only its
		// trigger device and delay.
		actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);

		// the "Action Delay" Spinner
		actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_SHED,
			i18n.ACTION_DELAY_HINT_SHED);
	}

	//
	//	The ShedActionClerk class
	//

	private class ShedActionClerk extends RampOrShedActionClerk
	{
		//
		//	Construction
		//

		ShedActionClerk(@NotNull ActionParamsController actionParamsController,
			@NotNull ActionsController actionsController, @NotNull ActionsProperty actionsProperty,
			int actionsTableRowID)
		{
			// The list handed to the superclass is built from actionsController and this row's ID;
			// the script clerk's StubList, by contrast, gets only the controller.
			super(actionParamsController, actionsController, actionsProperty, actionsTableRowID,
				new ShedTriggerEventIdList(actionsController, actionsTableRowID));
		}

		//
		//	Class overrides
		//

		@Override
		public @NotNull
		InternationalMessage getPrimaryOutput()
		{
			// The message does not depend on the row, so the sentence stays the same while
			// parameters are edited.
			return i18n.MSC_SHED_ACTION;
		}
	}
}

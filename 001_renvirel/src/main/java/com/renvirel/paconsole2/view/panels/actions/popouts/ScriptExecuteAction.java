/*
 * Configures the action popout for an action that runs a script. The constructor installs a
 * two-row layout on the popout, and the overrides switch on the trigger-device, action-delay and
 * script-path fields of the shared ActionParamsController. Each row gets an UpdatesClerk that
 * builds the action's sentence from the entered path, checks whether a path is set and asks the
 * outer popout whether it is showing. The action supplies no property-sheet query and leaves the
 * sheet unconfigured.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.lists.StubList;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsLayout;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsPanel;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.Targets;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Insets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScriptExecuteAction extends Targets
{
	//---------------------------------------------------------------------------------------------
	//	Construction
	//---------------------------------------------------------------------------------------------

	public ScriptExecuteAction(@NotNull ActionPopout popout, @NotNull Feedback feedback,
			@NotNull ActionParamsController actionParamsController)
	{
		// The final argument true is handed to Targets unchanged; ShedAction passes true here as
		// well, while SetOidAction and TrapAction pass false.
		super(popout, feedback, actionParamsController, true);

		// Gives the popout a ScriptExecuteActionLayout, which stacks the params panel above the
		// triggers sheet and does not place the targets sheet it is also handed.
		popout.setParamsLayout(new ScriptExecuteActionLayout());
	}

	//---------------------------------------------------------------------------------------------
	//	HintLabel visibility
	//---------------------------------------------------------------------------------------------

	@Override
	public void setSpecificTargetHintVisible(boolean visible)
	{
		// show/hide the HintLabel for the script path

		getActionParamsController().setPathHintVisible(visible);
	}

	//---------------------------------------------------------------------------------------------
	//	Overrides
	//---------------------------------------------------------------------------------------------

	@Override
	protected void enableActionParamsFeatures(
		@NotNull ActionParamsController actionParamsController)
	{
		// Each show call takes an i18n key for its label and, for the delay and path fields, one
		// for its hint; the path label key is also the key getPrimaryOutput uses to read the
		// entered path back from the controller.
		actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);

		// the "Action Delay" Spinner
		actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_SCRIPT,
			i18n.ACTION_DELAY_HINT_SCRIPT);

		// the "Script Path" TextField
		actionParamsController.showScriptPathColumn(i18n.ACTION_PATH_LABEL_SCRIPT,
			i18n.ACTION_PATH_HINT_SCRIPT);
	}

	/**
	 * Leaves the given property sheet untouched and reports false.
	 */
	@Override
	protected boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet,
		@NotNull Feedback feedback)
	{
		return false;
	}

	//---------------------------------------------------------------------------------------------
	//	createQuery
	//---------------------------------------------------------------------------------------------

	@Nullable
	@Override
	protected PropertiesQuery<?, ?> createQuery()
	{
		// No query is built for script actions; because the method is marked Nullable, callers
		// must be prepared for null.
		return null;
	}

	//---------------------------------------------------------------------------------------------
	//	createClerk
	//---------------------------------------------------------------------------------------------

	@Override
	@NotNull
	public UpdatesClerk<?> createClerkImpl(
		int actionsTableRowID, ActionParamsController actionParamsController)
	{
		// Each call builds a new clerk for the given row ID, combining the ActionParamsController
		// passed in with the inherited actionsController and actionsProperty.
		return new ScriptExecutionActionClerk(actionParamsController, actionsController,
			actionsProperty, actionsTableRowID);
	}

	//
	//	The ScriptExecutionActionClerk class
	//

	private class ScriptExecutionActionClerk extends UpdatesClerk<StubList>
	{
		ScriptExecutionActionClerk(@NotNull ActionParamsController actionParamsController,
			@NotNull ActionsController actionsController,
			@NotNull ActionsProperty actionsProperty, int actionsTableRowID)
		{
			// Unlike the SNMP clerks, this one passes UpdatesClerk the outer action's Feedback and
			// a new StubList built from the same actionsController.
			super(actionParamsController, ScriptExecuteAction.this.getFeedback(), actionsController, actionsProperty,
				actionsTableRowID, new StubList(actionsController));
		}

		@Override
		public InternationalMessage getActionPrefix()
		{
			return i18n.SENTENCE_PREFIX_EXECUTE;
		}

		@Override
		public @NotNull InternationalMessage getPrimaryOutput()
		{
			// The script name comes from the value the outer action's params controller holds
			// under ACTION_PATH_LABEL_SCRIPT, and it is passed as the argument of
			// MSC_NAMED_SCRIPT.
			return new Message(i18n.MSC_NAMED_SCRIPT,
				ScriptExecuteAction.this.actionParamsController.getValue(i18n.ACTION_PATH_LABEL_SCRIPT));
		}

		@Override
		public boolean areDesiredOutputsEmpty()
		{
			// Emptiness is judged from ActionsTable.Col.path in the action property's current
			// values, not from the params controller that getPrimaryOutput reads, so the two calls
			// consult different sources.
			return ScriptExecuteAction.this.actionsProperty.getCurrentValue(ActionsTable.Col.path).isEmpty();
		}

		@Override
		public @NotNull InternationalMessage createPleaseSelectOutputsMsg()
		{
			return i18n.SELECT_A_SCRIPT_TO_BE_EXECUTED;
		}

		@Override
		public boolean isPopoutShowing()
		{
			// Delegates to the popout the outer action was built with, so the clerk reports the
			// state of that popout.
			return ScriptExecuteAction.this.popout.isPopoutShowing();
		}
	}

	//---------------------------------------------------------------------------------------------------------------------
	//	The ScriptExecuteActionLayout class
	//---------------------------------------------------------------------------------------------------------------------

	private static class ScriptExecuteActionLayout implements ActionParamsLayout
	{
		//-----------------------------------------------------------------------------------------------------------------
		//	doActionParamsLayout
		//-----------------------------------------------------------------------------------------------------------------

		@Override
		public void doActionParamsLayout(
			TlPanel pathNumberSpeedHintPanel,
			PropertySheet2 targetsSheet,
			ActionParamsPanel actionParamsPanel,
			PropertySheet2 triggersSheet)
		{
			// pathNumberSpeedHintPanel holds the given actionParamsPanel
			// at the top and, at the bottom, the triggersSheet

			pathNumberSpeedHintPanel.removeAll();
			// The panel was cleared just before, so applying this layout again to the same panel
			// leaves no earlier components behind. The grid has two rows and one column, with
			// 5-pixel insets on the bottom and right only, and 10-pixel horizontal and vertical
			// gaps.
			pathNumberSpeedHintPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 5, 5), 10, 10));

			// upper: the actionParamsPanel

			pathNumberSpeedHintPanel.add(actionParamsPanel, new GridConstraints(
				0,0,1,1,
				0,
				GridConstraints.FILL_HORIZONTAL,
				0,0,null,null,null));

			// lower: the triggersSheet

			triggersSheet.getPGP(0).setPreferredRowCount(7);

			// Row 1 fills both ways and may shrink or grow in either direction, while row 0 uses
			// size policy 0 and only stretches horizontally. Spare space therefore goes to the
			// triggers sheet, whose preferred height was set to 7 rows just before.
			pathNumberSpeedHintPanel.add(triggersSheet, new GridConstraints(
				1,0,1,1,
				0,
				GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null,null,null));
		}
	}
}

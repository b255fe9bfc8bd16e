/*
 * Builds the popout for an action that logs the triggering event, which has no targets to choose.
 * `configureSheetImpl` returns false and `createQuery` returns null, so no target grid is built.
 * The clerk wraps a `StubList` and only supplies the summary wording ("log" plus "the event"). The
 * custom layout arranges just the params panel and the triggers sheet.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.InternationalMessage;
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

public class EventLogAction extends Targets
{
	public EventLogAction(@NotNull ActionPopout popout, @NotNull Feedback feedback, @NotNull ActionParamsController actionParamsController)
	{
		super(popout, feedback, actionParamsController, true);
		popout.setParamsLayout(new EventLogActionLayout());
	}

	@Override
	protected void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController)
	{
		// Only the trigger-device column is shown; delay, count and interval stay off, unlike the
		// email action.
		actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);
	}

	/** No properties to configure on this action. */
	@Override
	protected boolean configureSheetImpl(@NotNull AbstractPropertySheet targetsSheet, @NotNull Feedback feedback)
	{
		// Returning false tells the base class this action does not use the targets sheet.
		return false;
	}

	@Override @Nullable
	protected PropertiesQuery<?,?> createQuery()
	{
		return null;
	}

	@Override @NotNull
	public UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController)
	{
		return new EventLogActionClerk(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
	}

	private class EventLogActionClerk extends UpdatesClerk<StubList>
	{
		EventLogActionClerk(@NotNull ActionParamsController actionParamsController, @NotNull ActionsController actionsController, @NotNull ActionsProperty actionsProperty, int actionsTableRowID)
		{
			// A `StubList` stands in as the links list because this action records no outputs.
			super(actionParamsController, getFeedback(), actionsController, actionsProperty, actionsTableRowID, new StubList(actionsController));
		}

		@Override
		public InternationalMessage getActionPrefix()
		{
			return i18n.SENTENCE_PREFIX_LOG;
		}

		@Override @NotNull
		public InternationalMessage getPrimaryOutput()
		{
			return i18n.MSC_THE_EVENT;
		}

		@Override
		public boolean isPopoutShowing()
		{
			return popout.isPopoutShowing();
		}
	}

	/**
	 * Static because it reads nothing from the enclosing action.
	 */
	private static class EventLogActionLayout implements ActionParamsLayout
	{
		@Override
		public void doActionParamsLayout(TlPanel container, PropertySheet2 targetsSheet, ActionParamsPanel actionParamsPanel, PropertySheet2 triggersSheet)
		{
			container.removeAll();
			// One row, two columns: the params panel sits on the left and the triggers sheet fills
			// and resizes on the right. The targets sheet passed in is not placed.
			container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 5, 5), 10, 0));
			container.add(actionParamsPanel, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
			container.add(triggersSheet, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		}
	}
}

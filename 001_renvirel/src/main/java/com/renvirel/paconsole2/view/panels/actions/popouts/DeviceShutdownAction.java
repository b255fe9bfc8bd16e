/*
 * Defines the popout for an action that shuts down a device. This action has no target grid:
 * configureSheetImpl builds nothing and createQuery returns null, so only the action parameters
 * and triggers are shown. They sit side by side in a one-row layout, and the clerk uses a StubList
 * and supplies the shutdown sentence prefix.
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

public class DeviceShutdownAction extends Targets
{
  public DeviceShutdownAction(@NotNull ActionPopout popout, @NotNull Feedback feedback, @NotNull ActionParamsController actionParamsController)
  {
    // Installs its own layout at construction so the targets sheet is never placed.
    super(popout, feedback, actionParamsController, true);
    popout.setParamsLayout(new DeviceShutdownActionLayout());
  }

  @Override
  protected void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController)
  {
    // Shows the trigger device column with a hint telling the user to select the device whose
    // triggers apply.
    actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);
    actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_DEVICE_SHUTDOWN, i18n.ACTION_DELAY_HINT_DEVICE_SHUTDOWN);
  }

  @Override
  protected boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
  {
    // Returns false because no grid or column is added to the sheet, unlike ControlAction, which
    // returns true.
    return false;
  }

  @Override
  @Nullable
  protected PropertiesQuery<?, ?> createQuery()
  {
    // No query is created, since there are no target rows to load.
    return null;
  }

  @Override
  @NotNull
  public UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController)
  {
    return new DeviceShutdownActionClerk(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
  }

  private class DeviceShutdownActionClerk extends UpdatesClerk<StubList>
  {
    DeviceShutdownActionClerk(ActionParamsController actionParamsController, @NotNull ActionsController actionsController, @NotNull ActionsProperty actionsProperty, int actionsTableRowID)
    {
      // StubList stands in for the outputs list because this action has no selectable outputs.
      super(actionParamsController, DeviceShutdownAction.this.getFeedback(), actionsController, actionsProperty, actionsTableRowID, new StubList(actionsController));
    }

    @Override
    public InternationalMessage getActionPrefix()
    {
      // Supplies the verb at the start of the action's summary sentence.
      return i18n.SENTENCE_PREFIX_SHUTDOWN;
    }

    @Override
    public boolean isPopoutShowing()
    {
      return DeviceShutdownAction.this.popout.isPopoutShowing();
    }
  }


  private static class DeviceShutdownActionLayout implements ActionParamsLayout
  {
    DeviceShutdownActionLayout()
    {
    }

    @Override
    public void doActionParamsLayout(TlPanel container, PropertySheet2 targetsSheet, ActionParamsPanel actionParamsPanel, PropertySheet2 triggersSheet)
    {
      container.removeAll();
      // One row by two columns with 10-pixel gaps. The targets sheet is not given a cell, so the
      // removeAll call leaves it out of the container.
      container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 5, 5), 10, 10));
      // The params panel stays at its fixed size in the top-left corner.
      container.add(actionParamsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      // The triggers sheet fills the right cell and may grow horizontally.
      container.add(triggersSheet, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }
  }
}

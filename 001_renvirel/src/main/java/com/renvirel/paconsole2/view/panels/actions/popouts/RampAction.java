/*
 * Builds the ramp action popout. Nearly all of its behavior comes from RampOrShedAction; this
 * class supplies only the clerk, the params columns to show and the fixed output message. The
 * clerk wraps a RampTriggerEventIdList for the actions row, and the base clerk class does the
 * remaining work.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.lists.RampTriggerEventIdList;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.RampOrShedAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;

import org.jetbrains.annotations.NotNull;

public class RampAction extends RampOrShedAction
{
   public RampAction(@NotNull ActionPopout popout,
                     @NotNull Feedback feedback,
                     @NotNull ActionParamsController actionParamsController)
   {
      super(popout, feedback, actionParamsController, true);
   }

   @Override
   public @NotNull UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController)
   {
      // A new clerk is returned on each call and is not stored in a field.
      return new RampActionClerk(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
   }

   @Override
   protected void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController)
   {
      // Shows the trigger device column and the delay column with the ramp-specific label and
      // hint; there is no load action chooser here.
      actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);
      actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_RAMP, i18n.ACTION_DELAY_HINT_RAMP);
   }

   private class RampActionClerk extends RampOrShedActionClerk
   {
      RampActionClerk(@NotNull ActionParamsController actionParamsController,
                            @NotNull ActionsController actionsController,
                            @NotNull ActionsProperty actionsProperty,
                            int actionsTableRowID)
      {
         // Gives the base clerk a RampTriggerEventIdList bound to this actions row, so the row's
         // ramp trigger event IDs are what it reads and updates.
         super(actionParamsController, actionsController, actionsProperty, actionsTableRowID,
               new RampTriggerEventIdList(actionsController, actionsTableRowID));
      }

      @Override
      public @NotNull InternationalMessage getPrimaryOutput()
      {
         // The primary output is a fixed ramp message, so it does not depend on which triggers are
         // selected.
         return i18n.MSC_RAMP_ACTION;
      }
   }
}

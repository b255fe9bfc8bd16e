/*
 * Builds the OS shutdown action popout, which has no targets grid: configureSheetImpl returns
 * false, createQuery returns null, and the clerk wraps a StubList in place of a links list. The
 * user sets only the trigger device and the action delay. The clerk's summary uses a fixed
 * shutdown prefix and a fixed OS output, and the layout puts the params panel beside the triggers
 * sheet.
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

public class OsShutdown extends Targets
{
   public OsShutdown(@NotNull ActionPopout popout,
                     @NotNull Feedback feedback,
                     @NotNull ActionParamsController actionParamsController)
   {
      super(popout, feedback, actionParamsController, true);
      // Installs a one-row layout, because there is no targets sheet to place.
      popout.setParamsLayout(new OsShutdownLayout());
   }

   @Override
   protected void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController)
   {
      // Enables only the trigger device and action delay columns. Unlike load control there is no
      // load action chooser, since nothing is selected as a target.
      actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);
      actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_OS_SHUTDOWN, i18n.ACTION_DELAY_HINT_OS_SHUTDOWN);
   }

   @Override
   protected boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet,
                                        @NotNull Feedback feedback)
   {
      // This action has no property sheet.
      return false;
   }

   @Override
   @Nullable
   protected PropertiesQuery<?, ?> createQuery()
   {
      // There is no sheet, so there are no rows to query.
      return null;
   }

   @Override
   @NotNull
   public UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController)
   {
      // A new clerk is built for each call and not kept in a field, since nothing else in this
      // class reads it.
      return new OsShutdownActionClerk(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
   }

   private class OsShutdownActionClerk extends UpdatesClerk<StubList>
   {
      OsShutdownActionClerk(@NotNull ActionParamsController actionParamsController,
                            @NotNull ActionsController actionsController,
                            @NotNull ActionsProperty actionsProperty,
                            int actionsTableRowID)
      {
         // The StubList is built from the controller alone, without the actions row ID that the
         // load and ramp lists receive.
         super(actionParamsController, OsShutdown.this.getFeedback(), actionsController, actionsProperty, actionsTableRowID, new StubList(actionsController));
      }

      @Override
      public InternationalMessage getActionPrefix()
      {
         // The prefix and the primary output are constants, so the summary sentence for this
         // action is the same whatever the params are.
         return i18n.SENTENCE_PREFIX_SHUTDOWN;
      }

      @Override
      @NotNull
      public InternationalMessage getPrimaryOutput()
      {
         return i18n.MSC_OS;
      }

      @Override
      public boolean isPopoutShowing()
      {
         // Reports whether the popout is visible by asking the popout itself.
         return popout.isPopoutShowing();
      }
   }

   private static class OsShutdownLayout implements ActionParamsLayout
   {
      OsShutdownLayout()
      {
      }

      @Override
      public void doActionParamsLayout(TlPanel container,
                                       PropertySheet2 targetsSheet, ActionParamsPanel actionParamsPanel,
                                       PropertySheet2 triggersSheet)
      {
         // Lays out one row with two columns: the params panel on the left and the triggers sheet
         // filling the right. The targetsSheet argument is not added to the container.
         container.removeAll();
         container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 5, 5), 10, 0));
         container.add(actionParamsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
         container.add(triggersSheet, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
      }
   }
}

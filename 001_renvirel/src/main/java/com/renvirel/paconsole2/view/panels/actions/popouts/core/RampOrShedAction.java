/*
 * Base for action controllers that pick no targets through the targets grid. Its constructor sets
 * a layout that puts the params panel on the left of the popout and the triggers sheet on the
 * right. Because configureSheetImpl returns false, the base configureImpl never calls createQuery
 * or adds a query to the targets grid. Updates go through the inner clerk, which works on a
 * StubList and reads feedback and popout state from the enclosing controller.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.lists.StubList;
import com.renvirel.paconsole2.view.panels.actions.lists.TriggerEventIdList;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsLayout;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsPanel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Insets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RampOrShedAction extends Targets
{
    protected RampOrShedAction(@NotNull ActionPopout popout,
                               @NotNull Feedback feedback,
                               @NotNull ActionParamsController actionParamsController,
                               boolean fixedTarget)
    {
        // fixedTarget is passed straight to Targets; each subclass decides whether its target is
        // fixed.
        super(popout, feedback, actionParamsController, fixedTarget);
        // Replaces the popout's one-cell content with the two-column arrangement below as soon as
        // the controller is built.
        popout.setParamsLayout(new RampShedActionLayout());
    }

    @Override
    @Nullable
    protected PropertiesQuery<?, ?> createQuery()
    {
        // Never reached through the base configureImpl, because configureSheetImpl below returns
        // false first.
        return null;
    }

    /**
     * @param propertySheet Sheet where the rows should go, as well as the containing Panel, as normal.
     * @param feedback      The feedback delegates messages to the status bar
     */
    @Override
    protected boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
    {
        // Returning false stops configureImpl before any query is created or added to the targets
        // grid.
        return false;
    }

    /**
     * The RampOrShed controllers use a StubList, rather than a grid, so they need their own update clerk.
     */
    public class RampOrShedActionClerk extends UpdatesClerk<StubList>
    {
        /**
         * Creates the base UpdatesClerk object with a StubList.
         *
         */
        protected RampOrShedActionClerk(@NotNull final ActionParamsController actionParamsController,
                                        @NotNull final ActionsController actionsController,
                                        @NotNull final ActionsProperty actionsProperty, int actionsTableRowID,
                                        TriggerEventIdList triggerEventIdList)
        {
            // Feedback comes from the enclosing controller, and a new StubList built from the
            // actions controller takes the place of a grid as the clerk's list.
            super(actionParamsController, RampOrShedAction.this.getFeedback(), actionsController, actionsProperty,
                  actionsTableRowID, new StubList(actionsController), triggerEventIdList);
        }

        public InternationalMessage getActionPrefix()
        {
            // Every clerk of this type returns the same fixed prefix message.
            return i18n.SENTENCE_PREFIX_START;
        }

        public boolean isPopoutShowing()
        {
            // Delegates to the enclosing controller's popout, so the clerk sees whether that
            // popout is open.
            return RampOrShedAction.this.popout.isPopoutShowing();
        }
    }

    /**
     * Lays out the params panel on the left and the triggers sheet on the right; the targets sheet is not shown.
     */
    private static class RampShedActionLayout implements ActionParamsLayout
    {
        RampShedActionLayout()
        {
        }

        public void doActionParamsLayout(TlPanel container,
                                         PropertySheet2 targetsSheet,
                                         ActionParamsPanel actionParamsPanel,
                                         PropertySheet2 triggersSheet)
        {
            // Clears earlier children first, so a repeated call does not add the panels twice.
            container.removeAll();
            // One row of two columns, with 5-pixel bottom and right insets, a 10-pixel gap between
            // the columns and no vertical gap.
            container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 5, 5), 10, 0));
            //add to left side
            container.add(actionParamsPanel,
                          new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                                              0, 0, null, null, null));
            // The triggers sheet fills its cell and may shrink or grow, while the params panel
            // keeps its own size, pinned to the top-left of the other cell.
            container.add(triggersSheet,
                          new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                              GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                              GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                              null, null, null));
        }
    }
}

/*
 * Base for popout target grids. It forwards every target selection to a PopoutSupervisor, owns the
 * UpdatesClerk made by createClerk, and swaps the property sheet border to show a grid hint. The
 * supervisor and clerk are set from outside, so setSupervisor must run before selections fire, and
 * createClerk must run before isModified.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsConstants;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;

import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;

public abstract class Targets extends PopoutGridController {
    private final boolean fixedTarget;
    protected PopoutSupervisor supervisor;
    /**
     * Border of the first sheet set; gridHint restores it when the hint is turned off.
     */
    protected Border defaultBorder;
    private UpdatesClerk<?> updatesClerk;
    private boolean gridHintVisible;

    protected Targets(@NotNull ActionPopout popout,
               @NotNull Feedback feedback,
               @NotNull ActionParamsController actionParamsController,
               boolean fixedTarget) {

        super(popout, actionParamsController, popout.getTargetsPGP());
        this.fixedTarget = fixedTarget;
        setFeedback(feedback);
    }

    public void setSupervisor(PopoutSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setSpecificTargetHintVisible(boolean visible) {
    }


    public void setGridHintVisible(boolean gridHintVisible) {
        this.gridHintVisible = gridHintVisible;
        gridHint();
    }

    @Override
    public void setPropertySheet(@NotNull AbstractPropertySheet propertySheet) {
        super.setPropertySheet(propertySheet);
        // Only the first sheet's border is kept, so a later sheet is compared against that
        // original border.
        if (defaultBorder == null) {
            defaultBorder = propertySheet.getBorder();
        }
        gridHint();
    }


    /**
     * The caller's listener is registered first, and a second listener registered after it
     * notifies the supervisor of each value change on the same field.
     */
    protected void addTargetSelectListener(PropertyValueListener listener, Property property, int fieldNumber) {
        property.addPropertyValueListener(listener, fieldNumber);
        property.addPropertyValueListener(new PropertyValueListener() {
            @Override
            public void handlePropertyValueChange(String currentValue) {
                supervisor.onTargetSelectEvent();
            }
        }, fieldNumber);
    }


    public boolean isModified() {
        return updatesClerk.isModified();
    }


    protected boolean areDesiredTargetsEmpty() {
        // A missing clerk counts as no targets chosen.
        return updatesClerk == null || updatesClerk.areDesiredOutputsEmpty();
    }

    public boolean isFixedTarget() {
        return fixedTarget;
    }

    public final UpdatesClerk<?> createClerk(int actionsTableRowID, ActionParamsController actionParamsController) {
        // Kept so isModified and areDesiredTargetsEmpty query the latest clerk.
        updatesClerk = createClerkImpl(actionsTableRowID, actionParamsController);
        return updatesClerk;
    }

    protected ActionParamsController getActionParamsController() {
        return actionParamsController;
    }

    protected abstract void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController);

    @NotNull
    protected abstract UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController);


    private void gridHint() {
        // Nothing happens until a sheet has supplied a default border.
        if (defaultBorder != null) {
            // Hint state is read back from the border, so any border other than the default counts
            // as showing. Example: a hint request while the default border is on gives isVisible
            // false, so the hint border is set and the sheet revalidated; a second identical
            // request then does nothing.
            boolean isVisible = !getPropertySheet().getBorder().equals(defaultBorder);
            if (gridHintVisible != isVisible) {
                if (gridHintVisible) {
                    getPropertySheet().setBorder(ActionsConstants.PATH_HINT_BORDER);
                } else {
                    getPropertySheet().setBorder(defaultBorder);
                }
                getPropertySheet().revalidate();
            }
        }
    }
}

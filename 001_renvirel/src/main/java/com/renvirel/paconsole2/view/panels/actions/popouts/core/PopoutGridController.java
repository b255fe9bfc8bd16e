package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for the popout's grid sheets. It holds the shared popout collaborators and adds at most one
 * query, to the single primary grid.
 */
public abstract class PopoutGridController extends PropertySheetController
{
    protected final ActionsController actionsController;
    protected final ActionsProperty actionsProperty;
    protected final ActionPopout popout;
    protected final RowModel rowModel;
    protected final ActionParamsController actionParamsController;

    private final PropertyGridPanel pgp;

    PopoutGridController(@NotNull ActionPopout popout,
                         @NotNull ActionParamsController actionParamsController,
                         @NotNull PropertyGridPanel pgp)
    {
        super(true);
        this.popout = popout;
        this.actionParamsController = actionParamsController;
        this.pgp = pgp;
        // The row model is read once here. A model set on pgp later is not seen through this
        // field.
        rowModel = pgp.getRowModel();
        actionsController = popout.getActionsController();
        actionsProperty = popout.getActionsProperty();
    }

    protected PropertyGridPanel getPrimaryPgp()
    {
        return pgp;
    }

    /**
     * This method is invoked by configureImpl before any query is created.
     *
     * @param propertySheet Sheet where the rows should go, as well as the containing Panel, as normal.
     * @param feedback      Where feedback can go.
     *
     * @return This should return true if the rest of the configure should continue.
     */
    protected abstract boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet,
                                                  @NotNull Feedback feedback);

    /**
     * Creates the query to be added to the primary grid, called only when configureSheetImpl returned true.
     */
    @Nullable
    protected abstract PropertiesQuery<?, ?> createQuery();

    /**
     * This is the base-class implementation of SheetController.configure
     * If configureSheetImpl returns true, the query from createQuery is added for the primary grid.
     *
     * @param propertySheet Sheet where the rows should go, as well as the containing Panel, as normal.
     * @param feedback      The feedback delegates messages to the status bar
     */
    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
    {
        // When configureSheetImpl returns false, createQuery is never called and no query is
        // added. RampOrShedAction always returns false.
        if (configureSheetImpl(propertySheet, feedback))
        {
            final PropertiesQuery<?, ?> query = createQuery();
            addQuery(query, pgp);
        }
    }

    /**
     * The popout is read-only exactly when its ActionsProperty is.
     */
    protected boolean isReadOnlyPopout()
    {
        return actionsProperty.isReadOnly();
    }
}

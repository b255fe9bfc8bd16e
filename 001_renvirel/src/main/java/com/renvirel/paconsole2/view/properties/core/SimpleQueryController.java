/*
 * Drives one Query for the whole sheet instead of one query per grid panel. configureController
 * runs configureImpl and reports not ready while no query has been set through setQuery.
 * fireQueriesThatAreReady fires that query once if it is ready, and armQueries clears its fired
 * flag so it can fire again. reloadQueries drops the query before calling tryToFireQueries, so
 * only a query set again during configuration is used.
 */
package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.model.property.SimplePropertyGroup;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The SimpleQueryController differs from PropertySheetController in that it manages
 *  a single query, rather than one query per panel.
 */
public abstract class SimpleQueryController<S extends TlPanel> extends PropertiesQueryController<S>
{
    private static final FormattingLogger log=Debug.getLog(SimpleQueryController.class);
    private Query<SimplePropertyGroup> query;

    protected SimpleQueryController(boolean deviceRequired) {
        super(deviceRequired);
    }

    @Override
    public void setPropertySheet(final @NotNull S propertySheet) {
        super.setPropertySheet(propertySheet);
    }

    @Override protected void removeQueries(@NonNls String debugMsg) {
        // Dropping the reference makes the next configureController call report not ready unless
        // configureImpl sets a query again.
        query=null;
    }

    @Override
    protected void reloadQueries(@NonNls String debugMsg) {
        query=null;

        tryToFireQueries(false, "PropertiesQueryController.reloadQueries: " + debugMsg);
    }

    @Override
    protected void armQueries() {
        if (query != null) {
            query.resetFired();
        }
    }

    protected void setQuery(Query<SimplePropertyGroup> query) {
        this.query=query;
    }

    @Override
    protected final void fireQueriesThatAreReady(String debugMsg) {
        final String queryName= query.getName();

        // An already fired query is only logged, never refired here; armQueries must reset the
        // flag first.
        if (query.isFired()) {
            log.error(null,"PropertiesQueryController.fireQueriesThatAreReady: %s has already been fired (%s)",
                queryName,
                debugMsg);
        } else if (query.isQueryReady()) {
            // queriesWillFireNow runs only when the query will really fire, and before fireQuery
            // sets the fired flag.
            queriesWillFireNow(debugMsg);
            query.fireQuery(debugMsg);
        }
    }

    @Override protected final boolean configureController(@NotNull S propertySheet, @NotNull Feedback feedback, @NotNull String debugMsg) {

        // Unlike PropertySheetController, which configures only while no queries are loaded,
        // configureImpl runs on every call here.
        configureImpl(propertySheet, feedback);

        if (query==null) {
            log.info(null, "SimpleQueryController.tryToFireQueries: no queries are loaded for %s (%s)", Misc.getSimpleClassName(this), debugMsg);
            return false;
        } else {
            return true;
        }
    }

    @Override protected void repopulateUsingExistingQueries(String debugMsg) {
        if (query != null) {
            // Reuses the results the query already loaded via populatePanel instead of executing
            // it again; with no query, nothing happens.
            query.populatePanel(debugMsg);
        }
    }
}

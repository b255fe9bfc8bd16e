package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.property.SimplePropertyGroup;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

/**
 * Manages a query that retrieves a set of row IDs and fills a property group
 * with the matching properties.
 */
public abstract class Query<G extends SimplePropertyGroup>
{
    private static final FormattingLogger log=Debug.getLog(Query.class);

    /** The PropertyGroup currently associated with the query. Note that this is
     * persisted across queries, so each time a query is fired, the group will be
     * cleared.
     */
    private G group;
    /**
     * Set by fireQuery and cleared only by resetFired. The controllers never fire a query whose
     * flag is set.
     */
    private boolean fired;

    protected Query() {
    }

    protected void setGroup(G group) {
        this.group=group;
    }

    public boolean isFired() {
        return fired;
    }

    public void resetFired() {
        fired=false;
    }

    public String getName() {
        // Class name plus hashCode tells instances of one class apart in logs. This is not
        // guaranteed unique.
        return String.format("%s.%d",Misc.getSimpleClassName(this),hashCode());
    }

    @Override public String toString() {
        return getName();
    }

/*-------------------------------------------------[ Public Interface ]-----------------------------------------------------*/

    /** Hook invoked just before the query is executed. */
    protected void queryWillFire() {
    }

    /** Fires the query, marking it as fired and executing it via an event thread action.
     *
     * @param debugMsg debug message explaining why the query is being fired
     */
    protected void fireQuery(String debugMsg) {
        // Set before the work is dispatched, so a second pass by the controller sees the query as
        // fired even before it has run.
        fired=true;

        new EventThreadAction() {
            @Override protected void invokeImpl() {
                log.debug(null,"Query.fireQuery: firing %s (%s)",getName(),debugMsg);

                queryWillFire();

                int[] sortedResults = executeQuery();

                log.debug(null,"%s query returned '%s'",getName(),GenericTypeFactory.newAL(sortedResults));

                // Old results are dropped just before the new ones are added, so setGroup must
                // have been called before firing.
                group.clear();

                createAndAddProperties(debugMsg, sortedResults);
            }
        }.invoke();
    }

    /** Queries for records in a data store, and returns the row IDs of the
     *  records that can be displayed in the grids of a panel.
     *
     * @return the sorted rowIds returned from the query, possibly empty but not null.
     */
    protected abstract int[] executeQuery();

/*-------------------------------------------------[ Private Chain of Operations ]----------------------------------------------*/

    /** Creates the properties for the given row IDs and adds them to the group. */
    protected abstract void createAndAddProperties(G group, int... sortedRowIds);

    /**
     * The panel is populated only after the properties are added, so onGridPopulated sees the
     * filled group.
     */
    void createAndAddProperties(String debugMsg, int... sortedRowIds) {
        createAndAddProperties(group, sortedRowIds);
        populatePanel(debugMsg);
    }

    /* Invoked after the properties have been added to the group. */
    void populatePanel(String debugMsg) {
        onGridPopulated();
    }

    protected void onGridPopulated() {
    }

    protected abstract boolean isQueryReady();
}

/*
 * Loads the selected device's displayable events into a property grid sorted by label, and lets
 * the user change each event's enabled state and category. On save, the base class validates and
 * writes the grid. handleWriteSuccess then works through two shared queues that the logging filter
 * fills from writeEngineValues. It commits queued EventActions rows one at a time, then removes
 * queued rows in one batch. It ends by showing OK, or passes any failure to handleWriteFailure.
 * validateChanges empties both queues at the start of every save, so queue entries last only for
 * one save.
 */
package com.renvirel.paconsole2.view.panels.events;

import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.edt.EventActionsTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.IntegerComparator;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.GroupValidationError;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import java.text.Collator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;

public class EventsController extends PropertySheetController
{
    private static final FormattingLogger log = Debug.getLog(EventsController.class);

    /**
     * Uses the default locale's collation rules, so event labels sort in a language-aware order
     * rather than by raw character codes.
     */
    private final Collator collator = Collator.getInstance();
    /**
     * Holds the row ids of tentative EventActions rows that still need committing. It is a
     * LinkedList so handleWriteSuccess can take them in order with removeFirst.
     */
    private final LinkedList<Integer> rows2add = GenericTypeFactory.newLL();
    /**
     * Holds the EventActions row ids to delete from the engine after all additions are committed.
     */
    private final List<Integer> rows2remove = GenericTypeFactory.newLL();

    /**
     * eventActionsTable and actionsTable stay null until EventsQuery's constructor runs, which
     * happens inside configureImpl.
     */
    private EventActionsTable eventActionsTable;
    private PropertyGridPanel pgp;
    private ActionsTable actionsTable;
    private ColModel colModel;
    private EventsTable eventsTable;

    protected EventsController()
    {
        super(true);
    }

    /**
     * Defines the three grid columns and their feedback hints before addQuery runs, so the query
     * can build fields against a column model that already exists.
     */
    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
    {
        eventsTable = (EventsTable)appController.getModel().get(TableName.events);
        pgp = propertySheet.getPGP(0);
        colModel = pgp.defineColumns(new EventsColModel());
        RowModel rowModel = pgp.getRowModel();
        feedback.registerColumn(rowModel, i18n.ENABLED,       i18n.EVENT_ENABLED_HINT);
        feedback.registerColumn(rowModel, i18n.CATEGORY,      i18n.EVENT_CATEGORY_EDIT_HINT);
        feedback.registerColumn(rowModel, i18n.NAME,          i18n.EVENT_NAME_HINT);
        addQuery(new EventsQuery(this), pgp);    // Runs the query to populate the property grid.
    }

    /**
     * Empties both queues before the base validation and write run. This way, entries left behind
     * by an earlier save that stopped on a failure are not committed or deleted again.
     */
    @Override
    protected GroupValidationError validateChanges()
    {
        rows2add.clear();
        rows2remove.clear();
        return super.validateChanges();
    }

    /**
     * Three outcomes: nothing queued shows OK at once, deletions alone go to doDeletions, and any
     * additions start a serial commit chain. For example, with rows2add [7, 9] and rows2remove
     * [3], row 7 is committed, its callback commits row 9, and then row 3 is removed before OK is
     * shown.
     */
    @Override
    public void handleWriteSuccess()
    {
        if (rows2add.isEmpty())
        {
            if (rows2remove.isEmpty())
            {
                showSuccess();
            }
            else
            {
                doDeletions();
            }
        }
        else
        {
            // removeFirst takes the row off the queue before it is committed, so each callback
            // sees only the rows still waiting.
            eventActionsTable.commitRow(rows2add.removeFirst(),
                                        new DoNothingAdapter()
            {
                @Override
                public void handleEngineResponse(ResponseType responseType,
                                                 ResponseHandler details)
                {
                    if (responseType==ResponseType.success)
                    {
                        if (rows2add.isEmpty())
                        {
                            doDeletions();
                        }
                        else
                        {
                            // Passing this reuses the same adapter, so each commit starts only
                            // after the previous one succeeded.
                            eventActionsTable.commitRow(rows2add.removeFirst(), this);
                        }
                    }
                    else
                    {
                        // The chain stops here, and any rows still in rows2add are neither
                        // committed nor deleted.
                        handleWriteFailure();   // defined in super-class
                    }
                }
            });
        }
    }

    /**
     * Sends all queued deletions in a single engine call, and only after every addition has been
     * committed.
     */
    private void doDeletions()
    {
        if (rows2remove.isEmpty())
        {
            showSuccess();
        }
        else
        {
            eventActionsTable.removeRowsFromEngine(rows2remove, new DoNothingAdapter()
            {
                @Override
                public void handleEngineResponse(ResponseType responseType,
                                                 ResponseHandler details)
                {
                    // The queue is cleared whether the removal succeeded or failed.
                    rows2remove.clear();
                    if (responseType==ResponseType.success)
                    {
                        showSuccess();
                    }
                    else
                    {
                        handleWriteFailure();
                    }
                }
            });
        }
    }

    private void showSuccess()
    {
        getFeedback().showFeedback(i18n.OK);
    }

//===========================================================================

    /**
     * Specify the columns to be used in the property-panel for the Events.
     */
    private static class EventsColModel extends GridColumnDefinitions
    {
        /**
         * The column order here sets the field numbers: createAndAddProperties adds fields in
         * getColNames order, and EventsProperty looks names up with getColName(fieldNumber).
         */
        EventsColModel()
        {
            addColumn(i18n.ENABLED,       1, 0.0);
            addColumn(i18n.CATEGORY,      1, 0.0);
            addColumn(i18n.NAME,          1, 1.0);
        }
    }

//===========================================================================

    /**
     * This query provides the data required to populate the property-grid of event-definitions.
     */
    private class EventsQuery extends PropertiesQuery<EventsTable.Col, EventsTable>
    {
        EventsQuery(EventsController psc)
        {
            // Building the query also fills the controller's actionsTable and eventActionsTable
            // fields as a side effect.
            super(pgp, eventsTable, psc);
            AppDataModel appDataModel = appController.getModel();
            addTable(actionsTable = (ActionsTable)appDataModel.get(TableName.actions));
            addTable(eventActionsTable = (EventActionsTable)appDataModel.get(TableName.eventactions));
        }

        @Override
        @NotNull
        protected SqlStatement<EventsTable.Col, EventsTable> createRowIdSqlStatement()
        {
            // Keeps only events that belong to the selected device and are flagged displayable.
            return (super.createRowIdSqlStatement()
                    .where(EventsTable.Col.deviceid).isEqualTo(getSelectedDeviceID())
                    .and(EventsTable.Col.displayable).isEqualTo(SqlTools.sqlTrue()));
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<EventsTable.Col, EventsTable> group,
                                              int... sortedRowIds)
        {
            // Sorts the row-id array in place by each event's label text, so the grid lists events
            // alphabetically under the collator rather than by id.
            Misc.integerArraySort(sortedRowIds, new IntegerComparator()
            {
                @Override
                public int compare(int i1, int i2)
                {
                    return collator.compare(eventsTable.getCell(i1, EventsTable.Col.labelset),
                                            eventsTable.getCell(i2, EventsTable.Col.labelset));
                }
            });

            // Creates one property per event, with one field per column in column order; the
            // LOGGING name is matched but adds no field.
            for (int eventID : sortedRowIds)
            {
                EventsProperty property = new EventsProperty(group, eventID);
                group.addProperty(property, eventID);

                for (InternationalMessage name : colModel.getColNames())
                {
                    i18n key = name.i18nKey();
                    switch (key)
                    {
                    case ENABLED:       property.addField(EventsTable.Col.rowstatus,
                                                          CellDataType._rowStatusBoolean);
                                        break;
                    case LOGGING:       break;  // We (intentionally) do nothing with this case.
                    case CATEGORY:      property.addField(EventsTable.Col.category);
                                        break;
                    case NAME:          property.addField(EventsTable.Col.labelset);
                                        break;
                    default:            log.warn(null, "Unsupported Events case %s", key);
                    }
                }
            }

            // Reports how many events were loaded, which is the number of rows after the device
            // and displayable filter.
            getFeedback().showResultCount(sortedRowIds.length);
        }
    } // EventsQuery

//===========================================================================

    /**
     * EventsProperty defines the behavior of the property which establishes an Event definition.
     */
    private class EventsProperty extends DDProperty<EventsTable.Col, EventsTable>
    {
        EventsProperty(@NotNull PropertyGroup<EventsTable.Col, EventsTable> group,
                       int scheduleID)
        {
            // The scheduleID argument is the event's row id in the events table.
            super(group, scheduleID);
        }

        /**
         * Allow the user to select only from DeviceState's allowed by the User Interface.
         */
        @Override
        public EnumFactory<?> getValueChoices(int fieldNumber, boolean all)
        {
            // When all is true, even the Category field gets the full choice set from the base
            // class; the user-definable subset applies only to the normal choice list.
            if (!all && (colModel.getColName(fieldNumber)==i18n.CATEGORY))
            {
                return DeviceState.getUserDefinableSubset();
            }
            else
            {
                return super.getValueChoices(fieldNumber, all);
            }
        }

        /**
         * Make the Event Name non-editable.
         */
        @Override
        protected boolean isUserEditableEx(int fieldNumber)
        {
            // Enabled and Category stay editable. The column name is compared by identity with the
            // enum constant.
            return (colModel.getColName(fieldNumber) != i18n.NAME);
        }
    }

//===========================================================================

    /**
     * This Filter is used to enable/disable the Logging of this particular eventID.
     */
    private class EventLoggingFilter extends Filter<EventsTable.Col, EventsTable>
    {
        private final int eventID;
        /**
         * Both sets are filled by getCurrentEngineValue, and enable and disable read them. So
         * getCurrentEngineValue must run before writeEngineValues, or these fields are still null.
         */
        private Set<Integer> logActionsForThisEvent;
        private SortedSet<Integer> allLogActions;

        EventLoggingFilter(int eventID)
        {
            this.eventID = eventID;
        }

        @Override
        @NotNull
        public String getCurrentEngineValue()
        {
            // Collects the ids of every action whose key is the event-log action type.
            allLogActions = actionsTable.sql().select(ActionsTable.Col.id)
                                             .where(ActionsTable.Col.key)
                                             .isEqualTo(ActionType.eventLog.getEngineValue())
                                             .executeQuery()
                                             .getIntegerResultsSet();
            // Finds the EventActions rows for this event that use a log action as either their
            // action or their clear action.
            logActionsForThisEvent = eventActionsTable.sql().select(EventActionsTable.Col.id)
                                                            .where(EventActionsTable.Col.actionid)
                                                            .isEqualToOneOf(allLogActions)
                                                            .or(EventActionsTable.Col.actionclearid)
                                                            .isEqualToOneOf(allLogActions)
                                                            .and(EventActionsTable.Col.objectid)
                                                            .isEqualTo(eventID)
                                                            .executeQuery()
                                                            .getIntegerResultsSet();
            // Logging counts as on when at least one such row exists.
            return SqlTools.sqlBool(!logActionsForThisEvent.isEmpty());
        }

        @Override
        @NotNull
        public String getOutgoingEngineValue(String rawValue)
        {
            return rawValue;
        }

        @Override
        public boolean writeEngineValues(String outgoingEngineValue)
        {
            // Changes are only queued here: enable adds a tentative row and disable queues the
            // existing rows. The engine writes happen later in handleWriteSuccess, so true is
            // returned before any of them run.
            if (SqlTools.sqlBool(outgoingEngineValue))
            {
                enable();
            }
            else
            {
                disable();
            }

            return true; // Assume the eventActions table will be updated correctly.
        }

        private void enable()
        {
            //     Allocate a tentative row in the EventActions table (just locally).
            int rowID = eventActionsTable.createTentativeRow();

            //     Populate the allocated row:
            //         objectid is the eventID
            //         actionid and actionclearid are set to the first action in the eventLog category
            eventActionsTable.setCell(rowID, EventActionsTable.Col.deviceid, getSelectedDeviceID());
            eventActionsTable.setCell(rowID, EventActionsTable.Col.objectid, eventID);
            // first() is the lowest log-action id; SortedSet.first throws NoSuchElementException
            // if no log action exists.
            eventActionsTable.setCell(rowID, EventActionsTable.Col.actionid, allLogActions.first());
            eventActionsTable.setCell(rowID, EventActionsTable.Col.actionclearid, allLogActions.first());
            // Queued here, the tentative row is committed by handleWriteSuccess after the base
            // write succeeds.
            rows2add.add(rowID);
        }

        private void disable()
        {
            // Queues every log row found for this event, covering rows that use a log action as
            // either their action or their clear action.
            rows2remove.addAll(logActionsForThisEvent);
        }
    } // EventLoggingFilter
}

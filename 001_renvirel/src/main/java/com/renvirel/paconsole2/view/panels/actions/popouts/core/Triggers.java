/*
 * Shows the events of the trigger devices as a grid with a set column, a clear column or both, and
 * keeps the user's cell selections in step with the desired trigger events held by an
 * UpdatesClerk. setSupervisor registers a listener, and each list of device IDs it receives
 * triggers a query reload. configureSheetImpl defines columns only once IDs are known. The query
 * then builds one read-only row per active, displayable event, ordered by device and then by set
 * label. After population the selection manager selects the desired events, then pushes every
 * later selection back to the clerk and notifies the supervisor, so the clerk and supervisor must
 * be set before the grid populates.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.edt.ActionMatrixTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.IntegerComparator;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsConstants;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.TriggerDeviceIdListener;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;

import java.text.Collator;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;

public class Triggers extends PopoutGridController {
    private final GridCellSelectionManager selectionManager;
    private final PropertyGridPanel pgp;
    private final EventsTable eventsTable;
    /**
     * Uses the default locale's rules; orders events by their set label within one device.
     */
    private final Collator collator = Collator.getInstance();
    /**
     * Captured at construction; setTriggerSelectHintVisible treats any other border as the hint
     * being shown.
     */
    private final Border defaultBorder;
    /**
     * Null until the supervisor's listener delivers a list; while null, configureSheetImpl
     * declines to configure the sheet.
     */
    Set<Integer> triggerDeviceIDs;
    /**
     * Assigned when rows are built and used later to translate between event rowids and grid row
     * numbers.
     */
    private PropertyGroup<EventsTable.Col, EventsTable> propertyGroup;
    private PopoutSupervisor supervisor;
    private UpdatesClerk<?> updatesClerk;
    private ColModel colModel;
    /**
     * Set by the first user selection; nothing in this class sets it back to false.
     */
    private boolean triggersChanged = false;

    public Triggers(@NotNull ActionPopout popout, @NotNull ActionParamsController actionParamsController, @NotNull Feedback feedback) {
        super(popout, actionParamsController, popout.getTriggersPGP());
        pgp = popout.getTriggersPGP();
        defaultBorder = pgp.getBorder();
        selectionManager = new GridCellSelectionManager();
        eventsTable = popout.getActionsController().getValidEventsTable();

        setFeedback(feedback);
    }

    public void setUpdatesClerk(@NotNull UpdatesClerk<?> updatesClerk) {
        this.updatesClerk = updatesClerk;
    }

    @Override
    protected final boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // The column set depends on the selected action type, so it is rebuilt each time the sheet
        // is configured.
        if (triggerDeviceIDs != null) {
            colModel = pgp.defineColumns(new EventSelectColDefs());
            return true;
        }

        return false;
    }

    @Override
    @NotNull
    protected PropertiesQuery<?, ?> createQuery() {
        return new Triggers.TriggersQuery(pgp, this);
    }

    public boolean areDesiredTriggersEmpty() {
        return updatesClerk.areDesiredTriggersEmpty();
    }

    public void setTriggerSelectHintVisible(boolean visible) {
        // Comparing against the saved border lets the method skip work when the requested state
        // already holds.
        boolean isVisible = !pgp.getBorder().equals(defaultBorder);
        if (visible != isVisible) {
            if (visible) {
                pgp.setBorder(ActionsConstants.PATH_HINT_BORDER);
            } else {
                pgp.setBorder(defaultBorder);
            }

            // Only reached when the border actually changed.
            pgp.revalidate();
        }
    }

    public void setSupervisor(@NotNull PopoutSupervisor supervisor) {
        this.supervisor = supervisor;

        supervisor.addTriggerDeviceIdListener(new TriggerDeviceIdListener() {
            @Override
            public void acceptTriggerDeviceIdList(List<Integer> triggerDeviceIDs) {
                // Copied into a hash set, so duplicate IDs collapse and the previous set is
                // replaced; the reload then shows events for the new devices.
                Triggers.this.triggerDeviceIDs = GenericTypeFactory.newHS(triggerDeviceIDs);
                reloadQueries("Trigger deviceIDs received: " + triggerDeviceIDs);
            }
        });
    }

    public boolean isModified() {
        return triggersChanged;
    }

    private class EventSelectColDefs extends GridColumnDefinitions {
        EventSelectColDefs() {
            ActionMatrixTable actionMatrixTable = actionsController.getValidActionMatrixTable();
            ActionType actionType = actionsController.getSelectedActionType();

            // Yields zero, one or two columns; for example, an action type that allows set but not
            // clear gets only the EVENTSET column.
            if (actionMatrixTable.isSetAllowed(actionType)) {
                addColumn(i18n.EVENTSET, 1, 1.0);
            }

            if (actionMatrixTable.isClrAllowed(actionType)) {
                addColumn(i18n.EVENTCLEAR, 1, 1.0);
            }
        }
    }

    private class TriggersQuery extends PropertiesQuery<EventsTable.Col, EventsTable> {
        TriggersQuery(PropertyGridPanel pgp, Triggers psc) {
            super(pgp, eventsTable, psc, i18n.SELECT_TRIGGERS);
        }

        @Override
        @NotNull
        protected SqlStatement<EventsTable.Col, EventsTable> createRowIdSqlStatement() {
            // Limits the rowids to events whose device is in triggerDeviceIDs, that are
            // displayable and whose row status is active.
            return super.createRowIdSqlStatement()
                    .where(EventsTable.Col.deviceid).isEqualToOneOf(triggerDeviceIDs)
                    .and(EventsTable.Col.displayable).isEqualTo(SqlTools.sqlTrue())
                    .and(EventsTable.Col.rowstatus).isEqualTo(RowStatus.active.getEngineValue());
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<EventsTable.Col, EventsTable> group, int... sortedRowIds) {
            // Kept for the selection manager, which runs after population and needs the rowid and
            // row mappings.
            propertyGroup = group;
            EventsTable eventsTable = group.getTable();

            // Hints are registered for both columns even when the column model holds only one of
            // them.
            Triggers.this.getFeedback().registerColumn(Triggers.this.rowModel, i18n.EVENTSET, i18n.EVENTSETHINT);
            Triggers.this.getFeedback().registerColumn(Triggers.this.rowModel, i18n.EVENTCLEAR, i18n.EVENTCLEARHINT);

            // Each event gets one field per grid column in column order, so field positions line
            // up with the columns.
            for (int eventID : sort(sortedRowIds, eventsTable)) {
                EventsProperty property = new EventsProperty(eventID);
                group.addProperty(property, eventID);

                for (InternationalMessage name : colModel.getColNames()) {
                    switch (name.i18nKey()) {
                        case EVENTSET:
                            property.addEventField(EventsTable.Col.labelset);
                            break;
                        case EVENTCLEAR:
                            property.addEventField(EventsTable.Col.labelclr);
                            break;
                    }
                }
            }

            // Rows were just rebuilt, so the action summary is refreshed.
            Triggers.this.actionsProperty.fireSummaryUpdate();
        }

        @Override
        protected void onGridPopulated() {
            // Selections can only be applied once rows exist.
            selectionManager.initializeSelections();
        }

        private int[] sort(int[] eventIDs, EventsTable eventsTable) {
            // Sorts the caller's array in place by rowid before the comparator ordering is
            // applied.
            Arrays.sort(eventIDs);

            return Misc.integerArraySort(eventIDs, new IntegerComparator() {
                @Override
                public int compare(int id1, int id2) {
                    // Device IDs are parsed from cell text, so a non-numeric cell throws
                    // NumberFormatException; events of device 3 come before all events of device
                    // 7, whatever their labels.
                    Integer deviceid1 = Integer.valueOf(eventsTable.getCell(id1, EventsTable.Col.deviceid));
                    Integer deviceid2 = Integer.valueOf(eventsTable.getCell(id2, EventsTable.Col.deviceid));
                    int result = deviceid1.compareTo(deviceid2);

                    if (result == 0) {
                        // Sort by labelset within Devices
                        String name1 = eventsTable.getCell(id1, EventsTable.Col.labelset);
                        String name2 = eventsTable.getCell(id2, EventsTable.Col.labelset);
                        result = collator.compare(name1, name2);
                    }

                    return result;
                }
            });
        }

        private class EventsProperty extends DDProperty<EventsTable.Col, EventsTable> {
            private final int eventID;

            EventsProperty(int eventID) {
                super(group, eventID);
                this.eventID = eventID;
            }

            @Override
            protected boolean isUserEditableEx(int fieldNumber) {
                // Every field is read-only; the user picks triggers by selecting grid cells, not
                // by editing.
                return false;
            }

            public void addEventField(EventsTable.Col label) {
                int deviceID = eventsTable.getIntCell(eventID, EventsTable.Col.deviceid);
                // Field text is the label, a colon, then the device ID; label "Fire" on device 12
                // gives "Fire:12".
                addSimpleField(String.format("%s:%d", eventsTable.getCell(eventID, label), deviceID));
            }
        }
    }

    /**
     * Connects grid cell selections to the clerk's desired set and clear events.
     */
    class GridCellSelectionManager implements GridCellSelectListener {

        /**
         * Called once the grid has been populated; selects the cells of the events desired for this action.
         */
        public void initializeSelections() {
            // With no rows, nothing is selected, no listener is added and the supervisor is not
            // notified.
            if (!rowModel.isEmpty()) {
                // Selections are made before this manager is registered as listener, so the
                // initial state does not count as a user change or set triggersChanged.
                rowModel.clearSelections();

                if (colModel.contains(i18n.EVENTSET)) {
                    SortedSet<Integer> set = updatesClerk.getDesiredSetEventsForThisAction();
                    selectEventCells(i18n.EVENTSET, set);
                }

                if (colModel.contains(i18n.EVENTCLEAR)) {
                    SortedSet<Integer> ckr = updatesClerk.getDesiredClrEventsForThisAction();
                    selectEventCells(i18n.EVENTCLEAR, ckr);
                }

                rowModel.addGridCellSelectListener(this);
                // A read-only popout still shows the initial selections but disables further
                // changes.
                if (isReadOnlyPopout()) {
                    rowModel.hackDisableSelections();
                }

                // Runs on the event thread so the supervisor update and the repack happen after
                // the selections are in place.
                new EventThreadAction() {
                    @Override
                    protected void invokeImpl() {
                        // After initializing the cell selections, the ActionsProperty summaries need updating.
                        supervisor.onTriggerSelectEvent();

                        if (popout.isPopoutShowing()) {
                            popout.packPopup();
                        }
                    }
                }.invoke();
            }
        }

        @Override
        public void handleGridCellSelectionEvent(GridCellSelectionEvent event) {
            // The event carries every currently selected cell, not only the changed one, so the
            // full desired state is rebuilt each time.
            List<GridCell<?>> cells = event.getSelectedCells();

            triggersChanged = true;
            // Any rowids that are selected are desired
            // Any rowids that are not selected are not desired
            // Therefore, if we pass back all rowids that are selected for EVENTSET and all that are selected for EVENTCLEAR
            // then UpdatesClerk should have enough info to figure out what the Deltas were.
            Set<Integer> onSetRowNumbers = GenericTypeFactory.newHS(cells.size());
            Set<Integer> onClrRowNumbers = GenericTypeFactory.newHS(cells.size());

            for (GridCell<?> selectedCell : cells) {
                // Cells in any column other than the two event columns are ignored.
                switch (colModel.getColName(selectedCell).i18nKey()) {
                    case EVENTSET:
                        onSetRowNumbers.add(selectedCell.getRowNumber());
                        break;

                    case EVENTCLEAR:
                        onClrRowNumbers.add(selectedCell.getRowNumber());
                        break;
                }
            }

            // Rows into Rowids -- rowModel.row -> eventsTable.rowid
            updatesClerk.setDesiredEventsForThisAction(propertyGroup.getRowIds(onSetRowNumbers), propertyGroup.getRowIds(onClrRowNumbers));

            // Only an action that is no longer tentative gets the deletion hint when every trigger
            // has been deselected.
            if (!actionsProperty.isTentative(0)) {
                if (updatesClerk.areDesiredTriggersEmpty()) {
                    getFeedback().showError(i18n.EVENT_ACTION_DELETION_HINT);
                }
            }

            supervisor.onTriggerSelectEvent();
        }

        /**
         * @param col the logical column.
         * @param eventIDs the eventIDs (rowids within the eventsTable) that should be selected
         */
        private void selectEventCells(i18n col, Set<Integer> eventIDs) {
            int colNumber = colModel.getColNumber(col);

            for (int eventID : eventIDs) {
                Integer rowNumber = propertyGroup.getRowNumber(eventID); // Translate eventID into rowNumber

                // An event with no grid row, such as one filtered out by the query, is skipped.
                if (rowNumber != null) {
                    rowModel.setCellSelected(rowNumber, colNumber, true); // Set the cell selected
                }
            }
        }
    }
}

/*
 * Holds the desired trigger events and links of one action row and, after the engine accepts that
 * row, commits the matching tentative event-action rows and then the link rows one at a time. For
 * a new action the commit starts from acceptRowIdChange with the engine's new ID; for an existing
 * action it starts from a success response, using the same ID for both. RowCommitSupervisor drives
 * two RowCommitters in order, sending one commitRow and advancing on each acceptRowIdChange
 * callback; on failure it removes the rows committed so far and reloads queries. Several methods
 * here return fixed defaults: an empty message, null or false.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.core.PopoutStatus;
import com.renvirel.paconsole2.view.panels.actions.lists.LinksList;
import com.renvirel.paconsole2.view.panels.actions.lists.TriggerEventIdList;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages the desired trigger events and links of an action, and commits them once the action row is committed.
 */
public class UpdatesClerk<L extends LinksList> extends DoNothingAdapter {
    protected final L linksList;

    private static final FormattingLogger log = Debug.getLog(UpdatesClerk.class);
    private final TriggerEventIdList triggerEventIdList;
    private final ActionsController actionsController;
    private final ActionsProperty actionsProperty;
    private final Feedback feedback;
    /**
     * Negative for a tentative, uncommitted action, as acceptRowIdChange asserts; positive for an
     * existing one.
     */
    private final int actionsTableRowID;
    /**
     * Protected so subclasses can set it; this class only reads it.
     */
    protected boolean hasChanged = false;

    protected UpdatesClerk(@NotNull ActionParamsController actionParamsController,
                           @NotNull Feedback feedback,
                           @NotNull ActionsController actionsController,
                           @NotNull ActionsProperty actionsProperty,
                           int actionsTableRowID,
                           @NotNull L linksList) {
        // Builds a TriggerEventIdList for this action row; the package-private constructor takes a
        // supplied list instead.
        this(actionParamsController,
                feedback,
                actionsController,
                actionsProperty,
                actionsTableRowID,
                linksList,
                new TriggerEventIdList(actionsController, actionsTableRowID));
    }

    UpdatesClerk(@NotNull ActionParamsController actionParamsController,
                 @NotNull Feedback feedback,
                 @NotNull ActionsController actionsController,
                 @NotNull ActionsProperty actionsProperty,
                 int actionsTableRowID,
                 @NotNull L linksList,
                 @NotNull TriggerEventIdList triggerEventIdList) {
        this.actionsController = actionsController;
        this.actionsProperty = actionsProperty;
        this.feedback = feedback;
        this.linksList = linksList;

        this.actionsTableRowID = actionsTableRowID;
        this.triggerEventIdList = triggerEventIdList;

        // The list must have the params controller before start is called.
        this.triggerEventIdList.setActionParamsController(actionParamsController);
    }

    @Override
    public void acceptRowIdChange(int tentativeID, int newRowID) {
        // This callback is expected only for this clerk's own tentative action row.
        assert (tentativeID == actionsTableRowID);
        assert (actionsTableRowID < 0);

        // Child rows take the engine-assigned ID; because the two IDs differ, they are created as
        // new rather than as an update.
        doPostCommitChanges(tentativeID, newRowID);
    }

    @Override
    public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
        switch (responseType) {
            case success:
                // A success for a tentative ID does nothing here, since its rows wait for
                // acceptRowIdChange.
                if (actionsTableRowID > 0) {
                    // Existing action: commit its events and links under the same ID
                    doPostCommitChanges(actionsTableRowID, actionsTableRowID);
                }
                break;

            case failure:
                feedback.showFeedback(i18n.ACTIONSUPDATEFAILED);
                // Requests a query reload after reporting the failure.
                actionsController.tryToFireQueries(true, Misc.getSimpleClassName(this) + ".handleEngineResponse");
                break;
        }
    }

    @Nullable
    public com.renvirel.paconsole2.resources.InternationalMessage validateChanges() {
        // Only triggers are checked; outputs play no part in this validation.
        if (areDesiredTriggersEmpty()) {
            return i18n.SELECT_TRIGGERS;
        }

        return null;
    }

    public boolean isPopoutShowing() {
        return false;
    }

    public SortedSet<Integer> getDesiredSetEventsForThisAction() {
        return triggerEventIdList.getDesiredSetEvents();
    }

    public SortedSet<Integer> getDesiredClrEventsForThisAction() {
        return triggerEventIdList.getDesiredClrEvents();
    }

    public boolean areDesiredTriggersEmpty() {
        return triggerEventIdList.areDesiredEventsEmpty();
    }

    public boolean isModified() {
        return hasChanged;
    }

    public void setDesiredEventsForThisAction(Set<Integer> desiredSetEvents, Set<Integer> desiredClrEvents) {
        triggerEventIdList.setDesiredEventsForThisAction(desiredSetEvents, desiredClrEvents);
        actionsProperty.fireSummaryUpdate();
    }

    public int getNumberOfSelectedOutputs() {
        return linksList.getSize();
    }

    @NotNull
    public InternationalMessage getPrimaryOutput() {
        return i18n.EMPTY_STRING;
    }

    public com.renvirel.paconsole2.resources.InternationalMessage getActionPrefix() {
        return i18n.EMPTY_STRING;
    }

    public boolean areDesiredOutputsEmpty() {
        return false;
    }

    private void doPostCommitChanges(int tentativeActionID, int newActionID) {
        // For existing action 42 the call is (42, 42), so update is true; for tentative -5
        // committed as 108 it is (-5, 108), so update is false.
        boolean update = (tentativeActionID == newActionID);
        // EventActions first, then ActionLinks.
        List<Integer> evtActions = triggerEventIdList.createTentativeEvtActions(newActionID, update);
        RowCommitter evtCommitter = new RowCommitter(evtActions, actionsController.getValidEventActionsTable());

        List<Integer> links = linksList.createTentativeLinks(newActionID, update);
        RowCommitter linksCommitter = new RowCommitter(links, actionsController.getValidActionLinksTable());

        // RowCommitSupervisor runs committers in constructor order, so every event-action row is
        // sent before any link row.
        new RowCommitSupervisor(evtCommitter, linksCommitter).invoke();
    }

    @NotNull
    public com.renvirel.paconsole2.resources.InternationalMessage createPleaseSelectOutputsMsg() {
        return i18n.EMPTY_STRING;
    }

    @Nullable
    public PopoutStatus areClerkPrerequisitesMet() {
        return null;
    }

    public void start(@NotNull PopoutSupervisor supervisor) {
        triggerEventIdList.start(supervisor);
    }


    private class RowCommitter {
        /**
         * Engine-assigned IDs of rows this committer has committed, removed again on rollback.
         */
        private final List<Integer> rollbackIDs = GenericTypeFactory.newLL();
        private final LinkedList<Integer> rows2insert;
        private final Set<Integer> originalSet;
        private final EngineDataTable<?,?> theTable;

        RowCommitter(List<Integer> rows2insert, EngineDataTable<?,?> theTable) {
            this.theTable = theTable;
            // The list copy is consumed from the front; the set remembers which tentative IDs
            // belong to this committer.
            this.rows2insert = GenericTypeFactory.newLL(rows2insert);
            originalSet = GenericTypeFactory.newHS(rows2insert);
        }

        boolean invoke(RowCommitSupervisor supervisor) {
            // Go down the list of the new Tentative rows and send off an update
            boolean something2do = !rows2insert.isEmpty();

            if (something2do) {
                int rowID = rows2insert.removeFirst();

                log.debug(null, "Committing %s id=%d", theTable.getTableName(), rowID);
                // The supervisor receives the engine's callbacks for this row.
                theTable.commitRow(rowID, supervisor);
            }

            return something2do;
        }

        void addRollback(int tentativeID, int newRowID) {
            log.debug(null, "Commit succeeded on %s, tentativeID=%d, newRowID=%d", theTable.getTableName(), tentativeID, newRowID);
            // Removing from the set records each tentative ID at most once and ignores IDs this
            // committer did not send.
            if (originalSet.remove(tentativeID)) {
                // If originalSet didn't have tentativeID in it, we don't want newRowID in rollbackIDs
                rollbackIDs.add(newRowID);
            }
        }

        void rollback() {
            // Only rows still present in the table are removed.
            Set<Integer> existing = theTable.getRowIDs();
            List<Integer> moribund = GenericTypeFactory.newLL();

            for (int rowID : rollbackIDs) {
                if (existing.contains(rowID)) {
                    moribund.add(rowID);
                }
            }

            log.error(null, "Roll-back tentative rows %s", moribund);
            for (int rowID : moribund) {
                theTable.removeTentativeRow(rowID);
            }
        }

    }

    private class RowCommitSupervisor extends DoNothingAdapter {
        /**
         * Every committer handed out by getNext is added, including the active one, so a failure
         * undoes both finished and partly finished committers.
         */
        private final List<RowCommitter> rollbacks = GenericTypeFactory.newLL();
        private final List<RowCommitter> rowCommitters = GenericTypeFactory.newLL();
        private final Iterator<RowCommitter> todo;
        private RowCommitter activeCommitter;

        RowCommitSupervisor(RowCommitter rc1, RowCommitter rc2) {
            rowCommitters.add(rc1);
            rowCommitters.add(rc2);

            todo = rowCommitters.iterator();
        }

        public void invoke() {
            // A committer is picked only when none is active; on the callback path the active one
            // continues.
            if (activeCommitter == null) {
                if (todo.hasNext()) {
                    activeCommitter = getNext();
                }
            }

            // A null activeCommitter here means all scheduled work is finished;
            // otherwise this continues after a row that has just been committed.
            boolean somethingSent = false;
            // Empty committers are skipped: with no event actions but two links, the first call
            // moves straight to the links committer and sends its first row; once both are
            // exhausted the loop ends with nothing sent.
            while (!somethingSent && activeCommitter != null) {
                somethingSent = activeCommitter.invoke(this);
                if (!somethingSent) {
                    activeCommitter = null;

                    if (todo.hasNext()) {
                        activeCommitter = getNext();
                    }
                }
            }
        }

        @Override
        public void acceptRowIdChange(int tentativeID, int newRowID) {
            // The row just committed belongs to the active committer
            if (activeCommitter == null) {
                log.error(null, "Unpexected null activeCommitter, tentativeID=%d, newRowID=%d", tentativeID, newRowID);
            } else {
                activeCommitter.addRollback(tentativeID, newRowID);
                // Rows are therefore committed strictly one after another.
                invoke(); // Do next row
            }
        }

        @Override
        public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
            // Success responses are ignored here; progress is driven by acceptRowIdChange.
            switch (responseType) {
                case failure:
                    // Undo the rows committed so far and reload
                    for (RowCommitter rollback : rollbacks) {
                        rollback.rollback();
                    }

                    feedback.showFeedback(i18n.ACTIONSUPDATEFAILED);
                    actionsController.tryToFireQueries(true, "RowCommitSupervisor.handleEngineResponse");
                    break;
            }
        }

        private RowCommitter getNext() {
            // Returns null once both committers have been handed out.
            if (todo.hasNext()) {
                RowCommitter next = todo.next();
                rollbacks.add(next);

                return next;
            } else {
                return null;
            }
        }
    }
}

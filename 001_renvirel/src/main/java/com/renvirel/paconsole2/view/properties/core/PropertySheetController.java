package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.SqlErrorListener;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.misc.ErrorCellBlinker;
import com.renvirel.paconsole2.view.eventbus.HandlerRegistration;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Controller for a sheet with one query per grid panel. The Save and Cancel buttons stay disabled
 * while any fired query has not yet populated its panel. Row deletions are held per table until
 * save, and dropped on cancel.
 */
@SuppressWarnings("ClassWithTooManyFields")
public abstract class PropertySheetController extends PropertiesQueryController<AbstractPropertySheet> implements SqlErrorListener {
    private static final FormattingLogger log=Debug.getLog(PropertySheetController.class);

    /**
     * This map and queriesByPanel are kept as inverses: addQuery and removeQuery update both, and
     * fireQueriesThatAreReady asserts their sizes match. Linked maps keep insertion order, which
     * is the order queries fire, validate and save in.
     */
    private final Map<PropertiesQuery<?,?>,PropertyGridPanel> panelsbyQuery= GenericTypeFactory.newLHM(1);
    private final Map<PropertyGridPanel,PropertiesQuery<?,?>> queriesByPanel= GenericTypeFactory.newLHM(1);
    /**
     * Row IDs tentatively removed, per table. They reach the engine only in applyBufferedChanges
     * on save, and undoChanges discards them.
     */
    private final Map<EngineDataTable<?,?>,Set<Integer>> moribundRowIdsByTable=GenericTypeFactory.newHM(1);
    /**
     * Panels whose query has fired but whose grid is not yet populated. tryToRevalidate does
     * nothing until this set is empty.
     */
    private final Set<PropertyGridPanel> pendingQueries= GenericTypeFactory.newHS(1);
    private InternationalMessage savingChangesMsg=i18n.SAVING_CHANGES;

    /**
     * Set by handleWriteFailure. The next abortChanges reads and resets it, then undoes every
     * panel rather than only those that must save.
     */
    private boolean recoveringFromFailure;

    private Collection<HandlerRegistration> handlerRegistrations= new ArrayList<>();

    protected PropertySheetController(boolean deviceRequired) {
        super(deviceRequired);
    }

    @Override
    public void setPropertySheet(final @NotNull AbstractPropertySheet propertySheet) {
        propertySheet.setSheetController(this);

        /* Turn off the enabling of the button panel. We will do that manually when all
         * queries have been populated, and can determine things like whether the Save
         * and Cancel buttons should be enabled.
         */
        propertySheet.setButtonPanelEnabled(false);

        super.setPropertySheet(propertySheet);
    }

    /** Called when a query has completed, and its grid is ready to be populated.
     *
     * @param group the properties that were returned from the query
     * @param panel the grid panel to accept the properties
     */
    public void populateGridModels(
        final @NotNull PropertyGroup<?,?> group,
        final @NotNull PropertyGridPanel panel)
    {
        // Removed before the null check, so even a panel with no registered query stops blocking
        // tryToRevalidate.
        pendingQueries.remove(panel);

        PropertiesQuery<?,?> query=queriesByPanel.get(panel);
        if (query==null) {
            log.error(new IllegalArgumentException(),"Unexpected null query");
            return;
        }

        if (group.isEmpty()) {
            log.info(null,"%s returned no results",query.getName());
        } else {
            log.debug(null,
                "Populating rows for %s with %s properties",query.getName(),group.getRowCount());
        }

        panel.populateModels(group);

        // Re-enables the buttons only if this was the last pending panel.
        tryToRevalidate();
    }

    @Override
    protected void repopulateUsingExistingQueries(@NonNls String debugMsg) {
        for (PropertiesQuery<?,?> query : panelsbyQuery.keySet()) {
            query.populatePanel(debugMsg);
        }
    }

    /**
     * The panel must have been registered with addQuery.
     */
    public void addTentativeRowToGroup(final PropertyGridPanel panel) {

        final PropertiesQuery<?, ?> query=queriesByPanel.get(panel);

        query.createAndAddTentativeRow();

        PropertyGroup<?,?> group=query.getGroup();
        List<Property> properties=group.getProperties();

        /* Select the new row so that its properties will be loaded on the
         * properties pane.
         */
        final RowModel rowModel=panel.getRowModel();
        rowModel.clearSelections();
        // The tentative row is taken to be appended last, so index size-1 selects it.
        rowModel.setRowSelected(properties.size()-1,true);

        tryToRevalidate();
    }

    @Override
    public void acceptSqlErrorNotice() {
        // Clearing the fired flags lets the next tryToFireQueries run every query again after an
        // SQL error.
        PropertySheetController.this.armQueries();
    }

    public void setSavingChangesMsg(@NotNull InternationalMessage savingChangesMsg) {
        this.savingChangesMsg = savingChangesMsg;
    }

    @Override protected final boolean configureController(@NotNull AbstractPropertySheet propertySheet,
                                                          @NotNull Feedback feedback,
                                                          @NonNls @NotNull String debugMsg) {
        // configureImpl runs only while no query is registered, so later calls keep the existing
        // queries. False means configureImpl registered none through addQuery.
        if (queriesByPanel.isEmpty()) {

            configureImpl(propertySheet, feedback);

            // If we don't have any queries to fire by now, figure we're not ready.
            if (queriesByPanel.isEmpty()) {
                log.info(null, "PropertySheetController.tryToFireQueries: sub-class is not ready for %s (%s)", Misc.getSimpleClassName(this), debugMsg);
                return false;
            }
        }

        return true;
    }

/*-------------------------------------------------[ Abstract Interface ]---------------------------------------------------*/

    @Override
    protected final void fireQueriesThatAreReady(String debugMsg) {

        log.info(null,
            "PropertySheetController.fireQueriesThatAreReady: try %d queries for %s(%s)",
            queriesByPanel.size(),
            this.getClass().getSimpleName(),
            debugMsg);

        // Fails if a panel or query was registered twice with a different partner.
        assert panelsbyQuery.size()==queriesByPanel.size() : String.format(
            "panelsbyQuery.size=%d but queriesByPanel.size=%d",panelsbyQuery.size(),queriesByPanel.size());

        queriesWillFireNow(debugMsg);

        for (Map.Entry<PropertiesQuery<?,?>,PropertyGridPanel> entry : panelsbyQuery.entrySet()) {
            PropertiesQuery<?,?> query=entry.getKey();
            final String queryName= query.getName();
            PropertyGridPanel pgp=entry.getValue();

            // A panel with no columns never has its query fired and never enters pendingQueries.
            if (pgp.getColHeader().getModel().isEmpty()) {
                log.error(null,
                    "PropertySheetController.fireQueriesThatAreReady: query has an empty ColModel for %s (%s)",
                    queryName,
                    debugMsg);
            } else if (query.isFired()) {
                // Logged only when this is the sole query. With several queries, an already-fired
                // one is passed over silently.
                if (panelsbyQuery.size()==1) {
                    log.warn(null,
                        "PropertySheetController.fireQueriesThatAreReady: query has already been fired for %s (%s)",
                        queryName,
                        debugMsg);
                }
            } else if (query.isQueryReady()) {
                log.debug(null,
                    "PropertySheetController.fireQueriesThatAreReady: queue %s for firing (%s)",
                    queryName,
                    debugMsg);
                // Added before firing, so a population that completes during fireQuery still finds
                // and removes it.
                pendingQueries.add(pgp);
                query.fireQuery(debugMsg);
            } else {
                log.info(null,
                    "PropertySheetController.fireQueriesThatAreReady: query is not ready for %s (%s)",
                    queryName,
                    debugMsg);
            }
        }

        // populateGridModels re-enables the buttons once every pending panel is filled.
        if (!pendingQueries.isEmpty()) {
            getPropertySheet().setButtonPanelEnabled(false);
        }
    }

    /** Allow our controller to reload its content grids and properties pane. This
     * will clear the loaded queries, and fire off new queries that will cause the grids
     * to be repopulated.
     *
     * @param debugMsg the reason the build is occurring, for logging purposes
     */
    @Override
    public void reloadQueries(@NonNls final String debugMsg) {

        // Removing first leaves queriesByPanel empty, so configureController calls configureImpl
        // to build fresh queries.
        removeQueries(debugMsg);

        tryToFireQueries(true, "PropertySheetController.reloadQueries: " + debugMsg);
    }

    /**
     * Replaces all registered queries with this single pair. Unlike removeQuery, nothing is
     * unhooked and pendingQueries is left as is.
     */
    protected void reloadQuery(PropertiesQuery<?,?> query, PropertyGridPanel panel) {
        queriesByPanel.clear();
        panelsbyQuery.clear();
        addQuery(query,panel);
    }

    /**
     * The query is unhooked even if it was not registered. Its panel also leaves pendingQueries,
     * so a removed query cannot keep the buttons disabled.
     */
    protected void removeQuery(PropertiesQuery<?, ?> query) {
        final PropertyGridPanel panel=panelsbyQuery.remove(query);
        query.unhook();

        if (panel != null) {
            queriesByPanel.remove(panel);
            pendingQueries.remove(panel);
        }
    }

    /**
     * Each panel must pair with exactly one query. Reusing either side makes the map sizes differ
     * and trips the assertion in fireQueriesThatAreReady.
     */
    protected final void addQuery(PropertiesQuery<?, ?> query, PropertyGridPanel panel)
    {
        panelsbyQuery.put(query, panel);
        queriesByPanel.put(panel, query);
    }

    /** Perform validation on the fields in the grid. If all all properties in all grids
     * pass validation, return null. If not, find the first property failing validation,
     * and return it for further processing.
     *
     * @return the first property failing validation, or null if all properties pass.
     */
    protected GroupValidationError validateChanges() {
        GroupValidationError error=null;
        // Stops at the first group reporting an error, in insertion order.
        for (Iterator<PropertiesQuery<?,?>> queries=panelsbyQuery.keySet().iterator(); error==null && queries.hasNext(); ) {
            PropertyGroup<?,?> group=queries.next().getGroup();
            error=group.validateChanges();
        }

        return error;
    }

    /**
     * Method allows custom processing of a save event.
     * This method is called <b>before</b> processing each query.
     */
    protected void preProcessSaveEvent() {
    }

    /**
     * Method allows custom processing of a save event.
     * This method is called <b>after</b> processing each query.
     */
    protected void postProcessSaveEvent() {
    }

    /**
     * Rows are only hidden and marked here. applyBufferedChanges removes them on save, and
     * abortChanges restores them on cancel. Returns an empty set when nothing is selected.
     */
    protected Set<Integer> tentativelyRemoveSelectedRows(final PropertyGridPanel panel)
    {
        Set<Integer> rowNumbers=panel.getRowModel().getSelectedRows();
        if (!rowNumbers.isEmpty()) {
            panel.getRowModel().clearSelections();
            PropertiesQuery<?,?> query=queriesByPanel.get(panel);
            PropertyGroup<? extends Enum<?>,? extends EngineDataTable<?,?>> group=query.getGroup();

            // Mark the rows as hidden so that they disappear from the grid.
            panel.hideRows(rowNumbers);

            // Mark the properties so that they will be dumped in a different way than those
            // that are just modified.
            group.markPropertiesForDeletion(rowNumbers);

            // Retrieve the rowIDs of the row.
            Set<Integer> moribundRowIDs=group.getRowIds(rowNumbers);

            // Mark the row IDs for later removal.
            tentativelyRemoveRows(group.getTable(),moribundRowIDs);

            // Select a row that is visible, so that the panes will be filled in sensibly.
            int rowNumber=getReplacementSelection(group,rowNumbers);
            if (rowNumber>=0) {
                // NB: This is performed in-between the rows being hidden and the
                //     preferred size being updated.
                panel.getRowModel().setRowSelected(rowNumber,true);
            }

            new EventThreadAction() {
                @Override protected void invokeImpl() {

                    // Rescale the height so that all remaining rows are fully visible.
                    panel.updatePreferredSize();

                    tryToRevalidate();
                }
            }.invoke();

            return moribundRowIDs;
        } else {
            return GenericTypeFactory.newHS(0);
        }
    }

    /**
     * Accumulates across calls, and a repeated ID is kept once. The set is created sized to the
     * first batch.
     */
    protected final void tentativelyRemoveRows(EngineDataTable<?,?> table, Collection<Integer> moribundRowIDs) {
        Set<Integer> set=moribundRowIdsByTable.get(table);
        if (set==null) {
            moribundRowIdsByTable.put(table,(set=GenericTypeFactory.newHS(moribundRowIDs.size())));
        }

        set.addAll(moribundRowIDs);
    }

/*----------------------------------------------[ Notification Handling ]---------------------------------------------------*/

    protected void doCustomCancel() {
    }

    @Override
    protected void armQueries() {
        for (PropertiesQuery<?,?> query : panelsbyQuery.keySet()) {
            query.resetFired();
        }
    }

/*-----------------------------------------------[ Utility Methods ]--------------------------------------------------------*/

    protected void onSave() {

        boolean needsValidation=false;
        for (PropertiesQuery<?,?> query : panelsbyQuery.keySet()) {
            PropertyGroup<?, ?> group=query.getGroup();
            // Command-trigger groups never force validation. One modified ordinary group is enough
            // to validate all groups.
            needsValidation|=!group.isCommandTrigger() && group.isModified();
        }

        GroupValidationError error=null;
        if (needsValidation) {
            error=validateChanges();
        }

        if (error!=null) {
            showError(error);
        } else {
            if (getFeedback() != null) {
                getFeedback().showFeedback(savingChangesMsg);
            }

            // Buffered deletions alone count as a change, so a save with only deletions still
            // applies them.
            boolean isModified=!moribundRowIdsByTable.isEmpty();
            boolean restart=getPropertySheet().isRestartOnSave();

            preProcessSaveEvent(); // Custom processing method for controller sub-classes.

            for (PropertyGridPanel p : panelsbyQuery.values()) {
                if (p.shouldSave()) {
                    isModified=true;
                    p.saveChanges();
                    // A restart is requested if the sheet or any saved panel asks for one.
                    restart|=p.isRestartOnSave();
                }
            }

            // Deletions are applied, and the hook and restart run, only when something changed.
            if (isModified) {
                applyBufferedChanges();
                postProcessSaveEvent(); //Custom processing method for controller sub-classes
                if (restart) {
                    appController.getModel().fireRestartRequired();
                }
            }
        }
    }

    @Override
    boolean abortChanges() {

        LinkedList<PropertyGridPanel> unsavedPanels=GenericTypeFactory.newLL();

        if (recoveringFromFailure) {
            recoveringFromFailure=false;
            unsavedPanels.addAll(panelsbyQuery.values());
        } else {
            for (PropertyGridPanel pgp : panelsbyQuery.values()) {
                if (pgp.mustSave()) {
                    unsavedPanels.add(pgp);
                }
            }
        }

        // doCustomCancel runs only when there is something to undo.
        if (!unsavedPanels.isEmpty()) {
            doCustomCancel();

            for (PropertyGridPanel p : unsavedPanels) {
                undoChanges(queriesByPanel.get(p).getGroup(), p.getRowModel());
            }
            reloadQueries("post-cancel reload");
        }

        return true; // always OK
    }

    public void handleWriteFailure() {
        getFeedback().showError(i18n.formatMsg(i18n.PRESS_CANCEL_TO_RELOAD, i18n.CANCEL));
        recoveringFromFailure=true;
    }

    public void handleWriteSuccess() {
        getFeedback().showFeedback(i18n.OK);
    }

    private Component findSuitableParent(List<PropertyGridPanel> unsavedPanels) {
        Component parent=getPropertySheet();

        for (PropertyGridPanel panel : unsavedPanels) {
            if (panel.isShowing()) {
                parent=panel;
            }
        }

        return parent;
    }

    /**
     * Acts only when no query is pending. Hidden panels are not revalidated.
     */
    void tryToRevalidate() {
        if (pendingQueries.isEmpty()) {
            AbstractPropertySheet ps=getPropertySheet();
            ps.setButtonPanelEnabled(true);
            for (PropertyGridPanel pgp : panelsbyQuery.values()) {
                if (pgp.isVisible()) {
                    pgp.revalidate();
                }
            }
            ps.revalidate();
        }
    }

    /**
     * Engine deletions come first, then the hidden grid rows are dropped. Clearing the buffer
     * keeps the next save from sending the same deletions again.
     */
    private void applyBufferedChanges() {
        for (Map.Entry<EngineDataTable<?,?>,Set<Integer>> entry : moribundRowIdsByTable.entrySet()) {
            EngineDataTable<?,?> table=entry.getKey();
            Set<Integer> set=entry.getValue();

            table.removeRowsFromEngine(set);
        }
        moribundRowIdsByTable.clear();

        // Remove any previously hidden rows.
        for (PropertyGridPanel panel : panelsbyQuery.values()) {
            panel.getRowModel().removeHiddenRows();
        }
    }

    /**
     * The deletion buffer spans every table, so undoing any one group discards buffered deletions
     * for all groups.
     */
    private void undoChanges(PropertyGroup<?,?> group, RowModel rowModel) {
        // Clear the buffer so that we don't remove the tentatively removed rows.
        if (!moribundRowIdsByTable.isEmpty()) {
            log.debug(null,"Undoing %d buffered row deletes to group %s",moribundRowIdsByTable.size(),group);
            moribundRowIdsByTable.clear();
        }

        // Get the generated IDs of any rows that were tentatively added, and remove those records
        // since we are abandoning the additions.
        Set<Integer> tentativeRowIds=group.getTentativeRowIds();
        if (!tentativeRowIds.isEmpty()) {
            log.debug(null,"Undoing %d tentative row adds to group %s",tentativeRowIds.size(),group);
            for (int rowID : tentativeRowIds) {
                group.getTable().removeTentativeRow(rowID);
            }
        }

        // The group and its grid are left empty. The reload that follows in abortChanges
        // repopulates them.
        group.clear();

        rowModel.clearRows();
    }

    @Override
    protected void removeQueries(@NonNls String debugMsg) {
        if (!queriesByPanel.isEmpty()) {
            log.debug(null,
                "PropertySheetController.reloadQueries: Deleting %d queries due to %s",
                panelsbyQuery.size(),
                debugMsg);
        }

        // Make a local copy of the query keyset to avoid the ConcurrentModificationException that will occur if
        // we iterate over it directly and allow removeQuery to affect it.
        Set<PropertiesQuery<?,?>> moribund=GenericTypeFactory.newHS(panelsbyQuery.keySet());

        for (PropertiesQuery<?, ?> query : moribund) {
            removeQuery(query);
        }
    }

    /**
     * Focuses, logs and blinks the failing cell only when the error carries a row model. The
     * message is shown either way.
     */
    protected void showError(GroupValidationError error)
    {
        RowModel rowModel=error.getRowModel();

        if (rowModel != null) {
            int rowNumber=error.getRowNumber();
            int colNumber=error.getFieldNumber();
            GridCell<?> cell=rowModel.get(rowNumber,colNumber);

            log.warn(null,"Property validation failed: row #%d, col #%d cell content=%s, reason=%s",
                rowNumber, colNumber, cell.getCellContents(), error.getReason().getLoggableString());

            cell.asComponent().requestFocusInWindow();
            // Blinker sleeps between blinks, so it is handed to scheduleWork rather than run on
            // the calling thread.
            appController.scheduleWork(new Blinker(cell,new ErrorCellBlinker(cell.asComponent())));
        }

        getFeedback().showError(
            new Message(i18n.CANNOT_SAVE_CHANGES_BECAUSE, error.getReason()));
    }

    /**
     * Same as showError, but keyboard focus is left where it is.
     */
    protected void showErrorNoFocus(GroupValidationError error)
    {
        RowModel rowModel=error.getRowModel();

        if (rowModel != null) {
            int rowNumber=error.getRowNumber();
            int colNumber=error.getFieldNumber();
            GridCell<?> cell=rowModel.get(rowNumber,colNumber);

            log.warn(null,"Property validation failed: row #%d, col #%d cell content=%s, reason=%s",
                rowNumber, colNumber, cell.getCellContents(), error.getReason().getLoggableString());

            appController.scheduleWork(new Blinker(cell,new ErrorCellBlinker(cell.asComponent())));
        }

        getFeedback().showError(
            new Message(i18n.CANNOT_SAVE_CHANGES_BECAUSE, error.getReason()));
    }

    /**
     * Rows must already be marked for deletion. Example: with rows 0 to 4 and {2,3} removed, the
     * search starts at min(3,4)=3, skips 3 and 2, and returns 1. If all three rows of a 3-row
     * group are removed, both searches fail and the result is -1.
     */
    private static int getReplacementSelection(PropertyGroup<?,?> group, Set<Integer> rowNumbers) {
        if (rowNumbers.isEmpty()) {
            return -1;
        }

        List<Property> properties=group.getProperties();

        // Start just after the first removed row and move back to find a valid row.
        int rowNumber=Math.min(Collections.min(rowNumbers)+1,properties.size()-1);
        for (; rowNumber>=0 && properties.get(rowNumber).isWillBeDeleted(); --rowNumber) {
            // Just skip them.
        }

        // If we didn't find any rows, search forward from the top.
        if (rowNumber<0) {
            rowNumber=0;
            for (; rowNumber<properties.size() && properties.get(rowNumber).isWillBeDeleted(); ++rowNumber) {
                // Just skip them.
            }

            // OK, everything is deleted. Can't select anything.
            if (rowNumber>=properties.size()) {
                rowNumber=-1;
            }
        }

        return rowNumber;
    }

    /**
     * Toggles an error popup around the cell up to 6 times, one second apart. Any key pressed in
     * the cell ends it early. Each toggle is done through EventThreadAction.
     */
    private static class Blinker implements Runnable {
        final GridCell<?> cell;
        final ErrorCellBlinker blinker;
        boolean killed;

        Blinker(GridCell<?> cell, ErrorCellBlinker blinker) {
            this.cell=cell;
            this.blinker=blinker;
        }

        @Override public void run() {
            final KeyAdapter killer=new KeyAdapter() {
                @Override public void keyPressed(KeyEvent e) {
                    if (Blinker.this.blinker != null) {
                        Blinker.this.blinker.dispose();
                        killed=true;
                    }
                }
            };
            this.cell.asComponent().addKeyListener(killer);

            // Six toggles, so the popup shows and hides three times over about six seconds.
            for (int i=0; !killed && i<6; i++) {
                try {
                    blink();
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            this.cell.asComponent().removeKeyListener(killer);

            // Disposed at the end even when a key press already disposed it.
            if (blinker != null) {
                blinker.dispose();
            }
        }

        private void blink() {
            new EventThreadAction() {
                @Override protected void invokeImpl() {
                    if (Blinker.this.blinker.isVisible()) {
                        Blinker.this.blinker.setVisible(false);
                    } else {
                        Blinker.this.blinker.popupAround(Blinker.this.cell.asComponent());
                    }
                }
            }.invoke();
        }
    }

    /**
     * Null is rejected with IllegalArgumentException.
     */
    protected void registerHandler(HandlerRegistration handlerRegistration) {
        if (null == handlerRegistration) {
            throw new IllegalArgumentException("null 'handlerRegistration' argument.");
        }

        handlerRegistrations.add(handlerRegistration);
    }
}

/*
 * Shows the actions of one selected action type in a property sheet and keeps two action selection
 * lists in step with the selected device's controllable loads, main loads and schedulable
 * controls. A choice in either list reaches PopulateListener, which stores the new ActionType,
 * replaces the popout factory and reloads the queries. configureImpl then either only subscribes
 * to the action matrix and loads (while no type is chosen) or adds an ActionsQuery filtered by
 * that type. tryToPopulateActionTypes runs on those table updates and before each query run, and
 * it calls both selection lists with no null check, so both setters must run before it can act.
 */
package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ActionLinksTable;
import com.renvirel.paconsole2.model.edt.ActionMatrixTable;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.edt.ControlCommandsTable;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.EventActionsTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.edt.LoadsTable;
import com.renvirel.paconsole2.model.edt.MainLoadsTable;
import com.renvirel.paconsole2.model.edt.SmtpContactsTable;
import com.renvirel.paconsole2.model.edt.SnmpContactsTable;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.HasImage;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListener;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionsPopoutFactory;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Property sheet controller whose table fields are all fetched once in the constructor; the
 * selection lists, panel and popout factory are attached or built later.
 */
public class ActionsController extends PropertySheetController {
    private static final FormattingLogger log = Debug.getLog(ActionsController.class);

    /**
     * One instance serves as the action matrix subscriber and as the listener on both selection
     * lists, so any of them ends in the same handling.
     */
    private final PopulateListener populateListener;
    private final ActionsTable actionsTable;
    private final ActionMatrixTable actionMatrixTable;
    private final EventActionsTable eventActionsTable;
    private final SmtpContactsTable smtpContactsTable;
    private final SnmpContactsTable snmpContactsTable;
    private final ActionLinksTable actionLinksTable;
    private final ControlCommandsTable controlCommandsTable;
    private final ControlsTable controlsTable;
    private final DevicesTable devicesTable;
    private final EventsTable eventsTable;
    private final LoadsTable loadsTable;
    private final MainLoadsTable mainloadsTable;
    private SelectionListPanel selectionListPanel;
    private ActionsPopoutFactory popoutFactory;
    private ActionSelectionList deviceActionSelectionList;
    private ActionSelectionList globalActionSelectionList;
    /**
     * While this stays unknown, configureImpl adds no query; only a list selection that maps to a
     * known type changes it.
     */
    @NotNull private ActionType selectedActionType = ActionType.unknown;
    private ColModel colModel;
    private RowModel rowModel;
    /**
     * Cached results of the last load checks; null means not yet worked out for the current
     * device, which forces the choices to be rebuilt.
     */
    private Boolean unswitchedDevice;
    private Boolean mainloadControllable;
    /**
     * Device id seen at the last query run, compared in queriesWillFireNow to spot a device
     * change.
     */
    private int selectedDeviceID;

    /**
     * Each cast relies on the model returning the matching table class for each TableName; a
     * mismatch fails here with a ClassCastException.
     */
    public ActionsController() {
        super(true);
        final AppDataModel appDataModel = this.appController.getModel();
        this.actionsTable = (ActionsTable) appDataModel.get(TableName.actions);
        this.actionLinksTable = (ActionLinksTable) appDataModel.get(TableName.actionlinks);
        this.actionMatrixTable = (ActionMatrixTable) appDataModel.get(TableName.actionmatrix);
        this.devicesTable = (DevicesTable) appDataModel.get(TableName.devices);
        this.eventActionsTable = (EventActionsTable) appDataModel.get(TableName.eventactions);
        this.eventsTable = (EventsTable) appDataModel.get(TableName.events);
        this.smtpContactsTable = (SmtpContactsTable) appDataModel.get(TableName.smtpcontacts);
        this.snmpContactsTable = (SnmpContactsTable) appDataModel.get(TableName.snmpcontacts);
        this.controlCommandsTable = (ControlCommandsTable) appDataModel.get(TableName.controlcommands);
        this.controlsTable = (ControlsTable) appDataModel.get(TableName.controls);
        this.loadsTable = (LoadsTable) appDataModel.get(TableName.loads);
        this.mainloadsTable = (MainLoadsTable) appDataModel.get(TableName.mainloads);
        this.populateListener = this.new PopulateListener();
    }

    /**
     * The popout factory is null until the first accepted list selection, hence the check.
     */
    @Override protected final void unhookControllerImpl() {
        if (this.popoutFactory != null) {
            this.popoutFactory.unhookController();
        }
    }

    /**
     * On a device change the cached flags are cleared so the next step rebuilds the choices even
     * if the new device has the same flags, because the device type passed to configureChoices may
     * differ.
     */
    @Override protected final void queriesWillFireNow(final String debugMsg) {
        if (this.selectedDeviceID != getSelectedDeviceID()) {
            this.selectedDeviceID = getSelectedDeviceID();
            this.unswitchedDevice = null;
            this.mainloadControllable = null;
        }
        tryToPopulateActionTypes();
    }

    @NotNull public ActionLinksTable getValidActionLinksTable() { return this.actionLinksTable; }
    @NotNull public ActionsTable getValidActionsTable() { return this.actionsTable; }
    @NotNull public EventActionsTable getValidEventActionsTable() { return this.eventActionsTable; }
    @NotNull public DevicesTable getValidDevicesTable() { return this.devicesTable; }
    @NotNull public EventsTable getValidEventsTable() { return this.eventsTable; }
    @NotNull public SmtpContactsTable getValidSmtpContactsTable() { return this.smtpContactsTable; }
    @NotNull public SnmpContactsTable getValidSnmpContactsTable() { return this.snmpContactsTable; }
    @NotNull public ControlsTable getValidControlsTable() { return this.controlsTable; }
    public ControlCommandsTable getValidControlCommandsTable() { return this.controlCommandsTable; }
    @NotNull public LoadsTable getValidLoadsTable() { return this.loadsTable; }
    @NotNull public ActionMatrixTable getValidActionMatrixTable() { return this.actionMatrixTable; }
    @NotNull public ActionType getSelectedActionType() { return this.selectedActionType; }
    public ActionSelectionList getGlobalActionSelectionList() { return this.globalActionSelectionList; }

    /**
     * Registers the shared listener so that choosing an entry here changes the selected action
     * type.
     */
    public void setGlobalActionSelectionList(ActionSelectionList globalActionSelectionList) {
        this.globalActionSelectionList = globalActionSelectionList;
        globalActionSelectionList.addSelectionListener(this.populateListener);
    }

    public ActionSelectionList getDeviceActionSelectionList() { return this.deviceActionSelectionList; }

    /**
     * Same as the global setter; the device list's parent is also shown or hidden by
     * tryToPopulateActionTypes.
     */
    public void setDeviceActionSelectionList(ActionSelectionList deviceActionSelectionList) {
        this.deviceActionSelectionList = deviceActionSelectionList;
        deviceActionSelectionList.addSelectionListener(this.populateListener);
    }

    public SelectionListPanel getSelectionListPanel() {
        return this.selectionListPanel;
    }

    public void setSelectionListPanel(final SelectionListPanel selectionListPanel) {
        this.selectionListPanel = selectionListPanel;
    }

    /**
     * Column and row models are stored here because ActionsQuery reads them later when it builds
     * rows and styles the first cell.
     */
    @Override protected void configureImpl(@NotNull final AbstractPropertySheet propertySheet,
                                           @NotNull final Feedback feedback) {
        final PropertyGridPanel pgp = propertySheet.getPGP(0);
        this.colModel = pgp.defineColumns(new ActionsColDefs());
        this.rowModel = pgp.getRowModel();

        // With no type yet, subscribing lets the arrival of action matrix or loads data fill the
        // selection lists; a later selection sets the type and calls reloadQueries.
        if (this.selectedActionType == ActionType.unknown) {
            log.info(null, "Can't configure query selectedActionType='%s'", this.selectedActionType);
            pgp.subscribe(TableName.actionmatrix, this.populateListener);
            pgp.subscribe(TableName.loads, new LoadsListener());
        } else {
            final ActionsQuery query = new ActionsQuery(pgp, this);
            addQuery(query, pgp);
        }
    }

    /**
     * Does nothing until both the loads and action matrix subscriptions are valid, so early calls
     * from the listeners or from queriesWillFireNow are ignored rather than run on partial data.
     */
    private void tryToPopulateActionTypes() {
        if (this.loadsTable.isSubscriptionValid() &&
                this.actionMatrixTable.isSubscriptionValid()) {
            boolean temp;
            boolean tempMainload;
            final List<String> results;
            final List<String> mainLoadResults;
            final List<String> executableLoadsResults;

            // Ids of loads of the selected device whose controllable column is true.
            results = this.loadsTable
                    .sql()
                    .select(LoadsTable.Col.id)
                    .where(LoadsTable.Col.controllable)
                    .isEqualTo(SqlTools.sqlTrue())
                    .and(LoadsTable.Col.deviceid)
                    .isEqualTo(getSelectedDeviceID())
                    .executeQuery()
                    .getResults();

            // Same filter applied to main loads; only whether the list is empty is used.
            mainLoadResults = this.mainloadsTable
                    .sql()
                    .select(MainLoadsTable.Col.id)
                    .where(MainLoadsTable.Col.controllable)
                    .isEqualTo(SqlTools.sqlTrue())
                    .and(MainLoadsTable.Col.deviceid)
                    .isEqualTo(getSelectedDeviceID())
                    .executeQuery()
                    .getResults();

            // Controls that are both available and schedulable; unlike the two queries above this
            // one is not restricted to the selected device.
            executableLoadsResults = this.controlsTable
                    .sql()
                    .select(ControlsTable.Col.id)
                    .where(ControlsTable.Col.available)
                    .isEqualTo(SqlTools.sqlTrue())
                    .and(ControlsTable.Col.schedulable)
                    .isEqualTo(SqlTools.sqlTrue())
                    .executeQuery()
                    .getResults();

            // True when the device has no controllable loads at all.
            temp = results.isEmpty();
            tempMainload = !mainLoadResults.isEmpty();
            // Passed only to the device list and not part of the change test below, so a change in
            // controls alone does not rebuild the choices.
            final boolean hasControlExecuteActions = executableLoadsResults.size() > 0;

            // Rebuilds the choices only when a flag is new or has changed. Example: first run
            // after a device switch has nulls and rebuilds; a later loads update where the device
            // still has zero controllable loads and the same main load state skips the rebuild.
            if (this.unswitchedDevice == null ||
                    this.unswitchedDevice != temp ||
                    this.mainloadControllable == null ||
                    this.mainloadControllable != tempMainload) {
                this.unswitchedDevice = temp;
                this.mainloadControllable = tempMainload;

                final DeviceType deviceType = this.devicesTable.getDeviceType(getSelectedDeviceID());

                this.globalActionSelectionList.configureChoices(this.actionMatrixTable,
                        deviceType,
                        this.unswitchedDevice,
                        this.mainloadControllable);
                this.deviceActionSelectionList.configureChoices(this.actionMatrixTable,
                        deviceType,
                        this.unswitchedDevice,
                        this.mainloadControllable,
                        hasControlExecuteActions);
            }

            // The device list's container is shown only when the list has entries; the visibility
            // is set only when it actually differs from the current state.
            final boolean visible = !this.deviceActionSelectionList.isEmpty();

            if (visible !=  this.deviceActionSelectionList.getParent().isVisible()) {
                this.deviceActionSelectionList.getParent().setVisible(visible);

                // When the device list disappears, the global list falls back to its first entry
                // so some type is still selected.
                if (!visible) {
                    this.globalActionSelectionList.setSelectedIdx(0);
                }
            }
        }
    }

    /**
     * Reruns the choice update whenever new loads data arrives; subscribed only while no action
     * type is selected.
     */
    class LoadsListener extends LoadsTable.Subscriber {
        @Override public void acceptNewTableData() {
            tryToPopulateActionTypes();
        }
    }

    /**
     * Column order matters: ACTION is looked up by name for its editor and cell (0, 0) is styled
     * as the check column. With the show.debug.columns system property set, ROW is a visible
     * column before ACTION; otherwise it is an invisible column after it.
     */
    private static class ActionsColDefs extends GridColumnDefinitions {
        ActionsColDefs() {
            addColumn(i18n.EMPTY_STRING, 1, 0.0);
            addColumn(i18n.ACTION_NAME, 1, 0.0);
            if (Boolean.getBoolean("show.debug.columns")) {
                addColumn(i18n.ROW, 1, 0.0);
            }
            addColumn(i18n.ACTION, 1, 1.0);
            if (!Boolean.getBoolean("show.debug.columns")) {
                addInvisibleColumn(i18n.ROW);
            }
            addInvisibleColumn(i18n.KEY);
            addInvisibleColumn(i18n.DELAY);
            addInvisibleColumn(i18n.TARGET_DEVICE);
            addInvisibleColumn(i18n.COUNT);
            addInvisibleColumn(i18n.INTERVAL);
            addInvisibleColumn(i18n.DATATYPE);
            addInvisibleColumn(i18n.PATH);
            addInvisibleColumn(i18n.VALUE);
        }
    }

    /**
     * Rows come from the actions table; the nine further tables are added to the query as well,
     * though the main loads and control commands tables are not among them.
     */
    private class ActionsQuery extends PropertiesQuery<ActionsTable.Col, ActionsTable> {
        ActionsQuery(@NotNull PropertyGridPanel pgp, PropertySheetController psc) {
            super(pgp, ActionsController.this.actionsTable, psc);

            addTable(ActionsController.this.actionMatrixTable);
            addTable(ActionsController.this.actionLinksTable);
            addTable(ActionsController.this.devicesTable);
            addTable(ActionsController.this.eventActionsTable);
            addTable(ActionsController.this.eventsTable);
            addTable(ActionsController.this.smtpContactsTable);
            addTable(ActionsController.this.snmpContactsTable);
            addTable(ActionsController.this.controlsTable);
            addTable(ActionsController.this.loadsTable);
        }

        /**
         * Clears the feedback column hints, which onGridPopulated registers again, sets the panel
         * heading to the type's text, and limits rows to those whose key equals the selected
         * type's engine value.
         */
        @Override
        @NotNull protected SqlStatement<ActionsTable.Col, ActionsTable> createRowIdSqlStatement() {
            getFeedback().unregisterColumns();
            if (ActionsController.this.selectionListPanel != null) {
                ActionsController.this.selectionListPanel
                        .setContentHeading(selectedActionType.i18n());
            }
            return super.createRowIdSqlStatement()
                    .where(ActionsTable.Col.key)
                    .isEqualTo(selectedActionType.getEngineValue());
        }

        /**
         * The popout factory is installed as the editor of the ACTION column before rows are
         * built, so each new row's action cell opens the popout for the current type.
         */
        @Override protected void createAndAddProperties(PropertyGroup<ActionsTable.Col, ActionsTable> group,
                                                        int... sortedRowIds) {
            rowModel.getCellFactory()
                    .putCustomEditorFactory(colModel.getColNumber(i18n.ACTION), popoutFactory);

            // Rows are added in the given sorted order, each keyed by its actions table row id.
            for(int actionTableRowID : sortedRowIds) {
                final ActionsProperty actionsProperty = new ActionsProperty(ActionsController.this, group, selectedActionType, actionTableRowID);

                group.addProperty(actionsProperty, actionTableRowID);

                // Types that need a target device receive the selected device id; all others
                // receive 0.
                if (selectedActionType.needsTargetDevice()) {
                    actionsProperty.addFields(colModel, getSelectedDeviceID());
                } else {
                    actionsProperty.addFields(colModel, 0);
                }
            }
            // Reports the group's row count after all rows are added.
            getFeedback().showResultCount(group.getRowCount());
        }

        /**
         * Styles cell (0, 0) with the checked image, which assumes that cell implements HasImage,
         * and clears its preferred size so layout sizes it.
         */
        @Override protected void onGridPopulated() {
            final GridCell<?> cell = colModel.get(0, 0);
            ((HasImage)cell).setIconScaling(1);
            ((HasImage)cell).setImageName(StylePropertyName.defaultImg, ImageName.CheckChecked);
            cell.asComponent().setPreferredSize(null);
            final Feedback feedback = getFeedback();
            // Hints go on the first two columns only, the enable check column and the action name.
            feedback.registerColumn(rowModel, i18n.EMPTY_STRING,
                    i18n.ACTION_ENABLE_HINT);
            feedback.registerColumn(rowModel, i18n.ACTION_NAME,
                    i18n.ACTION_NAME_HINT);
        }
    }

    /**
     * Handles both action matrix updates, by refreshing the choices, and selection changes from
     * either list.
     */
    class PopulateListener extends ActionMatrixTable.Subscriber
            implements SelectionListener {
        @Override public void acceptNewTableData() {
            tryToPopulateActionTypes();
        }

        @Override public void handleListSelectionChanged(@NotNull final InternationalMessage selection,
                                                         @NotNull final SelectionList source) {
            // Maps the chosen entry's i18n key to a type; a key with no match gives unknown and is
            // logged without changing anything.
            final ActionType type = ActionType.FACTORY.fromI18nKey(selection.i18nKey());

            if (type == ActionType.unknown) {
                log.error(null, "Unexpected selectedActionType: %s, queries won't fire", type);
            } else if (ActionsController.this.selectedActionType != type) {
                ActionsController.this.selectedActionType = type;

                // The old factory is unhooked before being replaced so that it stops working with
                // this controller.
                if (popoutFactory != null) {
                    popoutFactory.unhookController();
                }
                // The new factory is bound to the new type, and reloadQueries then reruns the
                // queries with the type already stored.
                popoutFactory = new ActionsPopoutFactory(ActionsController.this, type);
                reloadQueries("PopulateListener.handleListSelectionChanged: "+type);
            }
        }
    }
}

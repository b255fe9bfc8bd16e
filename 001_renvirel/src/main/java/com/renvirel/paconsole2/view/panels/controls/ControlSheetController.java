/*
 * Loads and saves the parameter rows of one device control in the control sheet. showControl
 * stores the control and fires the queries. configureImpl skips everything while no control is
 * set; otherwise it defines the four columns and registers a ControlsQuery. That query selects the
 * available command rows for the selected device and control. Each row becomes a property with
 * label, value, minimum and maximum fields, and a hint tells the user whether any parameters
 * exist. After a save, the control's execute cell is set true and a sent message is shown; a write
 * failure shows an error instead.
 */
package com.renvirel.paconsole2.view.panels.controls;

import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ControlCommandsTable;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

/**
 * Responds to Control Sheet events.
 */
class ControlSheetController extends PropertySheetController {
    /**
     * Looked up once, when the controller is constructed, from the application model.
     */
    private final ControlCommandsTable controlCommandsTable = (ControlCommandsTable) appController.getModel().get(TableName.controlcommands);
    private PropertyGridPanel pgp;
    private ControlsTable controlsTable;
    private Control control;

    ControlSheetController() {
        super(true);
    }

    @Override
    protected void postProcessSaveEvent() {
        // Sets the execute flag on the shown control's row after the parameters are saved. It
        // relies on controlsTable having been assigned in the ControlsQuery constructor, which
        // happens only once a control has been shown.
        controlsTable.setCell(control.getRowID(), ControlsTable.Col.execute, SqlTools.sqlBool(true));
        getFeedback().showFeedback(new Message(i18n.CONTROL_MSG_SENT, control.i18n()));
    }

    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // Nothing is configured until showControl has supplied a control, so the sheet stays empty
        // before the first selection.
        if (control != null) {
            pgp = propertySheet.getPGP(0);
            pgp.defineColumns(i18n.CONTROL_PARAMETER, i18n.VALUE, i18n.MINIMUM, i18n.MAXIMUM);
            // pgp is assigned before the query is built because the query's constructor passes pgp
            // to its superclass.
            addQuery(new ControlsQuery(), pgp);
        }
    }

    /*
     * Returns parameter name and value information for a control command.
     */
    private class ControlsQuery extends PropertiesQuery<ControlCommandsTable.Col, ControlCommandsTable> {
        ControlsQuery() {
            super(pgp, controlCommandsTable, ControlSheetController.this);
            // Beyond feeding this query through addTable, the assignment is what
            // postProcessSaveEvent later writes the execute flag to.
            controlsTable = (ControlsTable) appController.getModel().get(TableName.controls); // don't move this
            addTable(controlsTable);
        }

        @NotNull
        @Override
        protected SqlStatement<ControlCommandsTable.Col, ControlCommandsTable> createRowIdSqlStatement() {
            // Picks command ids for the selected device and the shown control that are marked
            // available. For example, device 5 and control 12 give rows where deviceid = 5,
            // controlid = 12 and available is true.
            return super.createRowIdSqlStatement()
                .select(ControlCommandsTable.Col.id)
                .where(ControlCommandsTable.Col.deviceid).isEqualTo(getSelectedDeviceID())
                .and(ControlCommandsTable.Col.controlid).isEqualTo(control.getRowID())
                .and(ControlCommandsTable.Col.available).isEqualTo(SqlTools.sqlTrue());
        }

        /*
         * Creates a control command information property.
         */
        @Override
        protected void createAndAddProperties(PropertyGroup<ControlCommandsTable.Col, ControlCommandsTable> group, int... sortedRowIds) {
            // Each command id becomes one property row with four fields in the column order
            // defined in configureImpl.
            for (int controlCommandID : sortedRowIds) {
                CtlProperty property = new CtlProperty(group, controlCommandID);
                group.addProperty(property, controlCommandID);
                property.addField(ControlCommandsTable.Col.label);
                property.addField(ControlCommandsTable.Col.value);
                property.addField(ControlCommandsTable.Col.minvalue);
                property.addField(ControlCommandsTable.Col.maxvalue);
            }

            // Called once, after all rows have been added, and also when there are none.
            group.setCommandTrigger();

            // With no rows, the hint names the control itself along with the Execute label.
            // Otherwise a generic parameter hint naming Execute is shown.
            if (sortedRowIds.length == 0) {
                getFeedback().showFeedback(new Message(i18n.PARAMETER_COUNT_ZERO_HINT, control.i18n(), i18n.EXECUTE));
            } else {
                getFeedback().showFeedback(new Message(i18n.PARAMETER_HINT, i18n.EXECUTE));
            }
        }

        private class CtlProperty extends DDProperty<ControlCommandsTable.Col, ControlCommandsTable> {
            CtlProperty(PropertyGroup<ControlCommandsTable.Col, ControlCommandsTable> group, int rowID) {
                super(group, rowID);
            }
        }
    }

    /**
     * Displays a message that indicates the user's edits could not be saved.
     */
    @Override
    public void handleWriteFailure() {
        // The error text is formatted with the Cancel label as its argument.
        getFeedback().showError(i18n.formatMsg(i18n.FAILED_TO_SAVE_TO_ENGINE, i18n.CANCEL));
    }

    /**
     * Displays parameter edit fields for a control command.
     *
     * @param control a control command to show
     */
    void showControl(Control control) {
        // Stored before the queries fire because both configureImpl and ControlsQuery read this
        // field.
        this.control = control;
        tryToFireQueries(true, "ControlSheetController.showControl");
    }
}

/*
 * Builds and edits a grid of schedules, where each row is a ScheduleProperty whose fields are
 * chosen by column name and whose displayed values may come from filters that turn stored data
 * into text (control labels, 'Forever'). The constructor takes four tables from the app model, and
 * configureImpl defines the columns and registers SchedulesQuery, which reads the pgp and
 * schColModel fields that configureImpl has just set. Removing schedule rows also tentatively
 * removes the schedule-data rows that point at them. ControlSchedulerPopout is a cell editor with
 * a combo box of controls and a nested controller whose query lists the chosen control's commands;
 * an updating flag keeps programmatic combo changes from being handled as user choices.
 */
package com.renvirel.paconsole2.view.panels.scheduling;

import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ControlCommandsTable;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.edt.SchedulesDataTable;
import com.renvirel.paconsole2.model.edt.SchedulesTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.model.util.TimeUnit;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.panels.preferences.system.timezone.TimeZonePrefs;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchedulingController2 extends PropertySheetController {
    private static final FormattingLogger log = Debug.getLog(SchedulingController2.class);

    /**
     * Shared by the default firing and until dates in SchedulesQuery and by the date parsing in
     * ForeverFilter.
     */
    private final DateTimeFormatter dtf = new DateTimeFormatter();

    /**
     * Looked up once in the constructor and used by the queries, the filters and the row removal
     * below.
     */
    private final ControlCommandsTable controlCommandsTable;
    private final SchedulesDataTable schedulesDataTable;
    private final SchedulesTable schedulesTable;
    private final ControlsTable controlsTable;

    // Input values from initialization to configureImpl:
    private StylableButton consoleTzButton;
    private EditorFactory ctlSchedulerPopoutFactory;

    // Values used by the schedules query:
    private PropertyGridPanel pgp;
    /**
     * Used both to walk the column names when building rows and to turn a column name into the
     * field number passed to ScheduleProperty, ControlNameFilter and isUserEditable.
     */
    private ColModel schColModel;

    public SchedulingController2() {
        super(true);

        AppDataModel appDataModel = appController.getModel();
        // Each cast assumes the model holds that table type under that name; any other type throws
        // ClassCastException when the controller is built.
        schedulesTable = (SchedulesTable)appDataModel.get(TableName.schedules);
        controlsTable = (ControlsTable)appDataModel.get(TableName.controls);
        controlCommandsTable = (ControlCommandsTable)appDataModel.get(TableName.controlcommands);
        schedulesDataTable = (SchedulesDataTable)appDataModel.get(TableName.schedulesdata);
    }

    public StylableButton getConsoleTzButton() { return consoleTzButton; }

    /**
     * The button stays hidden until SchedulesQuery builds rows, and its label holds the console
     * time zone ID read at this moment. createAndAddProperties calls setVisible on the field
     * without a null check, so a button must be set before rows are built.
     */
    public void setConsoleTzButton(StylableButton consoleTzButton) {
        this.consoleTzButton = consoleTzButton;
        if(consoleTzButton != null) {
            consoleTzButton.setVisible(false);

            TimeZone tz = TimeZonePrefs.getConsoleTimeZone();
            consoleTzButton.setText(new Message(i18n.CLICK_TO_SET_TZ, tz.getID()).getUserString());

            consoleTzButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // A click opens the console time zone menu item instead of changing anything
                    // here.
                    appController.jumpToMenuSelection(i18n.MI_CONSOLE_TIME_ZONE, true);
                }
            });
        }
    }

    void setControlSchedulerPopoutFactory(EditorFactory ctlSchedulerPopoutFactory) {
        this.ctlSchedulerPopoutFactory = ctlSchedulerPopoutFactory;
        // Storing the factory is followed by an attempt to run the queries; the string names the
        // caller.
        tryToFireQueries(false, "setControlSchedulerPopoutFactory");
    }


    @Override
    public void configureImpl(
                  @NotNull AbstractPropertySheet propertySheet,
                  @NotNull Feedback feedback) {

        // The only query of this sheet. SchedulesQuery takes its panel from the pgp field when it
        // is constructed.
        pgp = propertySheet.getPGP(0);
        // defineColumns returns the column model kept in schColModel, which later maps names to
        // field numbers.
        schColModel = pgp.defineColumns(new SchColDefs());
        addQuery(new SchedulesQuery(), pgp);
    }

    @Override
    protected Set<Integer> tentativelyRemoveSelectedRows(PropertyGridPanel pgp) {
        // The superclass returns the IDs of the schedules it marked for removal; those IDs then
        // select every schedule-data row whose scheduleid matches one of them.
        Set<Integer> scheduleIDs = super.tentativelyRemoveSelectedRows(pgp);

        // Also drop the schedule data rows belonging to the removed schedules.
        List<Integer> moribundScheduleData = schedulesDataTable.sql().
                    select(SchedulesDataTable.Col.id).
                    where(SchedulesDataTable.Col.scheduleid).
                    isEqualToOneOf(scheduleIDs).
                    executeQuery().
                    getIntegerResultsList(true);

        // Marking the data rows as well means a removed schedule does not leave behind command
        // values that refer to it.
        tentativelyRemoveRows(schedulesDataTable, moribundScheduleData);

        return scheduleIDs;
    }


    /**
     * Column layout of the schedules grid. createAndAddProperties switches on the i18n key of each
     * name here, so a new column needs a matching case there or it is only logged as unsupported
     * and gets no field.
     */
    private static class SchColDefs extends GridColumnDefinitions {
        SchColDefs() {
            addColumn(i18n.DEVICE,           1, 0.0);
            addColumn(i18n.SCHEDULED_ACTION, 1, 1.0);
            addColumn(i18n.FIRING_DATE,      1, 0.0);
            addColumn(i18n.UNTIL,            1, 0.0);
            addColumn(i18n.FREQUENCY,        1, 0.0);
            addColumn(i18n.COUNT,            1, 0.0);
            addInvisibleColumn(i18n.KEY);
        }
    }

    /**
     * Column layout of the command grid inside the popout. The two invisible columns carry the
     * schedule ID and the command link ID written to SchedulesDataTable; CtlCmdQuery has one case
     * for each name.
     */
    private static class CmdColDefs extends GridColumnDefinitions {
        CmdColDefs() {
            addColumn(i18n.PROPERTY,         1, 1.0);
            addColumn(i18n.VALUE,            1, 0.0);
            addColumn(i18n.MINIMUM,          1, 0.0);
            addColumn(i18n.MAXIMUM,          1, 0.0);
            addInvisibleColumn(i18n._ECN_SCHEDULEID);
            addInvisibleColumn(i18n._ECN_LINKID);
        }
    }


    /**
     * Fills the schedules grid from the schedules table.
     */
    private class SchedulesQuery extends PropertiesQuery<SchedulesTable.Col, SchedulesTable> {
        SchedulesQuery() {
            // Reads the pgp field, so this query can only be built after configureImpl has
            // assigned it.
            super(pgp, schedulesTable, SchedulingController2.this);

            addTable(controlsTable);
            addTable(controlCommandsTable);
            addTable(schedulesDataTable);
        }

        @Override
        protected void createAndAddProperties(
                            PropertyGroup<SchedulesTable.Col, SchedulesTable> propertyGroup,
                            int... sortedRowIds) {

            // Shows the time zone button once rows exist.
            consoleTzButton.setVisible(true);
            int deviceFieldNumber = schColModel.getColNumber(i18n.DEVICE);

            // (sortedRowIds are the scheduleIDs)
            for(int scheduleID : sortedRowIds) {
                // One property per schedule, registered in the group under its schedule ID; the
                // device column number lets the property find its device field.
                ScheduleProperty property = new ScheduleProperty(
                                                        propertyGroup,
                                                        controlCommandsTable,
                                                        schedulesDataTable,
                                                        controlsTable,
                                                        scheduleID,
                                                        getSelectedDeviceID(),
                                                        deviceFieldNumber);

                propertyGroup.addProperty(property, scheduleID);

                for(InternationalMessage name : schColModel.getColNames()) {

                    i18n key = name.i18nKey();
                    switch(key) {
                        case KEY:
                            // The hidden key column always receives the engine value of
                            // controlExecute, so every row built here records that action type.
                            property.addField(SchedulesTable.Col.key, ActionType.controlExecute.getEngineValue());
                            break;

                        case DEVICE:
                            // The device is given as the selected device ID in string form, shown
                            // with the device chooser cell type.
                            property.addField(SchedulesTable.Col.deviceid,
                                              CellDataType._deviceChooser,
                                              String.valueOf(getSelectedDeviceID()));
                            break;

                        case SCHEDULED_ACTION:
                            // The stored objectid is a control ID; ControlNameFilter shows the
                            // control's label and sends back the selected control's ID.
                            property.addField(SchedulesTable.Col.objectid, new ControlNameFilter(property,
                                                                              schColModel.getColNumber(key),
                                                                              scheduleID));
                            break;

                        case FIRING_DATE:
                            // The firing date value is ten minutes after the current time,
                            // formatted for the locale.
                            property.addField(SchedulesTable.Col.date, dtf.futureLocaleDateTime(
                                                            10,
                                                            TimeUnit.minutes));
                            break;

                        case UNTIL:
                            // An editable until cell gets a date one day ahead; a read-only one
                            // shows the stored value through ForeverFilter.
                            if(property.isUserEditable(schColModel.getColNumber(key))) {
                                property.addField(SchedulesTable.Col.until, dtf.futureLocaleDateTime(1, TimeUnit.days));
                            }
                            else {
                                property.addField(SchedulesTable.Col.until, new ForeverFilter(scheduleID));
                            }
                            break;

                        case FREQUENCY:
                            // Frequency and count are bound to their columns with no explicit
                            // value.
                            property.addField(SchedulesTable.Col.rule);
                            break;

                        case COUNT:
                            property.addField(SchedulesTable.Col.countlimit);
                            break;

                        default:
                            // Unknown columns are only logged; the row is still added with its
                            // other fields.
                            log.warn(null, "Unsupported scheduling case %s", name);
                    }
                }
            }

            // The shown count is the number of schedule IDs passed in.
            getFeedback().showResultCount(sortedRowIds.length);
        }
    }


    /**
     * Shows the label of the control a schedule acts on, and sends the
     * selected control's ID as the outgoing value.
     */
    private class ControlNameFilter extends Filter<SchedulesTable.Col, SchedulesTable> {
        /**
         * Gives access to the cell's current value for unsaved schedules and to the selected
         * control when a value is sent back.
         */
        @NotNull private final ScheduleProperty property;
        private final int fieldNumber;
        private final int scheduleID;

        ControlNameFilter(
                   @NotNull ScheduleProperty property,
                   int fieldNumber,
                   int scheduleID) {

            this.property = property;
            this.fieldNumber = fieldNumber;
            this.scheduleID = scheduleID;
        }

        /**
         * Control name for the schedule, read from ControlsTable.
         */
        @Override
        public @NotNull String getCurrentEngineValue() {
            int controlID;

            // The schedule is not yet stored.
            if(this.scheduleID < 0) {
                // objectid == controlID for new schedules:
                controlID = Integer.valueOf(property.getCurrentValue(fieldNumber));
            }
            else {
                // A stored schedule takes its control ID from the objectid column of its own row.
                controlID = schedulesTable.getIntCell(scheduleID, SchedulesTable.Col.objectid);
            }

            // Look up the control's label:
            return controlsTable.getCell(controlID, ControlsTable.Col.label);
        }

        @Override
        public @NotNull String getOutgoingEngineValue(String userSelectedValue) {
            // Return controlID as a string for the ScheduleProperty.
            return String.valueOf(property.getSelectedControl().getControlID());
        }

        @Override
        public boolean writeEngineValues(String engineValues) {
            return false;
        }
    }


    /**
     * Popout editor for choosing a schedule's control and editing the
     * values of its commands.
     */
    static class ControlSchedulerPopout extends PopoutGridCell implements ItemListener {
        /**
         * Maps each available control's name to the control, so acceptEngineValueFromParent can
         * turn the cell text back into a control. When two controls share a name, the one added
         * last replaces the earlier entry.
         */
        private final Map<String, ScheduleProperty.Control> allControls = GenericTypeFactory.newHM(8);
        private final CtlCmdDataSheetController popoutController;
        private final ScheduleProperty scheduleProperty;
        private final JComboBox actionChooser;
        /**
         * True for a property that is not tentative; it disables the chooser and is passed to
         * createProperties for the command rows.
         */
        private final boolean readonly;

        // Set while the chooser is changed programmatically, so its item events are ignored.
        private boolean updating;

        ControlSchedulerPopout(
                  Feedback feedback,
                  @NotNull ScheduleProperty scheduleProperty,
                  int fieldNumber,
                  @Nullable ZootStyle zootStyle,
                  @NotNull JComponent content,
                  @NotNull PropertySheet2 ctlCmdDataSheet,
                  @NotNull JComboBox actionChooser) {

            super(scheduleProperty, fieldNumber, zootStyle);
            readonly = !scheduleProperty.isTentative(0);
            this.scheduleProperty = scheduleProperty;
            this.actionChooser = actionChooser;
            setCustomEditorContent(content);

            actionChooser.setEnabled(!readonly);
            for(ScheduleProperty.Control control : scheduleProperty.getAvailableControls()) {
                actionChooser.addItem(control);
                allControls.put(control.getControlName(), control);
            }
            // Selection is cleared before the listener is attached, so filling and clearing the
            // combo sends no item events to itemStateChanged.
            actionChooser.setSelectedIndex(-1);
            actionChooser.addItemListener(this);

            // The nested controller shares this popout's feedback and shows its command grid in
            // the given sheet.
            popoutController = new CtlCmdDataSheetController();
            popoutController.setFeedback(feedback);
            popoutController.setPropertySheet(ctlCmdDataSheet);
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Only user changes that select an item are handled; deselection events and events
            // during acceptEngineValueFromParent are ignored. The control is set on the property
            // before the queries run, because CtlCmdQuery reads it from there.
            if(!updating) {
                ScheduleProperty.Control item = (ScheduleProperty.Control)e.getItem();
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    scheduleProperty.setSelectedControl(item);
                    updateTextFieldAndProperty(item.getControlName());
                    popoutController.tryToFireQueries(true, "CtlCmdDataSheetController.itemStateChanged");
                }
            }
        }

        @Override
        protected void acceptEngineValueFromParent(String text) {
            // Setting the combo item below fires item events, which the flag suppresses. Text with
            // no matching name selects null, clears the chooser and skips the command query.
            updating = true;
            ScheduleProperty.Control selectedControl = allControls.get(text);
            scheduleProperty.setSelectedControl(selectedControl);
            actionChooser.setSelectedItem(selectedControl);
            if(selectedControl != null) {
                popoutController.tryToFireQueries(true, "CtlCmdDataSheetController.acceptEngineValueFromParent");
            }
            updating = false;
        }

        class CtlCmdDataSheetController extends PropertySheetController {
            /**
             * A separate lookup of the schedule-data table from the app model, used as the source
             * table of CtlCmdQuery.
             */
            private final SchedulesDataTable schedulesDataTable = (SchedulesDataTable)appController.getModel()
                                                                        .get(TableName.schedulesdata);
            private PropertyGridPanel cmdPGP;
            private ColModel cmdColModel;

            CtlCmdDataSheetController() {
                super(true);
            }

            @Override
            protected void configureImpl(
                             @NotNull AbstractPropertySheet propertySheet,
                             @NotNull Feedback feedback) {

                // Without a selected control no columns or query are set up, and cmdPGP and
                // cmdColModel stay null.
                if(scheduleProperty.getSelectedControl() != null) {
                    cmdPGP = propertySheet.getPGP(0);
                    cmdColModel = cmdPGP.defineColumns(new CmdColDefs());
                    addQuery(new CtlCmdQuery(this), cmdPGP);
                }
            }

            private class CtlCmdQuery extends PropertiesQuery<SchedulesDataTable.Col, SchedulesDataTable> {
                CtlCmdQuery(@NotNull PropertySheetController psc) {
                    // Reads cmdPGP, so it is built only after configureImpl has assigned it.
                    super(cmdPGP, schedulesDataTable, psc);
                }

                @Override
                protected void createAndAddProperties(
                                    PropertyGroup<SchedulesDataTable.Col, SchedulesDataTable> propertyGroup,
                                    int... sortedRowIds) {

                    // The rows come from the selected control's createProperties, one per command,
                    // with readonly passed through; the method relies on a control being selected.
                    ScheduleProperty.Control control = scheduleProperty.getSelectedControl();
                    List<ScheduleProperty.CtlCmdProperty> properties = control.createProperties(
                                                                            propertyGroup,
                                                                            cmdColModel,
                                                                            readonly);

                    for(ScheduleProperty.CtlCmdProperty property : properties) {
                        ScheduleProperty.Control.Command command = property.getCommand();

                        for(InternationalMessage key : cmdColModel.getColNames()) {
                            switch(key.i18nKey()) {
                                case PROPERTY:
                                    // Name, minimum and maximum are plain display fields; only
                                    // value, scheduleid and linkid are bound to SchedulesDataTable
                                    // columns. For example, a control whose schedule ID is 7 and a
                                    // command with ID 3 give a data row with scheduleid "7" and
                                    // linkid "3".
                                    property.addSimpleField(command.getName());
                                    break;

                                case VALUE:
                                    property.addField(SchedulesDataTable.Col.value, command.getValue());
                                    break;

                                case MINIMUM:
                                    property.addSimpleField(command.getMin());
                                    break;

                                case MAXIMUM:
                                    property.addSimpleField(command.getMax());
                                    break;

                                case _ECN_SCHEDULEID:
                                    property.addField(SchedulesDataTable.Col.scheduleid,
                                                      String.valueOf(control.getScheduleID()));
                                    break;

                                case _ECN_LINKID:
                                    property.addField(SchedulesDataTable.Col.linkid,
                                                      String.valueOf(command.getCommandID()));
                                    break;

                                default:
                                    log.warn(null, "Unsupported CtlCmdDataSheetController case: %s", key);
                            }
                        }
                    }

                    // After the rows are built, the feedback area shows the scheduling
                    // instructions with the devices, console time zone and save names filled in.
                    getFeedback().showFeedback(new Message(i18n.SCHEDULE_INSTRUCTIONS,
                                                           i18n.DEVICES,
                                                           i18n.MI_CONSOLE_TIME_ZONE,
                                                           i18n.SAVE));
                }

                @Override
                protected void onGridPopulated() {
                    // Resize the popup to the new grid contents if it is on screen.
                    Window dlg = GraphicUtils.getOwnerWindow(ControlSchedulerPopout.this);
                    if(dlg != null  &&  dlg.isShowing()) {
                        packPopup();
                    }
                }
            }
        }
    }


    /**
     * Shows 'Forever' in the until field when the schedule has neither
     * an end date nor a count limit.
     */
    private class ForeverFilter extends Filter<SchedulesTable.Col, SchedulesTable> {
        private final int scheduleID;

        ForeverFilter(int scheduleID) {
            this.scheduleID = scheduleID;
        }

        @Override
        public @NotNull String getCurrentEngineValue() {
            // Both the end date and the count limit are read from the stored schedule row.
            String until = schedulesTable.getCell(scheduleID, SchedulesTable.Col.until);
            Integer limit = schedulesTable.getIntCell(scheduleID, SchedulesTable.Col.countlimit);

            long time = dtf.parseLocaleDateTime(until).getTime();
            // A date that parses to time 0 counts as no end date. With a count limit of 0 the cell
            // shows 'Forever'; with a limit such as 5 it shows an empty string. Any other date is
            // shown as its stored text.
            if(time == 0) {
                return (limit == 0) ? i18n.FOREVER.getUserString() : "";
            }

            return until;
        }

        @Override
        public @NotNull String getOutgoingEngineValue(String userSelectedValue) {
            // The user's text is sent unchanged.
            return userSelectedValue;
        }

        @Override
        public boolean writeEngineValues(String engineValues) {
            return false;
        }
    }
}

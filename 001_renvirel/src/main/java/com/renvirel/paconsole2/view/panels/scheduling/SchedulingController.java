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
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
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

/**
 * Controls the scheduling property sheet.
 */
class SchedulingController extends PropertySheetController{
    private static final FormattingLogger log = Debug.getLog( SchedulingController.class);
    private final DateTimeFormatter dtf = new DateTimeFormatter();
    private final ControlCommandsTable controlCommandsTable;
    private final SchedulesDataTable schedulesDataTable;
    private final SchedulesTable schedulesTable;
    private final ControlsTable controlsTable;
    private StylableButton consoleTzButton;
    private EditorFactory ctlSchedulerPopoutFactory;
    private PropertyGridPanel pgp;
    private ColModel schColModel;

    SchedulingController(){
        super( true);
        final AppDataModel appDataModel = appController.getModel();
        schedulesTable = (SchedulesTable)appDataModel.get(TableName.schedules);
        controlsTable = (ControlsTable) appDataModel.get( TableName.controls);
        controlCommandsTable = (ControlCommandsTable)appDataModel.get(TableName.controlcommands);
        schedulesDataTable = (SchedulesDataTable)appDataModel.get(TableName.schedulesdata);
    }

    public StylableButton getConsoleTzButton(){
        return consoleTzButton;
    }

    public void setConsoleTzButton( StylableButton consoleTzButton){
        this.consoleTzButton = consoleTzButton;
        if( consoleTzButton != null){
            // Stays hidden until the schedules query first fills the grid.
            consoleTzButton.setVisible( false);
            final TimeZone tz = TimeZonePrefs.getConsoleTimeZone();
            // The time zone ID is read once here; later changes to the console time zone do not
            // update this text.
            consoleTzButton.setText( new Message( i18n.CLICK_TO_SET_TZ, tz.getID()).getUserString());
            consoleTzButton.addActionListener( new ActionListener() {
                @Override public void actionPerformed( ActionEvent e){
                    appController.jumpToMenuSelection( i18n.MI_CONSOLE_TIME_ZONE, true);
                }
            });
        }
    }

    /**
     * @param ctlSchedulerPopoutFactory an edit factory to be registered on a particular grid column (so as to provide a popup action chooser)
     */
    void setControlSchedulerPopoutFactory( EditorFactory ctlSchedulerPopoutFactory){
        this.ctlSchedulerPopoutFactory = ctlSchedulerPopoutFactory;
        // Fires the queries again so the query can be configured now that the factory exists.
        tryToFireQueries( false, "setControlSchedulerPopoutFactory");
    }

    @Override protected void configureImpl(
        @NotNull AbstractPropertySheet propertySheet,
        @NotNull Feedback feedback
    ){
        // Until the popout factory is set this does nothing, so no columns or query exist yet;
        // setting the factory later fires the queries again, which lets configuration finish then.
        if( ctlSchedulerPopoutFactory != null){
            pgp = propertySheet.getPGP( 0);
            final RowModel rowModel = pgp.getRowModel();
            schColModel = pgp.defineColumns( new SchColDefs());
            feedback.registerColumn( rowModel, i18n.SCHEDULED_ACTION, i18n.SCHEDULED_ACTION_HINT);
            feedback.registerColumn( rowModel, i18n.FIRING_DATE, i18n.FIRING_DATE_HINT);
            feedback.registerColumn( rowModel, i18n.FREQUENCY, i18n.FREQUENCY_HINT);
            feedback.registerColumn( rowModel, i18n.UNTIL, i18n.UNTIL_HINT);
            feedback.registerColumn( rowModel, i18n.COUNT, i18n.SCHEDULE_COUNT_HINT);

            final RowCellFactory rowCellFactory = pgp.getRowModel().getCellFactory();
            rowCellFactory.putCustomEditorFactory(
                schColModel.getColNumber( i18n.SCHEDULED_ACTION),
                ctlSchedulerPopoutFactory
            );
            addQuery( new SchedulesQuery(), pgp);
        }
    }

    @Override protected Set<Integer> tentativelyRemoveSelectedRows( PropertyGridPanel panel){
        final Set<Integer> scheduleIDs = super.tentativelyRemoveSelectedRows( panel);
        // Must also schedule deletion of reference rows in schedulesdata because they are not marked for cascade delete
        // (just a loose ends cleanup issue)
        final List<Integer> moribundScheduleData = schedulesDataTable
            .sql()
            .select( SchedulesDataTable.Col.id)
            .where( SchedulesDataTable.Col.scheduleid)
            .isEqualToOneOf( scheduleIDs)
            .executeQuery()
            .getIntegerResultsList( true);
        // Removes the schedulesdata rows after the schedule rows; only the schedule IDs are
        // returned, so callers never see the data row IDs.
        tentativelyRemoveRows( schedulesDataTable, moribundScheduleData);
        return scheduleIDs;
    }

    /** Scheduling column definitions (internationalized) */
    private static class SchColDefs extends GridColumnDefinitions{
        SchColDefs(){
            addColumn( i18n.DEVICE, 1, 0.0);
            addColumn( i18n.SCHEDULED_ACTION, 1, 1.0);
            addColumn( i18n.FIRING_DATE, 1, 0.0);
            addColumn( i18n.UNTIL, 1, 0.0);
            addColumn( i18n.FREQUENCY, 1, 0.0);
            addColumn( i18n.COUNT, 1, 0.0);
            // Hidden, but SchedulesQuery still fills it, which is how the key value gets stored.
            addInvisibleColumn( i18n.KEY);
        }
    }

    /** Control command column definitions (internationalized) */
    private static class CmdColDefs extends GridColumnDefinitions{
        CmdColDefs(){
            addColumn( i18n.PROPERTY, 1, 1.0);
            addColumn( i18n.VALUE, 1, 0.0);
            addColumn( i18n.MINIMUM, 1, 0.0);
            addColumn( i18n.MAXIMUM, 1, 0.0);
            // Hidden columns that carry the schedule and command IDs for each data row.
            addInvisibleColumn( i18n._ECN_SCHEDULEID);
            addInvisibleColumn( i18n._ECN_LINKID);
        }
    }

    /** The scheduling query (added by {@link #configureImpl}) */
    private class SchedulesQuery extends PropertiesQuery<SchedulesTable.Col, SchedulesTable>{
        SchedulesQuery(){
            super( pgp, schedulesTable, SchedulingController.this);
            addTable( controlsTable);
            addTable( controlCommandsTable);
            addTable( schedulesDataTable);
        }

        /**
         * consoleTzButton must already be set to a non-null button before this runs, because it is
         * made visible here with no null check.
         */
        @Override protected void createAndAddProperties(
            PropertyGroup<SchedulesTable.Col, SchedulesTable> group,
            int ... sortedRowIds)
        {
            //Show the time zone button.
            consoleTzButton.setVisible( true);

            // Create property fields
            final int deviceFieldNumber = schColModel.getColNumber( i18n.DEVICE);
            for( int scheduleID: sortedRowIds){

                final ScheduleProperty property = new ScheduleProperty(
                    group,
                    controlCommandsTable,
                    schedulesDataTable,
                    controlsTable,
                    scheduleID,
                    getSelectedDeviceID(),
                    deviceFieldNumber
                );
                group.addProperty( property, scheduleID);

                for( InternationalMessage name: schColModel.getColNames()){
                    i18n key = name.i18nKey();
                    // Every column name in the column model is handled in turn, so each row gets
                    // one field per column.
                    switch( name.i18nKey()){

                        case DEVICE:
                            property.addField(
                                SchedulesTable.Col.deviceid,
                                CellDataType._deviceChooser,
                                String.valueOf( getSelectedDeviceID())
                            );
                            break;

                        // The filter needs the property, the column number and the row ID because
                        // rows not yet saved cannot be looked up by ID.
                        case SCHEDULED_ACTION:
                            // Use our special control.object association filter if this is a control action.
                            // Needs to know its own property object, its col number, and the rowID.  Passing them in.
                            property.addField(
                                SchedulesTable.Col.objectid,
                                new ControlNameFilter(
                                    property,
                                    schColModel.getColNumber( key),
                                    scheduleID
                                )
                            );
                            break;

                        case FIRING_DATE:
                            // The firing time is built 10 minutes after now, in the locale format;
                            // a row built at 9:00 shows 9:10.
                            property.addField( SchedulesTable.Col.date,
                                dtf.futureLocaleDateTime(
                                    10,
                                    TimeUnit.minutes
                                )
                            );
                            break;

                        case UNTIL:
                            // Only editable (new) rows get a plain one-day-ahead default;
                            // read-only rows show a value worked out by ForeverFilter from the
                            // until and countlimit columns.
                            if( property.isUserEditable( schColModel.getColNumber( key))){
                                // Default to a date one day in the future
                                property.addField(
                                    SchedulesTable.Col.until,
                                    dtf.futureLocaleDateTime( 1, TimeUnit.days)
                                );
                            }else{
                                // Calculate the read-only "until" field
                                property.addField(
                                    SchedulesTable.Col.until,
                                    new ForeverFilter( scheduleID)
                                );
                            }
                            break;

                        case FREQUENCY:
                            property.addField( SchedulesTable.Col.rule);
                            break;

                        case COUNT:
                            property.addField( SchedulesTable.Col.countlimit);
                            break;

                        case KEY:
                            // The hidden key column is always set to the control-execute action,
                            // so every schedule made here is a control schedule.
                            property.addField(
                                SchedulesTable.Col.key,
                                ActionType.controlExecute.getEngineValue()
                            );
                            break;

                        // A column with no case here gets no field for this row; add a case
                        // whenever a column is added to SchColDefs.
                        default: log.warn( null, "Unsupported scheduling case %s", name);
                    }
                }
            }
            // The count is the number of schedule rows, not the number of fields.
            getFeedback().showResultCount( sortedRowIds.length);
        }
    }

    /**
     * A filter for control name fields that is aware not only the rowID of the row being displayed, but also of
     * properties that do not yet have row IDs.  When creating a new row (prior to saving), this filter will use the
     * user's choice of control.  After saving, this filter will defer to the controlID (associated with the schedule)
     * found in the {@link SchedulesTable} to return the name.
     */
    private class ControlNameFilter extends Filter<SchedulesTable.Col, SchedulesTable>{
        @NotNull private final ScheduleProperty property;
        private final int fieldNumber;
        private final int scheduleID;

         ControlNameFilter(
            @NotNull ScheduleProperty property,
            int fieldNumber,
            int scheduleID)
        {
            this.property = property;
            this.fieldNumber = fieldNumber;
            this.scheduleID = scheduleID;
        }

        @Override @NotNull public String getCurrentEngineValue(){
            // Tentative rows (negative IDs) are not in the schedules table yet, so use the property's current value
            final int controlID;
            // Rows not yet saved have negative IDs and are not in the schedules table, so the
            // control ID comes from the field's current value; that value must parse as a decimal
            // integer, or Integer.valueOf throws NumberFormatException.
            if( scheduleID < 0){
                controlID = Integer.valueOf( property.getCurrentValue( fieldNumber));
            }else{
                // Saved rows take the control from the stored objectid rather than from the
                // property, so the label shown always matches what the engine holds.
                controlID = schedulesTable.getIntCell( scheduleID, SchedulesTable.Col.objectid);
            }
            return controlsTable.getCell( controlID, ControlsTable.Col.label);
        }

        @Override @NotNull public String getOutgoingEngineValue( String rawValue){
            // The raw text is ignored; the outgoing value is the ID of the control chosen in the
            // popout, not the label shown in the cell.
            return String.valueOf( property.getSelectedControl().getControlID());
        }

        @Override public boolean writeEngineValues( String outgoingEngineValue){
            return false;
        }
    }

    /**
     * A custom action-chooser for control scheduling that can read available control actions from {@link ScheduleProperty.Control}
     * objects.  This is the content component that appears as a result of a user-click on the "..." button associated
     * with the "scheduled action" cell.
     */
    static class ControlSchedulerPopout extends PopoutGridCell implements ItemListener{
        /**
         * Keyed by control name so the text coming from the parent cell can be turned back into a
         * Control.
         */
        private final Map<String, ScheduleProperty.Control> allControls = GenericTypeFactory.newHM( 8);
        private final CtlCmdDataSheetController popoutController;
        private final ScheduleProperty scheduleProperty;
        private final JComboBox actionChooser;
        private final boolean readonly;
        private boolean updating;

        ControlSchedulerPopout(
            Feedback feedback,
            @NotNull ScheduleProperty scheduleProperty,
            int fieldNumber,
            @Nullable ZootStyle zootStyle,
            @NotNull JComponent content,
            @NotNull PropertySheet2 ctlCmdDataSheet,
            @NotNull JComboBox actionChooser)
        {
            super( scheduleProperty, fieldNumber, zootStyle);
            // Only a schedule that has not been saved yet can have its action changed; for saved
            // schedules the chooser is disabled and the command rows are built read-only.
            readonly = !scheduleProperty.isTentative( 0);
            this.scheduleProperty = scheduleProperty;
            this.actionChooser = actionChooser;
            setCustomEditorContent( content);

            // Populate the action chooser from our property object
            actionChooser.setEnabled( !readonly);
            for( ScheduleProperty.Control control: scheduleProperty.getAvailableControls()){
                actionChooser.addItem( control);
                allControls.put( control.getControlName(), control);
            }
            // The listener is added only after the list is filled and the selection cleared, so
            // filling the chooser never reaches setSelectedControl or the parent cell; the chooser
            // starts with nothing selected.
            actionChooser.setSelectedIndex( -1);
            actionChooser.addItemListener( this);

            // This controller will control the property sheet within this popout; it will be "dressed" with fields that
            // are unique to the schedules data table.
               popoutController = new CtlCmdDataSheetController();
            popoutController.setFeedback( feedback);
            popoutController.setPropertySheet( ctlCmdDataSheet);
        }

        // Called during combobox editing when the user makes a selection.
        @Override public void itemStateChanged( ItemEvent e){
            if( !updating){
                final ScheduleProperty.Control item = (ScheduleProperty.Control)e.getItem();
                // Only SELECTED events act; the DESELECTED event for the previous item is ignored.
                if( e.getStateChange() == ItemEvent.SELECTED){
                    scheduleProperty.setSelectedControl( item);
                    updateTextFieldAndProperty( item.getControlName());
                    // The command query runs again so the rows below the chooser show the commands
                    // of the newly chosen control.
                    popoutController.tryToFireQueries( true, "CtlCmdDataSheetController.itemStateChanged");
                }
            }
        }

        // Called during cell editing
        @Override protected void acceptEngineValueFromParent( String text){
            // While this flag is set, itemStateChanged ignores the events that setSelectedItem
            // raises, so a value coming from the parent cell is not written back to it through
            // updateTextFieldAndProperty.
            updating = true;
            // The text must match a control name exactly; otherwise this is null, the chooser
            // selection is cleared and no command query runs. If two controls share a name, the
            // later one put into the map is the one found.
            final ScheduleProperty.Control selectedControl = allControls.get( text);
            scheduleProperty.setSelectedControl( selectedControl);
            actionChooser.setSelectedItem( selectedControl);
            if( selectedControl != null){
                popoutController.tryToFireQueries( true, "CtlCmdDataSheetController.acceptEngineValueFromParent");
            }
            updating = false;
        }

        /**
         * A private, local controller for the {@link SchedulesDataTable}.  These values will be displayed
         * within this popup, below the action chooser. This class is instantiated with a {@link PropertySheet2} object,
         * which owns the {@link PropertyGridPanel} object that will be controlled locally.  This control will be used
         * by the outer {@link ControlSchedulerPopout} as its view content component, potentially appearing as a popup.
         */
        class CtlCmdDataSheetController extends PropertySheetController{
            private final SchedulesDataTable schedulesDataTable;
            private PropertyGridPanel cmdPGP;
            private ColModel cmdColModel;

            CtlCmdDataSheetController(){
                super( true);
                // This is a static nested class, so it gets the schedulesdata table for itself
                // instead of using the outer controller's field.
                schedulesDataTable = (SchedulesDataTable) appController.getModel().get( TableName.schedulesdata);
            }

            @Override protected void configureImpl(
                @NotNull AbstractPropertySheet propertySheet,
                @NotNull Feedback feedback
            ){
                // With no control selected there are no commands to show, so columns and the query
                // are set up only once a control has been chosen.
                if( scheduleProperty.getSelectedControl() != null){
                    cmdPGP = propertySheet.getPGP( 0);
                    cmdColModel = cmdPGP.defineColumns( new CmdColDefs());
                    addQuery( new CtlCmdQuery( this), cmdPGP);
                }
            }

            private class CtlCmdQuery extends PropertiesQuery<SchedulesDataTable.Col, SchedulesDataTable>{
                CtlCmdQuery( @NotNull PropertySheetController psc){
                    super( cmdPGP, schedulesDataTable, psc);
                }

                @Override protected void createAndAddProperties(
                    PropertyGroup<SchedulesDataTable.Col, SchedulesDataTable> group,
                    int ... sortedRowIds)
                {
                    // Properties are created from the commands of the selected control.
                    final ScheduleProperty.Control control = scheduleProperty.getSelectedControl();
                    // Each command of the selected control becomes one property, built read-only
                    // when the popout is read-only.
                    final List<ScheduleProperty.CtlCmdProperty> properties = control.createProperties(
                        group,
                        cmdColModel,
                        readonly
                    );

                    // Add fields -- tie property fields to the controlCommandsTable by way of IDs
                    for( ScheduleProperty.CtlCmdProperty property: properties){
                        final ScheduleProperty.Control.Command command = property.getCommand();
                        for( InternationalMessage key: cmdColModel.getColNames()){
                            switch( key.i18nKey()){

                                case PROPERTY:
                                    // Property name, minimum and maximum are simple fields for
                                    // display only; only value, scheduleid and linkid are tied to
                                    // schedulesdata columns.
                                    property.addSimpleField( command.getName());
                                    break;

                                case VALUE:
                                    property.addField( SchedulesDataTable.Col.value, command.getValue()); // the value to schedule a command for
                                    break;

                                case MINIMUM:
                                    property.addSimpleField( command.getMin());
                                    break;

                                case MAXIMUM:
                                    property.addSimpleField( command.getMax());
                                    break;

                                case _ECN_SCHEDULEID:
                                    // This value gets copied from the parent schedule.
                                    property.addField(
                                        SchedulesDataTable.Col.scheduleid,
                                        String.valueOf( control.getScheduleID())
                                    );
                                    break;

                                case _ECN_LINKID:
                                    // Links the data row to the control command it sets a value
                                    // for.
                                    property.addField(
                                        SchedulesDataTable.Col.linkid,
                                        String.valueOf( command.getCommandID())
                                    );
                                    break;

                                // A column with no case here gets no field; add a case whenever a
                                // column is added to CmdColDefs.
                                default: log.warn( null, "Unsupported CtlCmdDataSheetController case: %s", key);
                            }
                        }
                    }
                    getFeedback().showFeedback( new Message(
                        i18n.SCHEDULE_INSTRUCTIONS,
                        i18n.DEVICES,
                        i18n.MI_CONSOLE_TIME_ZONE,
                        i18n.SAVE)
                    );
                }

                @Override protected void onGridPopulated(){
                    // Causes the popout's containing dialog to dynamically adjust its size
                    final Window dlg = GraphicUtils.getOwnerWindow( ControlSchedulerPopout.this);
                    // Resizes only while the dialog is on screen; before the dialog is shown there
                    // is nothing to repack.
                    if( dlg != null && dlg.isShowing()){
                        packPopup();
                    }
                }
            }
        }
    }

    /**
     * Filter for the read-only "until" field:
     *
     *  IF the until column holds no valid date THEN
     *      IF no countlimit has been set THEN
     *          Current Engine Value = "Forever"
     *      ELSE
     *          Current Engine Value = ""
     *  ELSE
     *      Current Engine Value = the until column value
     */
    private class ForeverFilter extends Filter<SchedulesTable.Col, SchedulesTable>{
        /**
         * Both the until and countlimit cells are read for this row each time, so the shown value
         * follows any changes in the table.
         */
        private final int scheduleID;

        ForeverFilter( int scheduleID){
            this.scheduleID = scheduleID;
        }

        @Override @NotNull public String getCurrentEngineValue(){
            // first check the value in the engine
            String returnValue;
            final String cell = schedulesTable.getCell( scheduleID, SchedulesTable.Col.until);
            final Integer count = schedulesTable.getIntCell( scheduleID, SchedulesTable.Col.countlimit);
            // A parse result at epoch zero counts as "no date". For example, no until date with
            // countlimit 0 shows "Forever", with countlimit 5 shows nothing, and a real date is
            // shown exactly as stored.
            if( dtf.parseLocaleDateTime( cell).getTime() == 0){
                // no valid date in the engine; look at the schedule count limit
                returnValue = count == 0 ? i18n.FOREVER.getUserString() : "";
            }else{
                returnValue = cell;
            }
            return returnValue;
        }

        @Override @NotNull public String getOutgoingEngineValue( String rawValue){
            return rawValue;
        }

        @Override public boolean writeEngineValues( String outgoingEngineValue){
            return false;
        }
    }
}

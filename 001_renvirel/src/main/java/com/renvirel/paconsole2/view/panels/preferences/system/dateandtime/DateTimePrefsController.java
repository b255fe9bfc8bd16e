/*
 * Drives the date-and-time preferences sheet by binding injected Swing components to the RTC, SNTP
 * and time settings tables of the app data model. These components are radio buttons choosing SNTP
 * or the real-time clock, a time-zone picker, an auto-DST checkbox and two property grids. Each
 * component setter calls tryToFireQueries after storing its piece. configureImpl builds the grids
 * only once the picker, the checkbox and the SNTP enabled flag are all present; that flag is read
 * by a one-time subscription started when the second radio button arrives. RtcQuery and NtpQuery
 * then create RtcProperty and NtpProperty, add a field per grid column and reveal the content
 * panel. User changes to auto DST, the zone or the NTP/RTC choice write into those properties and
 * rerun the existing queries, while engine offset changes flow back to the picker through
 * TimeZoneChooserListener, which flips the offset's sign in both directions.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.dateandtime;

import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.RtcSettingsTable;
import com.renvirel.paconsole2.model.edt.SntpSettingsTable;
import com.renvirel.paconsole2.model.edt.TimeSettingsTable;
import com.renvirel.paconsole2.model.property.EngineValueListener;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.datetime.TimeZonePicker;
import com.renvirel.paconsole2.util.datetime.TimeZoneSelectionListener;
import com.renvirel.paconsole2.util.datetime.TimeZoneWrapper;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.jdk.Prefs;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimeMode;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimePickerPopout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DateTimePrefsController extends PropertySheetController {

    private static final FormattingLogger log = Debug.getLog(DateTimePrefsController.class);
    /**
     * Preferences key for the auto-DST checkbox state; setAutoDST reads it with a default of true
     * and the listener added in configureImpl writes it.
     */
    private static final String AUTO_DST = "auto_dst";

    /**
     * One instance serves every query run: it is both the engine-value listener of the time-zone
     * offset field and the picker's selection listener, linking the two.
     */
    private final TimeZoneChooserListener tzChoozerListener = new TimeZoneChooserListener();
    private final SntpSettingsTable sntpSettingsTable;
    private final TimeSettingsTable timeSettingsTable;
    private final RtcSettingsTable rtcSettingsTable;
    private final AppDataModel appDataModel;
    private final ButtonGroup buttonGroup = new ButtonGroup( );
    private final Preferences prefs = Prefs.userNodeForClass( getClass() );
    private NtpButtonListener ntpButtonListener;
    private ActionListener dstListener;

    private TimeZonePicker tzPicker;
    private StylableLabel waitingForEngine;
    private StylablePanel allContent;
    private JRadioButton ntpButton;
    private JRadioButton rtcButton;
    private NtpProperty ntpProperty;
    private RtcProperty rtcProperty;
    private JCheckBox autoDST;
    /**
     * Boxed so that null means the SNTP enabled flag has not arrived yet; configureImpl does
     * nothing until the one-time subscription in addButton sets it.
     */
    private Boolean useNTP;
    /**
     * Column model of the RTC grid, kept so RtcQuery.addFields can look up the RESYNC column
     * number.
     */
    private ColModel rtcColModel;

    /**
     * The casts assume the model returns these concrete table types for the given TableName keys;
     * a mismatch throws ClassCastException here. The RTC table is reloaded now only when its
     * subscription is already valid.
     */
    public DateTimePrefsController() {
        super( false );
        appDataModel = appController.getModel();
        timeSettingsTable = (TimeSettingsTable) appDataModel.get( TableName.timesettings );
        rtcSettingsTable = (RtcSettingsTable) appDataModel.get( TableName.rtcsettings );
        sntpSettingsTable = (SntpSettingsTable) appDataModel.get( TableName.sntpsettings );
        if ( rtcSettingsTable.isSubscriptionValid() ) {
            appDataModel.reloadTable( rtcSettingsTable );
        }
    }

    public StylablePanel getAllContent() {
        return allContent;
    }

    /**
     * The panel stays hidden (except at design time in a GUI builder) and disabled until a query's
     * createAndAddProperties shows it.
     */
    public void setAllContent( final StylablePanel allContent ) {
        this.allContent = allContent;
        allContent.setVisible( Beans.isDesignTime() );
        allContent.setEnabled( false );
        tryToFireQueries( false, "setAllContent" );
    }

    public StylableLabel getWaitingForEngine() {
        return waitingForEngine;
    }

    /**
     * The label stays visible until createAndAddProperties hides it outside design time.
     */
    public void setWaitingForEngine( final StylableLabel waitingForEngine ) {
        this.waitingForEngine = waitingForEngine;
        waitingForEngine.setVisible( true );
        tryToFireQueries( false, "setWaitingForEngine" );
    }

    public JRadioButton getRtcButton() {
        return rtcButton;
    }

    /**
     * Both radio buttons must be set; whichever setter runs second triggers the one-time read of
     * the SNTP enabled flag in addButton.
     */
    public void setRtcButton( final JRadioButton rtcButton ) {
        this.rtcButton = rtcButton;
        addButton( rtcButton );
    }

    public JRadioButton getNtpButton() {
        return ntpButton;
    }

    public void setNtpButton( final JRadioButton ntpButton ) {
        this.ntpButton = ntpButton;
        addButton( ntpButton );
    }

    public TimeZonePicker getTzPicker() {
        return tzPicker;
    }

    /**
     * Every method in this class that touches the picker leaves it disabled through disablePicker:
     * this setter, configureImpl, and each TimeZoneChooserListener method that handles it.
     */
    public void setTzPicker( final TimeZonePicker tzPicker ) {
        this.tzPicker = tzPicker;
        this.tzPicker.setEnabled( false );
        this.tzPicker.disablePicker();
        tryToFireQueries( false, "setTzPicker" );
    }

    public JCheckBox getAutoDST() {
        return autoDST;
    }

    /**
     * A null checkbox is stored but skips the preference read and the query attempt, and
     * configureImpl then stays inert because autoDST is null.
     */
    public void setAutoDST( final JCheckBox autoDST ) {
        this.autoDST = autoDST;
        if ( autoDST != null ) {
            autoDST.setSelected( prefs.getBoolean( AUTO_DST, true ) );
            tryToFireQueries( false, "setAutoDST" );
        }
    }

    @Override
    protected void configureImpl( @NotNull final AbstractPropertySheet propertySheet,
                                  @NotNull final Feedback feedback ) {
        // The guard makes this a no-op until the picker, the DST checkbox and the SNTP flag all
        // exist; each setter and the SNTP subscriber call tryToFireQueries again after supplying
        // its piece.
        if ( tzPicker != null && autoDST != null && useNTP != null ) {
            // now that all components are setup, true up their states
            tzPicker.setEnabled( false );
            tzPicker.disablePicker();
            autoDST.setEnabled( false );
            // The null check stops repeated configuration from stacking duplicate listeners on the
            // checkbox.
            if ( dstListener == null ) {
                dstListener = new ActionListener() {
                    @Override
                    public void actionPerformed( final ActionEvent e ) {
                        // Persists the choice under AUTO_DST, pushes it into the RTC property and
                        // reruns the existing queries; rtcProperty is only created by RtcQuery, so
                        // that query must have run first.
                        prefs.putBoolean( AUTO_DST, autoDST.isSelected() );
                        rtcProperty.setAutoDST( autoDST.isSelected() );
                        repopulateUsingExistingQueries( "autoDST=" + autoDST.isSelected() );
                    }
                };
                autoDST.addActionListener( dstListener );
            }
            // Grid 0 of the sheet is the RTC grid and grid 1 is the NTP grid, and the column
            // definitions and queries below follow that order.
            final PropertyGridPanel rtcPGP = propertySheet.getPGP( 0 );
            rtcColModel = rtcPGP.defineColumns( new RtcColDefs() );
            final RowModel rtcRowModel = rtcPGP.getRowModel();
            final RowCellFactory factory = rtcRowModel.getCellFactory();
            // The date/time column gets a popout picker editor in IETF date-and-time mode, using
            // the host's default zone as read at configuration time.
            factory.putCustomEditorFactory( rtcColModel.getColNumber( i18n.DATE_SLASH_TIME ),
                                            DateTimePickerPopout.getEditorFactory( DateTimeMode.ietfDateAndTime,
                                                                                   TimeZone.getDefault() ) );
            configureFeedback( rtcRowModel, feedback );

            final PropertyGridPanel ntpPGP = propertySheet.getPGP( 1 );
            ntpPGP.defineColumns( new NtpColDefs() );
            final RowModel ntpRowModel = ntpPGP.getRowModel();
            configureFeedback( ntpRowModel, feedback );

            propertySheet.setButtonEnabled( i18n.SAVE, false );
            propertySheet.setButtonEnabled( i18n.CANCEL, false );

            // Each query is registered with the grid it fills; its createAndAddProperties builds
            // the property and its fields.
            addQuery( new RtcQuery( rtcPGP ), rtcPGP );
            addQuery( new NtpQuery( ntpPGP ), ntpPGP );
        }
    }

    /**
     * Buttons are disabled outside design time. Once the group holds two buttons, a single SNTP
     * table delivery decides which one is selected and leaves both disabled.
     */
    private void addButton( final JRadioButton button ) {
        buttonGroup.add( button );
        button.setEnabled( Beans.isDesignTime() );
        if ( buttonGroup.getButtonCount() == 2 ) {
            // wait for the one-time query to give us the state we should be in
            appDataModel.subscribeOnce( TableName.sntpsettings,
                                        new SntpSettingsTable.Subscriber() {
                                            @Override
                                            public void acceptNewTableData() {
                                                // Row 1 holds the SNTP settings. When its enabled
                                                // cell is false, rtcButton ends up selected and
                                                // ntpButton cleared, and true gives the reverse.
                                                useNTP = sntpSettingsTable.getBoolCell( 1,
                                                                                        SntpSettingsTable.Col.enabled );
                                                ntpButton.setEnabled( false );
                                                rtcButton.setEnabled( false );
                                                ntpButton.setSelected( useNTP );
                                                rtcButton.setSelected( !useNTP );
                                                tryToFireQueries( false, "DateTimePrefsController.addButton" );
                                            }
                                        } );
        }
    }

    private void configureFeedback( final RowModel rowModel,
                                    final Feedback feedback ) {
    }


    /**
     * Columns of the RTC grid in display order; DATE_SLASH_TIME is the only one given 1f as the
     * last argument. TIME_ZONE_OFFSET and RESYNC are invisible but still defined, and
     * RtcQuery.addFields has cases that turn them into fields.
     */
    private static class RtcColDefs extends GridColumnDefinitions {

        RtcColDefs() {
            addColumn( i18n.ENABLE_DST, 1, 0f );
            addColumn( i18n.DST_ACTIVE, 1, 0f );
            addColumn( i18n.DATE_SLASH_TIME, 1, 1f );
            addColumn( i18n.DSTSTART, 1, 0f );
            addColumn( i18n.DSTEND, 1, 0f );
            addInvisibleColumn( i18n.TIME_ZONE_OFFSET );
            addInvisibleColumn( i18n.RESYNC );
        }
    }

    /**
     * Columns of the NTP grid; both server address columns get 1f and the rest 0f. The invisible
     * SNTP_ENABLED column backs the radio buttons through NtpButtonListener.
     */
    private static class NtpColDefs extends GridColumnDefinitions {

        NtpColDefs() {
            addColumn( i18n.INTERVAL, 1, 0f );
            addColumn( i18n.SNTP_SERVER_PRIMARY, 1, 1f );
            addColumn( i18n.SNTP_PORT_PRIMARY, 1, 0f );
            addColumn( i18n.SNTP_SERVER_SECONDARY, 1, 1f );
            addColumn( i18n.SNTP_PORT_SECONDARY, 1, 0f );
            addInvisibleColumn( i18n.SNTP_ENABLED );
        }
    }

    /**
     * Fills the RTC grid from the RTC settings table and also registers the time settings table,
     * whose offset and resync cells become fields.
     */
    private class RtcQuery
            extends PropertiesQuery<RtcSettingsTable.Col, RtcSettingsTable> {

        private final ColModel colModel;

        RtcQuery( final PropertyGridPanel pgp ) {
            super( pgp, rtcSettingsTable, DateTimePrefsController.this );
            colModel = pgp.getColHeader().getModel();
            addTable( timeSettingsTable );
        }

        /**
         * Each call builds a fresh RtcProperty, replacing the one the controller's listeners use,
         * and seeds it with the checkbox's DST state before any fields are added.
         */
        @Override
        protected void createAndAddProperties( final PropertyGroup<RtcSettingsTable.Col, RtcSettingsTable> group,
                                               final int... sortedRowIds ) {
            rtcProperty = new RtcProperty( colModel,
                                           timeSettingsTable,
                                           rtcSettingsTable,
                                           group );
            rtcProperty.setAutoDST( autoDST.isSelected() );
            group.addProperty( rtcProperty, 1 );
            addFields();
            rtcProperty.updateDependentFields();
            // From here the sheet is visible but not editable, with TIME_NO_UPDATE as its feedback
            // message.
            waitingForEngine.setVisible( Beans.isDesignTime() );
            allContent.setVisible( true );
            allContent.setEnabled( false );
            getFeedback().showFeedback( i18n.TIME_NO_UPDATE );
        }

        /**
         * Adds fields in column order, so field numbers follow column numbers as long as each case
         * adds exactly one field; a column without a case adds none.
         */
        private void addFields() {
            for ( final InternationalMessage name : colModel.getColNames() ) {
                final i18n key = name.i18nKey();
                //noinspection EnumSwitchStatementWhichMissesCases
                switch ( key ) {
                    case ENABLE_DST:
                        rtcProperty.addDstEnableField();
                        break;
                    case DST_ACTIVE:
                        rtcProperty.addDstActiveField();
                        break;
                    case DATE_SLASH_TIME:
                        rtcProperty.addDateSlashTimeField( key );
                        break;
                    case DSTSTART:
                        rtcProperty.addDstStartField();
                        break;
                    case DSTEND:
                        rtcProperty.addDstEndField();
                        break;
                    case TIME_ZONE_OFFSET:
                        rtcProperty.addTimeZoneOffsetField( tzChoozerListener );
                        // getFieldCount() - 1 is the index of the field just added; for example,
                        // with five fields before it the offset field is number 5, and the chooser
                        // listener registers on that number.
                        tzChoozerListener.setFieldNumber( rtcProperty.getFieldCount() - 1 );
                        break;
                    case RESYNC: {
                        rtcProperty.addField( timeSettingsTable,
                                              1,
                                              TimeSettingsTable.Col.resyncsystemclock );
                        // Right after the resync field is added, it receives true as its edit
                        // value. The field is addressed by the RESYNC column number, which matches
                        // the field number only under the one-field-per-column order described
                        // above.
                        rtcProperty.setEditValue( SqlTools.sqlTrue(),
                                                  rtcColModel.getColNumber( i18n.RESYNC ) );
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills the NTP grid from the SNTP settings table; like RtcQuery, it also registers the time
     * settings table.
     */
    private class NtpQuery
            extends PropertiesQuery<SntpSettingsTable.Col, SntpSettingsTable> {

        private final ColModel colModel;

        NtpQuery( final PropertyGridPanel pgp ) {
            super( pgp, sntpSettingsTable, DateTimePrefsController.this );
            colModel = pgp.getColHeader().getModel();
            addTable( timeSettingsTable );
        }

        @Override
        protected void createAndAddProperties( final PropertyGroup<SntpSettingsTable.Col, SntpSettingsTable> group,
                                               final int... sortedRowIds ) {
            // Takes the first sorted row id, so an empty array throws
            // ArrayIndexOutOfBoundsException; the fields themselves are all read from row 1.
            ntpProperty = new NtpProperty( colModel, sntpSettingsTable, group, sortedRowIds[0] );
            group.addProperty( ntpProperty, 1 );
            for ( final InternationalMessage name : colModel.getColNames() ) {
                final i18n key = name.i18nKey();
                // For SNTP_ENABLED, the column number doubles as the field number given to the
                // radio-button listener.
                final int fieldNumber = colModel.getColNumber( key );
                //noinspection EnumSwitchStatementWhichMissesCases
                switch ( key ) {
                    case INTERVAL:
                        ntpProperty.addField( sntpSettingsTable, 1, SntpSettingsTable.Col.period );
                        break;
                    case SNTP_SERVER_PRIMARY:
                        ntpProperty.addField( sntpSettingsTable, 1, SntpSettingsTable.Col.primaryaddress );
                        break;
                    case SNTP_PORT_PRIMARY:
                        ntpProperty.addField( sntpSettingsTable, 1, SntpSettingsTable.Col.primaryport );
                        break;
                    case SNTP_SERVER_SECONDARY:
                        ntpProperty.addField( sntpSettingsTable, 1, SntpSettingsTable.Col.secondaryaddress );
                        break;
                    case SNTP_PORT_SECONDARY:
                        ntpProperty.addField( sntpSettingsTable, 1, SntpSettingsTable.Col.secondaryport );
                        break;
                    case SNTP_ENABLED:
                        ntpProperty.addNtpEnabledField();
                        addNtpButtonListener( fieldNumber );
                        break;
                }
            }
            waitingForEngine.setVisible( Beans.isDesignTime() );
            allContent.setVisible( true );
            allContent.setEnabled( false );
            getFeedback().showFeedback( i18n.TIME_NO_UPDATE );
        }

        /**
         * Only the first call creates and attaches the listener, so later query runs neither stack
         * listeners nor change its field number.
         */
        private void addNtpButtonListener( final int fieldNumber ) {
            if ( ntpButtonListener == null ) {
                ntpButtonListener = new NtpButtonListener( fieldNumber );
                ntpButton.addActionListener( ntpButtonListener );
                rtcButton.addActionListener( ntpButtonListener );
            }
        }
    }

    /**
     * Returns the zone with the shortest ID among those whose raw offset equals the given seconds;
     * on a tie the earlier ID stays because the test is strict. For "3600" the offset is 3,600,000
     * ms and every zone with a one-hour raw offset competes. A non-numeric string throws
     * NumberFormatException, and inputs beyond about ±2,147,483 seconds overflow the int multiply.
     */
    public static TimeZone convertEngineOffsetToTz( final String seconds ) {
        final int msecs = Integer.valueOf( seconds ) * 1000;

        // try to match the hours and minutes to a real time zone
        TimeZone newTZ = null;
        for ( final String zoneID : TimeZone.getAvailableIDs( msecs ) ) {
            final TimeZone candidate = TimeZone.getTimeZone( zoneID );
            if ( newTZ == null || candidate.getID().length() < newTZ.getID().length() ) {
                newTZ = candidate;
            }
        }
        // Reached for offsets that no zone uses as a raw offset, such as 37 seconds.
        if ( newTZ == null ) {
            // if found nothing, just go with the host default.
            log.error( null, "Couldn't match '%s' to a time zone, use default", seconds );
            newTZ = TimeZone.getDefault();
        }
        return newTZ;
    }

    /**
     * Links the time-zone offset field to the picker: engine offset changes select a zone in the
     * picker and the RTC property, and picker selections go to the RTC property. It writes nothing
     * to the engine itself, since writeEngineValues returns false.
     */
    class TimeZoneChooserListener
            extends Filter<TimeSettingsTable.Col, TimeSettingsTable>
            implements EngineValueListener, TimeZoneSelectionListener {

        private boolean adjusting;

        @NotNull
        @Override
        public String getCurrentEngineValue() {
            // The engine cell and the value passed on have opposite signs: a cell of -3600 is
            // reported as "3600", and getOutgoingEngineValue reverses this, so "3600" goes out as
            // "-3600".
            final int cell = timeSettingsTable.getIntCell( 1,
                                                           TimeSettingsTable.Col.timezoneoffset );
            return String.valueOf( -cell );
        }

        @NotNull
        @Override
        public String getOutgoingEngineValue( final String rawValue ) {
            return String.valueOf( -Integer.valueOf( rawValue ) );
        }

        @Override
        public boolean writeEngineValues( final String outgoingEngineValue ) {
            return false;
        }

        @Override
        public void handleEngineStatusChange( @NotNull final String newStatus ) { }

        @Override
        public void handleEngineValueChange( @NotNull final String newValue,
                                             @NotNull final String formattedValue ) {
            final TimeZone newTZ = convertEngineOffsetToTz( newValue );
            // to show the tz name in the tzchoozer, pass the offset select the
            // correct entry. But we need to not do all that extra work to
            // set the rtc edit field, below, so use this adjusting flag
            adjusting = true;
            final TimeZoneWrapper tzw = new TimeZoneWrapper( newTZ, -1 );
            tzPicker.setSelectedTimeZone( tzw, true );
            rtcProperty.onTimeZoneSelected( tzw );
            tzPicker.setEnabled( false );
            tzPicker.disablePicker();
            // The flag is cleared only after the RTC update and the disabling, so acceptTimeZone
            // ignores any callback raised anywhere in between.
            adjusting = false;
        }

        @Override
        public void acceptTimeZone( @Nullable final TimeZoneWrapper tzw ) {
            // Acts only on selections made outside handleEngineValueChange. It skips the call
            // while adjusting, when the picker has no selection, or when the wrapper is null;
            // otherwise it hands the zone to the RTC property and reruns the queries.
            if ( !adjusting && tzPicker.getSelectedTimeZone() != null && tzw != null ) {
                rtcProperty.onTimeZoneSelected( tzw );
                tzPicker.disablePicker();
                repopulateUsingExistingQueries( "tzChooser changed" );
            }
        }

        /**
         * Must be called after rtcProperty exists and its offset field has been added, since it
         * registers this listener on that field number and on the picker.
         */
        void setFieldNumber( final int fieldNumber ) {
            rtcProperty.addEngineValueListener( this, fieldNumber );
            tzPicker.addTimeZoneSelectionListener( this );
            tzPicker.setEnabled( false );
            tzPicker.disablePicker();
        }
    }

    /**
     * Shared by both radio buttons, and it ignores events from a button that is not selected.
     * useNTP is always read from ntpButton, so clicking rtcButton sets it to false; that value is
     * then written as an SQL boolean to the SNTP enabled field and passed to the RTC property
     * before the queries rerun.
     */
    private class NtpButtonListener
            implements ActionListener {

        private final int fieldNumber;

        NtpButtonListener( final int fieldNumber ) {
            this.fieldNumber = fieldNumber;
        }

        @Override
        public void actionPerformed( final ActionEvent e ) {
            final AbstractButton button = (AbstractButton) e.getSource();
            if ( button.isSelected() ) {
                useNTP = ntpButton.isSelected();
                ntpProperty.setEditValue( SqlTools.sqlBool( useNTP ),
                                          fieldNumber );
                rtcProperty.setNtpEnabled( useNTP );
                repopulateUsingExistingQueries( "ntp checkbox changed" );
            }
        }
    }
}

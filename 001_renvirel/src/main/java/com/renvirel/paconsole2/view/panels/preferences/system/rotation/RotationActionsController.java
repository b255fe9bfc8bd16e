package com.renvirel.paconsole2.view.panels.preferences.system.rotation;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RotationFormat;
import com.renvirel.paconsole2.model.constants.RotationProtocol;
import com.renvirel.paconsole2.model.constants.RotationType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.model.edt.HttpContactsTable;
import com.renvirel.paconsole2.model.edt.RotationActionsTable;
import com.renvirel.paconsole2.model.edt.RotationSettingsTable;
import com.renvirel.paconsole2.model.edt.SmtpContactsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceList;
import com.renvirel.paconsole2.util.swing.chooser.Chooser;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Controller shared by the accounting, data and event log sheets. Grid 0 of the sheet edits the
 * maximum log size in rotationSettings. Grid 1 lists the rotationActions rows whose log column
 * equals this controller's rotation type.
 */
public class RotationActionsController extends PropertySheetController {

    private static final FormattingLogger log = Debug.getLog( RotationActionsController.class );

    // Tables used by the queries.
    private final RotationSettingsTable rotationSettingsTable;
    private final RotationActionsTable  rotationActionsTable;
    private final HttpContactsTable     httpContactsTable;
    private final SmtpContactsTable     smtpContactsTable;

    // Rotation target and reference to column name that
    // can be accessed from sheet and query classes.
    private final RotationType   rotationType;
    /**
     * Set in configureSettingsGrid from the rotation type. SettingsQuery and its validation read
     * both, so they must be set before that query is added.
     */
    private RotationSettingsTable.Col rotationColName;
    private RotationSettingsTable.Col maxSizeColName;

    // The property grid panels.
    private PropertyGridPanel rotationPGP;
    private PropertyGridPanel settingsPGP;

    // Reference to the internal column model of the property grid.
    private ColModel rotationColModel;
    private ColModel settingsColModel;

    /***
     * Save the rotation type and references to the tables used
     * by the queries.
     */
    public RotationActionsController( RotationType rotationType ) {
        super( true );

        // This returns the model that is also managed by AppController.
        this.rotationType = rotationType;
        AppDataModel m = appController.getModel();
        this.smtpContactsTable     = ( SmtpContactsTable )m.get( TableName.smtpcontacts );
        this.httpContactsTable     = ( HttpContactsTable )m.get( TableName.httpcontacts );
        this.rotationSettingsTable = ( RotationSettingsTable )m.get( TableName.rotationsettings );
        this.rotationActionsTable  = ( RotationActionsTable )m.get( TableName.rotationactions );
    }

    @Override
    protected void configureImpl( @NotNull AbstractPropertySheet sheet, @NotNull Feedback feedback ) {
        // Each configure step assigns its panel field before creating its query, because the query
        // constructors read settingsPGP and rotationPGP from this controller.
        configureSettingsGrid( sheet, feedback );
        configureRotationsGrid( sheet, feedback );
    }

    /**
     * Configure the first property grid, which holds the maximum size
     * of the log selected by the rotation type.
     *
     * @param sheet    Used to get panels to configure.
     * @param feedback Used to highlight Property Grid columns.
     */
    protected void configureSettingsGrid( AbstractPropertySheet sheet, Feedback feedback ) {
        // Set up the default Properties Grid Panel
        settingsPGP = sheet.getPGP( 0 );

        // Map the rotation type to the settings column that holds the size and the column that
        // holds its upper limit.
        switch( rotationType ) {
        case accounting:
            rotationColName = RotationSettingsTable.Col.accountings;
            maxSizeColName  = RotationSettingsTable.Col.maxaccountingsrotation;
            break;
        case data:
            rotationColName = RotationSettingsTable.Col.datalog;
            maxSizeColName  = RotationSettingsTable.Col.maxdatalogrotation;
            break;
        case event:
            rotationColName = RotationSettingsTable.Col.eventlog;
            maxSizeColName  = RotationSettingsTable.Col.maxeventlogrotation;
            break;
        default:
            rotationColName = null;
        }

        // Format and style the settings panel.
        settingsColModel = settingsPGP.defineColumns( i18n.MAXIMUM_SIZE );

        RowModel rowModel = settingsPGP.getRowModel();
        feedback.registerColumn( rowModel, i18n.MAXIMUM_SIZE, i18n.MAXIMUM_SIZE_HINT );

        // Add a Query (which is a Listener) to handle field updates.
        addQuery( new SettingsQuery(), settingsPGP );
    }

    /**
     * Settings column layout: one visible maximum-size column, plus the log column kept hidden.
     */
    static class RotationSettingsColDefs extends GridColumnDefinitions {
        RotationSettingsColDefs() {
            addColumn( i18n.MAXIMUM_SIZE, 1, 0.0 );
            // Do not show an (inactive) drop-down chooser for rotation type
            addInvisibleColumn( i18n.LOG );
        }
    }

    /**
     * This sets up a Property Page with a <code>PropertyGroup</code> for
     * each column in a table, and a <code>NDDPropertyGrid</code> with
     * as many rows as needed to represent all rows selected by the
     * <code>SqlStatement</code> described in the construction of a
     * <code>PropertyQuery</code>.
     * 1) rotationActionsTable protocol
     * 2) rotationActionsTable contact
     *
     * @param sheet    Used to get panels to configure.
     * @param feedback Used to highlight Property Grid columns.
     */
    protected void configureRotationsGrid( AbstractPropertySheet sheet, Feedback feedback ) {
        // The application log has no rotation actions.
        if( rotationType == RotationType.application ) {
            // For the application log, rotationPGP and rotationColModel stay unset.
            return;
        }
        this.rotationPGP = sheet.getPGP( 1 );

        // Format and style the rotation grid.
        this.rotationColModel = rotationPGP.defineColumns( new RotationActionsColDefs() );

        // Get a reference to the RowCellFactory, so we can
        // direct it to create a custom editor.
        RowModel rowModel = rotationPGP.getRowModel();
        RowCellFactory rowCellFactory = rowModel.getCellFactory();

        // Use an outside-interested EditorFactory to
        // create a custom editor, a "contactChooser".
        rowCellFactory.putCustomEditorFactory( rotationColModel.getColNumber( i18n.CONTACT ), new ContactChooserFactory() );

        // Register the format, protocol and contact columns to show hints.
        feedback.registerColumn( rowModel, i18n.LOG_FORMAT_LABEL, i18n.LOG_FORMAT_HINT );
        feedback.registerColumn( rowModel, i18n.PROTOCOL, i18n.PROTOCOL_HINT );
        feedback.registerColumn( rowModel, i18n.CONTACT, i18n.CONTACT_HINT );

        // Add a Query that directs field updates to the various
        // table sources, and manages any rotation actions.
        addQuery( new RotationActionsQuery(), rotationPGP );
    }

    /**
     * The log column is hidden but still mapped to a field, so new rows receive this sheet's
     * rotation type.
     */
    static class RotationActionsColDefs extends GridColumnDefinitions {
        RotationActionsColDefs() {
            addColumn( i18n.PROTOCOL, 1, 0.0 );
            addColumn( i18n.CONTACT, 1, 1.0 );
            // Do not show an (inactive) drop-down chooser for rotation type
            addInvisibleColumn( i18n.LOG );
        }
    }

    /**
     * Listen for changes to the database for the various rotation settings.
     * PropertyGroup:
     * <maxSize>    1234
     */
    class SettingsQuery extends PropertiesQuery<RotationSettingsTable.Col, RotationSettingsTable> {
        SettingsQuery() {
            super( RotationActionsController.this.settingsPGP, rotationSettingsTable, RotationActionsController.this );
        }
        @Override
        protected void createAndAddProperties( PropertyGroup<RotationSettingsTable.Col, RotationSettingsTable> propertyGroup,
                                               int... rowIDs ) {
            class SettingsProperty extends NDDProperty<RotationSettingsTable.Col, RotationSettingsTable> {

                SettingsProperty( PropertyGroup<RotationSettingsTable.Col, RotationSettingsTable> propertyGroup, int rowID ) {
                    super( propertyGroup, rowID );
                }

                /**
                 * Add additional validation that limits the maxSize to range
                 * of possible values read from rotationSettings table.
                 * @return Range-limiting feedback message.
                 */
                @Override
                public PropertyValidationError validateChanges() {
                    // Range checks run only when the base validation has passed.
                    PropertyValidationError error = super.validateChanges();

                    if( error == null ) {
                        // Limit the rotation value to be no larger than the value
                        // of maxaccountingrotation or maxdatalogrotation or maxeventlogrotation.

                        // Obtain these values from the table.
                        int maxAllowedSize = rotationSettingsTable.getIntCell( 1, maxSizeColName );
                        int minAllowedSize = rotationSettingsTable.getIntCell( 1, RotationSettingsTable.Col.minlogrotationthreshold );

                        // Get the proposed max size value, and limit it to be within range.
                        int max = Integer.valueOf( this.getCurrentValue(rotationColName) );
                        if( max < minAllowedSize ) {
                            error = new PropertyValidationError( i18n.formatMsg( i18n.LOG_MAX_TOO_SMALL, i18n.MAXIMUM, minAllowedSize ),
                                                                 this.getFieldNumber( rotationColName ) );
                        }
                        // The upper check runs last, so it wins if both fail. For example, with
                        // min 100, max 50 and value 75, the too-large message is reported.
                        if( max > maxAllowedSize ) {
                            error = new PropertyValidationError( i18n.formatMsg( i18n.LOG_MAX_TOO_LARGE, i18n.MAXIMUM, maxAllowedSize ),
                                                                 this.getFieldNumber( rotationColName ) );
                        }
                    }
                    return error;
                }
            }

            // Each row gets one property whose only field is this log type's size column, so the
            // grid edits that column alone.
            for( int rowID : rowIDs ) {
                // Create a Property and assign it to the correct PropertyGroup and row.
                SettingsProperty property = new SettingsProperty( propertyGroup, rowID );
                propertyGroup.addProperty( property, rowID );

                // Add each column name to the Property.
                for( InternationalMessage key : settingsColModel.getColNames() ) {
                    switch( key.i18nKey() ) {
                    case MAXIMUM_SIZE:
                        property.addField( rotationColName );
                        break;
                    default:
                        log.warn( null, "Unsupported SettingsQuery case %s", key );
                    }
                }
            }
            // Clear any feedback message.
            getFeedback().showFeedback( i18n.EMPTY_STRING );
        }
    }


    /**
     * Listen for changes to the database for the rotation actions.
     * There will be many rows.
     */
    class RotationActionsQuery extends PropertiesQuery<RotationActionsTable.Col, RotationActionsTable> {

        /**
         * Create a PropertiesQuery on the rotationActions table that also
         * listens to the smtp and http contacts tables.
         */
        RotationActionsQuery( ) {
            // The contact tables are added next to rotationActions so the query also covers the
            // tables the contact choosers read.
            super( RotationActionsController.this.rotationPGP, rotationActionsTable, RotationActionsController.this, i18n.ROTATION_ACTIONS );
            this.addTable( smtpContactsTable );
            this.addTable( httpContactsTable );
        }

        /**
         * @return SQL that selects only the rows whose log column matches
         * this controller's <code>rotationType</code>.
         */
        @NotNull
        @Override
        protected SqlStatement<RotationActionsTable.Col, RotationActionsTable> createRowIdSqlStatement() {
            // For the event sheet, for example, only rows whose log value equals
            // RotationType.event's engine value are selected.
            return super.createRowIdSqlStatement().where( RotationActionsTable.Col.log ).isEqualTo( RotationActionsController.this.rotationType.getEngineValue() );
        }

        @Override
        protected void createAndAddProperties( PropertyGroup<RotationActionsTable.Col, RotationActionsTable> propertyGroup,
                                               int... rowIDs ) {
            class RotationProperty extends NDDProperty<RotationActionsTable.Col, RotationActionsTable> {

                RotationProperty( PropertyGroup<RotationActionsTable.Col, RotationActionsTable> propertyGroup, int rowID ) {
                    super( propertyGroup, rowID );
                }

                @Override
                public PropertyValidationError validateChanges() {
                    switch( rotationType ) {
                    case application:
                        int fieldNumber = getFieldNumber( RotationActionsTable.Col.format );
                        if( getCurrentValue(fieldNumber) != RotationFormat.log.toString() ) {
                            return new PropertyValidationError( i18n.APPLOG_FORMAT_ERR, fieldNumber );
                        }
                        break;
                    case accounting:
                    case data:
                    // These types need no check beyond the base validation.
                    case event:
                        break;
                    default:
                        // There are no RotationActions for this value of RotationType.
                        rotationColName = null;
                        break;
                    }
                    return super.validateChanges();
                }
            }


            for( int rowID : rowIDs ) {
                // Create a Property and assign it to the correct PropertyGroup and row.
                RotationProperty property = new RotationProperty( propertyGroup, rowID );
                propertyGroup.addProperty( property, rowID );

                // Add each column name to the Property, along with CellDataType
                // or default value specific to the item in the row.
                for( InternationalMessage key : rotationColModel.getColNames() ) {
                    switch( key.i18nKey() ) {
                    case LOG_FORMAT_LABEL:
                        property.addField( RotationActionsTable.Col.format,
                                           RotationFormat.log.getEngineValue() );
                        break;
                    case PROTOCOL:
                        // New rows default to the http protocol.
                        property.addField( RotationActionsTable.Col.protocol, RotationProtocol.http.getEngineValue() );
                        break;
                    case CONTACT:
                        property.addField( RotationActionsTable.Col.contact,
                                           CellDataType.enumIntegerType );
                        break;
                    case LOG:
                        property.addField( RotationActionsTable.Col.log,
                                           rotationType.getEngineValue() );
                        break;
                    default:
                        log.warn( null, "Unsupported RotationActions case %s", key );
                    }
                }
            }
        }
    }

    /**
     * Builds the contact cell editor. Each editor gets its own Swapper that ties the contact
     * choices to the row's protocol field.
     */
    class ContactChooserFactory implements EditorFactory {
        /**
         * Create a Chooser whose contents depend on current protocol value.
         *
         * @return the contactChooser, tied to the Chooser defined by the protocolCol.
         */
        @Override
        public SingleContactChooser createRawCell( @NotNull Property property, int fieldNumber,
                                                   int rowNumber, @Nullable ZootStyle style ) {
            // Swaps the contact choices whenever the protocol changes.
            class Swapper implements PropertyValueListener {
                private final MouseAdapter redirector;
                private final Chooser contactChooser;
                private final TlPanel parentPanel;
                private final AppController appController = AppController.get();

                ContactsList<?,?> choiceList;
                // The placeholder shown when the address book has no contacts of this chooser's
                // protocol.
                i18n noContactsMessage;

                Swapper( SingleContactChooser contactChooser, TlPanel tlPanel, Property property,
                                int protocolFieldNumber ) {
                    this.contactChooser = contactChooser;
                    this.parentPanel = tlPanel;

                    // The listener is registered and the current protocol handled inside the
                    // constructor, so choiceList is ready when createRawCell reads it.
                    property.addPropertyValueListener( this, protocolFieldNumber );

                    // Handle the initial protocol value.
                    String currentValue = property.getCurrentValue( protocolFieldNumber );
                    this.handlePropertyValueChange( currentValue );

                    // Create a 'redirector' from the contact chooser button to the
                    // address book panel.
                    redirector = new MouseAdapter() {
                        @Override
                        public void mousePressed( MouseEvent e ) {
                            appController.jumpToMenuSelection( i18n.MI_ADDRESSBOOK, true );
                        }
                    };
                }


                /**
                 * Whenever the <code>protocol</code> column is changed,
                 * obtain the associated table (email or http) and subscribe to
                 * its table updates, which populate the <code>contactChooser</code>.
                 *
                 * @param newValue EngineValue of rotationActionsTable's protocol column.
                 */
                @Override
                public final void handlePropertyValueChange( String newValue ) {
                    // The previous list is unsubscribed first, so its table no longer rebuilds
                    // this chooser.
                    boolean swapping = choiceList != null;
                    if( swapping ) {
                        AppDataModel.unsubscribe(choiceList.theTable, choiceList.subscriber );
                        choiceList = null;
                    }

                    // For a protocol other than smtp or http, choiceList stays null and no table
                    // is subscribed.
                    switch( RotationProtocol.FACTORY.fromEngineString( newValue ) ) {
                    case smtp:
                        // Message shown when the address book has no e-mail contacts.
                        noContactsMessage = i18n.ADDRESS_BOOK_HAS_NO_EMAILS_CLICK_TO_EDIT;
                        this.choiceList = new ContactsList<>( smtpContactsTable, SmtpContactsTable.Col.name );
                        break;
                    case http:
                        // Message shown when the address book has no http contacts.
                        noContactsMessage = i18n.ADDRESS_BOOK_HAS_NO_HTTP_CLICK_TO_EDIT;
                        this.choiceList = new ContactsList<>( httpContactsTable, HttpContactsTable.Col.name );
                        break;
                    default:
                        // No contacts list for other protocols.
                        break;
                    }
                }

                /**
                 * Contact list for one table. Its listener is subscribed on construction and
                 * removed when the protocol changes.
                 */
                class ContactsList<C extends Enum<C>,T extends EngineDataTable<C,T>> extends ChoiceList {

                    final TableListener<C, T> subscriber;
                    final T theTable;
                    private final C contactNameCol;

                    ContactsList( T theTable, C contactNameCol ) {
                        this.theTable = theTable;
                        this.contactNameCol = contactNameCol;

                        this.subscriber = new TableListener<>();
                        parentPanel.subscribe( theTable.getTableName(), this.subscriber );
                    }

                       void updateChoices() {

                        // The chooser is rebuilt from the whole table each time, not patched row
                        // by row.
                        removeAllChoices();
                        contactChooser.removeAllChoices();

                        Set<Integer> contactIDs = theTable.getRowIDs();
                        // With no contacts, the chooser shows only the protocol's placeholder
                        // message, and a press jumps to the address book. Once contacts exist,
                        // that jump is removed.
                        if( contactIDs.isEmpty() ) {
                            contactChooser.clearSelectedChoice();
                            contactChooser.addChoice( createChoice( noContactsMessage.toString(), noContactsMessage.getUserString() ) );
                            contactChooser.addMouseListener( redirector );
                        }
                        else {
                            contactChooser.removeMouseListener( redirector );
                            // Engine value is the contact row ID as a string; the label is the
                            // name column.
                            for( int contactID : contactIDs ) {
                                if( theTable.getRowStatus( contactID ) == RowStatus.active ) {
                                    String engineValue = String.valueOf( contactID );
                                    String contactName = theTable.getCell( contactID, contactNameCol );
                                    contactChooser.addChoice( createChoice( engineValue, contactName ) );
                                }
                                else {
                                    // Only active contacts are offered.
                                    log.info( null, "Rejecting contact %d as ChoiceList candidate 'cause it's RowStatus is '%s'",
                                              contactID,
                                              theTable.getRowStatus(contactID) );
                                }
                            }
                        }
                    }
                }

                // Table subscriber for individual newly-created contactsList instances.
                class TableListener<C extends Enum<C>,T extends EngineDataTable<C,T>> extends TableSubscriber<C,T> {
                    /**
                     * Every table event rebuilds the full choice list from the current table data.
                     */
                    @Override public void acceptNewTableData() {
                        choiceList.updateChoices();

                        // Apply the selection cached before the contacts were loaded.
                        ( ( SingleContactChooser )contactChooser ).applyCachedSelection();
                    }
                    @Override public void acceptRowUpdate( Set<C> colnames, int rowId ) {
                        choiceList.updateChoices();
                    }
                    @Override public void acceptRowAdd( int rowId, boolean isReflected ) {
                        choiceList.updateChoices();
                    }
                    @Override public void acceptRowDelete( Collection<Integer> rowIDs ) {
                        choiceList.updateChoices();
                    }
                }
            }

            // The chooser is created before the Swapper because the Swapper fills it. The protocol
            // field number comes from the rotation grid's column model.
            SingleContactChooser contactChooser = new SingleContactChooser( property, fieldNumber, style );
            Swapper swapper = new Swapper( contactChooser, rotationPGP, property, rotationColModel.getColNumber( i18n.PROTOCOL ) );
            // This is null when the protocol is neither smtp nor http.
            contactChooser.setChoiceList( swapper.choiceList );
            return contactChooser;
        }

        /**
         * Chooser that holds back non-empty selections until
         * the contact table data has arrived.
         */
        public class SingleContactChooser extends GridCellChooser {

            private String cachedSelection;
            private boolean contactsLoaded;

            void applyCachedSelection() {
                contactsLoaded = true;
                if( cachedSelection != null ) {
                    super.setSelectedChoice( cachedSelection );
                    cachedSelection = null;
                }
            }

            public SingleContactChooser( @NotNull Property property, int fieldNumber,
                                                @Nullable ZootStyle style ) {
                super( property, fieldNumber, style );
            }


            /**
             * Empty values are applied at once. Non-empty values are only
             * cached until the contacts arrive; later ones are applied at once.
             *
             * @param engine string of the choice to be installed.
             */
            @Override
            public void setSelectedChoice( @NotNull String engine ) {

                // Accept all empties.
                if( engine.isEmpty() ) {
                    // Empty values never touch the cached selection.
                    super.setSelectedChoice( engine );
                }

                // Before this chooser's contacts have arrived, only cache it.
                else if( !contactsLoaded ) {
                    // Each contact chooser holds its own pending value until its contacts arrive.
                    cachedSelection = engine;
                }
                else {
                    // These are the follow-up, valid selections.
                    super.setSelectedChoice( engine );
                }
            }
        }
    }

    public PropertyGridPanel getRotationPGP() {
        return rotationPGP;
    }

    public void setRotationPGP( PropertyGridPanel psp ) {
        this.rotationPGP = psp;
    }
}

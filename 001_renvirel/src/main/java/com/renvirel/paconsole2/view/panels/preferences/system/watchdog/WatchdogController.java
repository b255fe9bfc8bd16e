/*
 * Configures the watchdog preferences sheet. It fetches the network watchdog settings table, gives
 * each of the sheet's two property grids a one-column header, registers a hint for every setting
 * label, and attaches one query per grid. Both queries read the same single table row: the NTP
 * query lists seven settings including ports, and the ping query lists five without ports. Each
 * setting becomes a WatchdogProperty whose second field is bound to the table column and whose
 * data type is chosen from its label.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.watchdog;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.NetworkWatchdogSettingsTable;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.TableRowProperty;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

import javax.swing.SwingConstants;

public class WatchdogController extends PropertySheetController
{
    private static final FormattingLogger log = Debug.getLog(WatchdogController.class);

    /**
     * Set in configureImpl and read by the PingQuery constructor, so it must be assigned before
     * either query is built; it is null until then.
     */
    private NetworkWatchdogSettingsTable networkWatchdogSettingsTable;


    /**
     * Initializer for the connection watchdog panel.
     */
    public WatchdogController()
    {
        super( false );
    }


    @Override
    protected void configureImpl( @NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback )
    {
        // Fetched before the queries below are created, since both query constructors pass this
        // field on to PropertiesQuery.
        networkWatchdogSettingsTable = (NetworkWatchdogSettingsTable)appController.getModel().get( TableName.networkwatchdogsettings );

        // Grid 0 holds the NTP probe and grid 1 the ping probe, matching the order in which
        // WatchdogPrefs adds its grids to the content panel.
        PropertyGridPanel ntpPGP = propertySheet.getPGP( 0 );
        ntpPGP.defineColumns( new WatchdogColModel( i18n.NTPPROBE ) );
        RowModel ntpRowModel = ntpPGP.getRowModel();

        // Each label is paired with a hint, and the labels are the same i18n keys that NtpQuery
        // uses as row labels, so a setting added there should be registered here too. Both period
        // rows share the minutes hint, and both probes share the tries and address hints.
        feedback.registerColumn( ntpRowModel, i18n.NTPPROBEACTIVE, i18n.NTPPROBEACTIVEHINT );
        feedback.registerColumn( ntpRowModel, i18n.NTPPROBEPERIOD, i18n.TIMEINMINUTES );
        feedback.registerColumn( ntpRowModel, i18n.NTPPROBETRIES, i18n.PROBETRIESHINT );
        feedback.registerColumn( ntpRowModel, i18n.NTPPROBEPRIMARYADDRESS, i18n.PRIMARYADDRESSHINT );
        feedback.registerColumn( ntpRowModel, i18n.NTPPROBEPRIMARYPORT, i18n.PRIMARYPORTHINT );
        feedback.registerColumn( ntpRowModel, i18n.NTPPROBESECONDARYADDRESS, i18n.SECONDARYADDRESSHINT );
        feedback.registerColumn( ntpRowModel, i18n.NTPPROBESECONDARYPORT, i18n.SECONDARYPORTHINT );

        // The ping grid registers no port labels because PingQuery adds no port rows.
        PropertyGridPanel pingPGP = propertySheet.getPGP( 1 );
        pingPGP.defineColumns( new WatchdogColModel( i18n.PINGPROBE ) );
        RowModel pingRowModel = pingPGP.getRowModel();

        feedback.registerColumn( pingRowModel, i18n.PINGPROBEACTIVE, i18n.PINGPROBEACTIVEHINT );
        feedback.registerColumn( pingRowModel, i18n.PINGPROBEPERIOD, i18n.TIMEINMINUTES );
        feedback.registerColumn( pingRowModel, i18n.PINGPROBETRIES, i18n.PROBETRIESHINT );
        feedback.registerColumn( pingRowModel, i18n.PINGPROBEPRIMARYADDRESS, i18n.PRIMARYADDRESSHINT );
        feedback.registerColumn( pingRowModel, i18n.PINGPROBESECONDARYADDRESS, i18n.SECONDARYADDRESSHINT );

        NtpQuery ntpQuery = new NtpQuery( ntpPGP );
        addQuery( ntpQuery, ntpPGP );

        PingQuery pingQuery = new PingQuery( pingPGP, this );
        addQuery( pingQuery, pingPGP );

        feedback.setVisible( true );
        feedback.showFeedback( i18n.WATCHDOG_HINT );
    }


    /**
     * One-column grid header that shows the probe name, left aligned.
     */
    private static class WatchdogColModel extends GridColumnDefinitions
    {
        WatchdogColModel( InternationalMessage name )
        {
            super();

            addColumn( name, SwingConstants.LEFT, 1.0, 0.0 );
        }
    }


    /**
     * Lists the ping probe settings of the table's single row. NtpQuery reuses this row check and
     * addProperty, changing only which columns are listed.
     */
    private class PingQuery extends PropertiesQuery<NetworkWatchdogSettingsTable.Col,NetworkWatchdogSettingsTable>
    {
        PingQuery( PropertyGridPanel pgp, WatchdogController psc )
        {
            super( pgp, networkWatchdogSettingsTable, psc );
        }

        @Override
        protected void createAndAddProperties( PropertyGroup<NetworkWatchdogSettingsTable.Col,NetworkWatchdogSettingsTable> group,
                                               int... sortedRowIds )
        {
            // There is only one row here
            if( sortedRowIds.length == 1 )
                addProperties( sortedRowIds[0] );
            else
                log.error( null, "Expected networkwatchdogsettings table len=1, got %d", sortedRowIds.length );

            // The hint is shown whether or not exactly one row arrived. With zero rows, or with
            // two, only the error is logged and this call adds no properties.
            getFeedback().showFeedback( i18n.WATCHDOG_HINT );
        }

        /**
         * Overridden by NtpQuery. Each call adds one property per setting for the same row, in the
         * order listed.
         */
        protected void addProperties( int rowID )
        {
            addProperty( i18n.PINGPROBEACTIVE, NetworkWatchdogSettingsTable.Col.pingprobeactive, rowID );
            addProperty( i18n.PINGPROBEPERIOD, NetworkWatchdogSettingsTable.Col.pingprobeperiod, rowID );
            addProperty( i18n.PINGPROBETRIES, NetworkWatchdogSettingsTable.Col.pingprobetries, rowID );
            addProperty( i18n.PINGPROBEPRIMARYADDRESS, NetworkWatchdogSettingsTable.Col.pingprobeprimaryaddress, rowID );
            addProperty( i18n.PINGPROBESECONDARYADDRESS, NetworkWatchdogSettingsTable.Col.pingprobesecondaryaddress, rowID );
        }


        /**
         * Wraps the column in a WatchdogProperty labelled with the message and adds it under
         * rowID. Here group is a member visible to the query, not the parameter of
         * createAndAddProperties.
         */
        void addProperty( i18n label, NetworkWatchdogSettingsTable.Col col, int rowID )
        {
            group.addProperty( new WatchdogProperty(group, col, rowID, label), rowID );
        }
    }


    /**
     * Follows the same flow as PingQuery over the NTP columns, including both ports, and passes
     * the enclosing controller as the sheet controller.
     */
    private class NtpQuery extends PingQuery
    {
        NtpQuery( PropertyGridPanel pgp )
        {
            super( pgp, WatchdogController.this );
        }

        @Override
        protected void addProperties( int rowID )
        {

            addProperty( i18n.NTPPROBEACTIVE, NetworkWatchdogSettingsTable.Col.ntpprobeactive, rowID );
            addProperty( i18n.NTPPROBEPERIOD, NetworkWatchdogSettingsTable.Col.ntpprobeperiod, rowID );
            addProperty( i18n.NTPPROBETRIES, NetworkWatchdogSettingsTable.Col.ntpprobetries, rowID );
            addProperty( i18n.NTPPROBEPRIMARYADDRESS, NetworkWatchdogSettingsTable.Col.ntpprobeprimaryaddress, rowID );
            addProperty( i18n.NTPPROBEPRIMARYPORT, NetworkWatchdogSettingsTable.Col.ntpprobeprimaryport, rowID );
            addProperty( i18n.NTPPROBESECONDARYADDRESS, NetworkWatchdogSettingsTable.Col.ntpprobesecondaryaddress, rowID );
            addProperty( i18n.NTPPROBESECONDARYPORT, NetworkWatchdogSettingsTable.Col.ntpprobesecondaryport, rowID );
        }
    }


    // Label in field 0, table column value in field 1
    private static class WatchdogProperty extends TableRowProperty<NetworkWatchdogSettingsTable.Col, NetworkWatchdogSettingsTable>
    {
        /**
         * Kept so that getDataType can choose a type from the label's key.
         */
        private final i18n label;

        WatchdogProperty( PropertyGroup<NetworkWatchdogSettingsTable.Col,NetworkWatchdogSettingsTable> group,
                          NetworkWatchdogSettingsTable.Col col, int rowID, i18n label )
        {
            super( group, rowID );

            this.label = label;

            // Field 0 is the translated label text held as a plain value, and field 1 is bound to
            // the table column.
            addSimpleField( label.getUserString() );
            addField( col );
        }


        @Override
        @NotNull
        public CellDataType getDataType( int fieldNumber )
        {
            // The label field always reads as a string.
            if( fieldNumber == 0 )
                return CellDataType.stringType;

            // Field 1 is typed by setting: active flags are SQL booleans and addresses are IP
            // addresses. Period, tries and ports fall to the superclass; for example, a
            // PINGPROBETRIES label returns super.getDataType(1).
            switch( label.i18nKey() )
            {
                case NTPPROBEACTIVE:
                case PINGPROBEACTIVE:
                    return CellDataType.sqlBooleanType;
            
                case NTPPROBEPRIMARYADDRESS:
                case NTPPROBESECONDARYADDRESS:
                case PINGPROBEPRIMARYADDRESS:
                case PINGPROBESECONDARYADDRESS:
                    return CellDataType._ipaddress;
            
                default:
                    return super.getDataType( fieldNumber );
            }
        }
    }
}

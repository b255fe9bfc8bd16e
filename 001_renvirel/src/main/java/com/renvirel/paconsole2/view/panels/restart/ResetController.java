/*
 * Drives the restart panel. Its grid has three columns (reset to factory, reset users and
 * restart), bound per administration row to two administration columns and to the restart flag in
 * row 1 of the restart table. The restart column goes through RestartFilter, which does not write
 * the table itself but records whether a true value is being sent; postProcessSaveEvent then sets
 * the restart flag and reports that the request was sent. A FeedbackListener shows a hint for the
 * column of each clicked cell.
 */
package com.renvirel.paconsole2.view.panels.restart;

import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AdministrationTable;
import com.renvirel.paconsole2.model.edt.RestartTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

public class ResetController extends PropertySheetController
{
    private static final FormattingLogger log = Debug.getLog(ResetController.class);

    /**
     * Both tables are looked up once, when the controller is constructed, from the application
     * model.
     */
    private final AdministrationTable administrationTable = (AdministrationTable)appController.getModel().get( TableName.administration );
    private final RestartTable restartTable = (RestartTable)appController.getModel().get( TableName.restart );

    private PropertyGridPanel pgp; // wired in configureImpl()
    private ColModel colModel;
    /**
     * Set by RestartFilter.writeEngineValues and cleared when postProcessSaveEvent acts on it.
     */
    private boolean restartRequested;

    /**
     * Initializer for the restart panel.
     */
    public ResetController()
    {
        super( false );
    }


    @Override
    protected void configureImpl( @NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback )
    {
        // The RestartQuery constructor reads pgp, so pgp is assigned here before the query is
        // built.
        this.pgp = propertySheet.getPGP( 0 );
        // The column order here sets the field order in createAndAddProperties, which walks
        // getColNames.
        this.colModel = pgp.defineColumns( i18n.RESETTOFACTORY, i18n.RESETUSERS, i18n.RESTART );

        // populate with data
        addQuery( new RestartQuery(this), pgp );
    }


    @Override
    protected void postProcessSaveEvent()
    {
        // Only a true outgoing value sets the flag. It is cleared before the write so that a later
        // save does not resend unless it is set again; then row 1's restartengine is set to SQL
        // true and the request-sent message is shown.
        if( restartRequested )
        {
            restartRequested = false;
            restartTable.setCell( 1, RestartTable.Col.restartengine, SqlTools.sqlTrue() );
            getFeedback().showFeedback( i18n.RESTART_REQUEST_SENT );
        }
    }


    private class RestartQuery extends PropertiesQuery<AdministrationTable.Col, AdministrationTable>
    {
        /**
         * Created on the first createAndAddProperties call and kept, so repeated calls do not
         * register a second listener on the row model.
         */
        private FeedbackListener feedbackListener;

        RestartQuery( @NotNull PropertySheetController psc )
        {
            super( pgp, administrationTable, psc );
        }

        @Override
        protected void createAndAddProperties( PropertyGroup<AdministrationTable.Col, AdministrationTable> group,
                                               int... sortedRowIds )
        {
            // Register observer
            if( feedbackListener == null )
            {
                RowModel rowModel = pgp.getRowModel();
                feedbackListener = new FeedbackListener();
                rowModel.addGridCellSelectListener( feedbackListener );
            }

            for( int rowID : sortedRowIds )
            {
                // One property per administration row. Its fields follow column-name order, so
                // field n matches grid column n.
                NDDProperty<AdministrationTable.Col, AdministrationTable> property = NDDProperty.get( group, rowID );
                group.addProperty( property, rowID );

                for( InternationalMessage key : colModel.getColNames() )
                {
                    switch( key.i18nKey() )
                    {
                        case RESETTOFACTORY:
                            property.addField( AdministrationTable.Col.resettofactory );
                            break;
                        case RESETUSERS:
                            property.addField( AdministrationTable.Col.resetusers );
                            break;
                        case RESTART:
                            // Every row's restart field points at the same cell, row 1 of the
                            // restart table, and is read and written through a RestartFilter.
                            property.addField( restartTable, 1, RestartTable.Col.restartengine, new RestartFilter() );
                            break;
                        default:
                            // An unknown column name logs a warning and adds no field to that
                            // property.
                            log.warn( null, "Unsupported restart panel case %s", key );
                    }
                }
            }
        }
    }


    /**
     * Maps the clicked cell's column name to its hint; clicks on cells of any other column leave
     * the feedback unchanged.
     */
    class FeedbackListener implements GridCellSelectListener
    {
        @Override
        public void handleGridCellSelectionEvent( GridCellSelectionEvent e )
        {
            switch( colModel.getColName(e.getClickedCell()).i18nKey() )
            {
                case RESETTOFACTORY:
                    getFeedback().showFeedback(i18n.RESETTOFACTORYHINT);
                    break;
                case RESETUSERS:
                    getFeedback().showFeedback(i18n.RESETUSERSHINT);
                    break;
                case RESTART:
                    getFeedback().showFeedback(i18n.RESTART_ENGINE_HINT);
                    break;
                default:
                    // Selecting some other cell; ignore
                    break;
            }
        }
    }


    /**
     * Binds the restart field to row 1 of the restart table while deferring the actual write to
     * postProcessSaveEvent.
     */
    private class RestartFilter extends Filter<RestartTable.Col, RestartTable>
    {
        @Override
        @NotNull
        public String getCurrentEngineValue()
        {
            // Reads the flag from the table on each call.
            return restartTable.getCell( 1, RestartTable.Col.restartengine );
        }

        @Override
        @NotNull
        public String getOutgoingEngineValue( String rawValue )
        {
            // The raw value is sent on unchanged.
            return rawValue;
        }

        @Override
        public boolean writeEngineValues( String outgoingEngineValue )
        {
            // Records only whether SqlTools.sqlBool reads the value as true, and reports success;
            // the cell itself is written later in postProcessSaveEvent.
            ResetController.this.restartRequested = SqlTools.sqlBool( outgoingEngineValue );
            return true;
        }
    }
}

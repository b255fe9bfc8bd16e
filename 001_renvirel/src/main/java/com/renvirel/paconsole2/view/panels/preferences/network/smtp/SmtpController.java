package com.renvirel.paconsole2.view.panels.preferences.network.smtp;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.SmtpSettingsTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridAligner;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The controller object for SMTP preferences
 */
public class SmtpController extends PropertySheetController {
    /**
     * One listener instance is shared by all four grids, so a cell selection in any one of them
     * clears the selection in the other three.
     */
    private final FocusShifter focusShifter = new FocusShifter();
    /**
     * Shared by the server-settings and auth-method grids so that their labels and values line up
     * with each other; the data grid gets no aligner.
     */
    private final GridAligner gridAligner1 = new GridAligner();
    private final GridAligner gridAligner2 = new GridAligner();
    private final SmtpSettingsTable smtpSettingsTable;

    // Each of these objects is one of the PropertyGridPanel(s) on the SMTP pane:
    private PropertyGridPanel serverSettingsPGP;  // upper-left panel
    private PropertyGridPanel logingSettingsPGP; // bottom-left panel
    private PropertyGridPanel authMethodPGP;     // bottom-middle panel
    private PropertyGridPanel datapPGP;          // upper-middle panel

    /**
     * False until the SMTP panel hint has been shown. The first createAndAddProperties call of any
     * of the four queries sets it, and nothing here resets it, so the hint appears once per
     * controller rather than once per grid.
     */
    private boolean firstTime;

    /**
     * Constructor...
     */
    public SmtpController() {
        super(false);
        // The cast throws ClassCastException if the model holds a different table type under this
        // name.
        smtpSettingsTable = (SmtpSettingsTable)appController.getModel().get(TableName.smtpsettings);
    }

    //------------------------------------------------------------------------
    //  Configuring...
    //------------------------------------------------------------------------

    /**
     * Major kickoff to configure the panel.
     * @param  propertySheet -- the owning panel
     * @param  feedback -- responsible for last-minute user feedback
     */
    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // Grids are picked by position in this list, so the indices below decide which grid gets
        // which title, aligner and query.
        List<PropertyGridPanel> panels = propertySheet.getContentPanel().getPropertyGroupPanels();

        // The grids must be assigned before the addQuery calls below, because each query
        // constructor passes one of these fields to its superclass; reordering would hand it null.
        serverSettingsPGP = defineGrid(panels, feedback, i18n.SERVER_SETTINGS, gridAligner1, 0);
        logingSettingsPGP = defineGrid(panels, feedback, i18n.LOGIN_SETTINGS, gridAligner2, 1);
        datapPGP          = defineGrid(panels, feedback, i18n.DATA, null, 2);
        authMethodPGP     = defineGrid(panels, feedback, i18n.AUTH_METHOD, gridAligner1, 3);

        // Now let's feed each grid with its data...
        addQuery(new ServerSettingsQuery(), serverSettingsPGP);
        addQuery(new LoginSettingsQuery(), logingSettingsPGP);
        addQuery(new AuthMethodQuery(), authMethodPGP);
        addQuery(new DataQuery(),     datapPGP);
    }

    //------------------------------------------------------------------------
    //  Various panel-setup methods...
    //------------------------------------------------------------------------

    /**
     * Associates a PropertyGridPanel with a column group. The GridAligner performs alignments for labels and values.
     *
     * @param panels the PropertyGridPanels of the content panel
     * @param feedback the message feedback object
     * @param title the title for the PropertyGridPanel
     * @param aligner a GridAligner instance (which may be null) to use with the PropertyGridPanel
     * @param idx the index of the PropertyGridPanel to set up
     * @return the PropertyGridPanel that was set up
     */
    private PropertyGridPanel defineGrid(List<PropertyGridPanel> panels,
                                         @NotNull Feedback feedback,
                                         i18n title,
                                         @Nullable GridAligner aligner,
                                         int idx
    ) {
        // Throws IndexOutOfBoundsException if the content panel holds fewer than idx + 1 grids.
        PropertyGridPanel pgp = panels.get(idx);
        pgp.defineColumns(new SmtpGroupColDefs(title));
        if (aligner != null) {
            pgp.setGridAligner(aligner);
        }
        pgp.getRowModel().addGridCellSelectListener(focusShifter);
        // Every grid receives the full list of SMTP hints, whichever labels it actually shows.
        registerFeedback(feedback, pgp.getRowModel());
        return pgp;
    }

    /**
     * Registers the hints for the SMTP labels of a PropertyGridPanel with a Feedback object.
     *
     * @param feedback the Feedback object
     * @param rowModel the PGP row model
     */
    private static void registerFeedback(Feedback feedback, RowModel rowModel) {
        // The same fourteen label-to-hint pairs are registered on each row model passed in; a
        // label gets its hint only if it appears in this list.
        feedback.registerColumn(rowModel, i18n.SMTP_HOST, i18n.SMTP_HOST_HINT);
        feedback.registerColumn(rowModel, i18n.LOCATION, i18n.SMTP_LOCATION_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_CRAM_MD5, i18n.SMTP_CRAM_MD5_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_DIGEST_MD5, i18n.SMTP_DIGEST_MD5_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_FROM, i18n.SMTP_FROM_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_LOGIN, i18n.SMTP_LOGIN_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_PLAIN, i18n.SMTP_PLAIN_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_RELAY_ADDRESS, i18n.SMTP_RELAY_ADDRESS_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_RELAY_PASSWORD, i18n.SMTP_RELAY_PASSWORD_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_RELAY_PORT, i18n.SMTP_RELAY_PORT_HINT);
        feedback.registerColumn(rowModel, i18n.SMTP_RELAY_USER, i18n.SMTP_RELAY_USER_HINT);
        feedback.registerColumn(rowModel, i18n.SUBJECT, i18n.SMTP_SUBJECT_HINT);
        feedback.registerColumn(rowModel, i18n.TRIGGER, i18n.SMTP_TRIGGER_HINT);
        feedback.registerColumn(rowModel, i18n.DEVICE, i18n.SMTP_DEVICE_HINT);
    }

    //------------------------------------------------------------------------
    //  Internal classes
    //------------------------------------------------------------------------

    /**
     * Column definitions for a PropertyGridPanel on this panel: a single column titled with the group name.
     */
    private static class SmtpGroupColDefs extends GridColumnDefinitions {
        SmtpGroupColDefs(i18n name) {
            // The only thing that is required is the group title...
            addColumn(name, 2, 1.0, 1.0);
        }
    }

    /**
     * An abstract PropertiesQuery which stores some information related to the querying of individual PropertyGridPanel(s)
     * in the Properties-style arrangement of PGPs.
     */
    private abstract class AbstractSmtpQuery extends PropertiesQuery<SmtpSettingsTable.Col,SmtpSettingsTable> {
        /**
         * Constructor...
         * @param pgp the PGP object associated with the PropertiesQuery
         */
        AbstractSmtpQuery(PropertyGridPanel pgp) {
            // The query is an inner class, so it reaches the shared table and this controller
            // through the enclosing instance.
            super(pgp, smtpSettingsTable, SmtpController.this);
        }

        /**
         * Adds the information as a group to the PGP specified in the object constructor. In this case there is only
         * one row.
         *
         * @param group the group in which to add the PropertyGridPanel
         * @param sortedRowIds the rows, which is only element 0 in this case.
         */
        @Override
        protected void createAndAddProperties(
            PropertyGroup<SmtpSettingsTable.Col, SmtpSettingsTable> group,
            int...sortedRowIds
        ) {
            // Only the first row id is used and any others are ignored; an empty array would throw
            // ArrayIndexOutOfBoundsException.
            int rowID = sortedRowIds[0];
            addProperties(rowID);

            //------------------------------------------------------------------------
            //  The panel hint is shown only the first time properties are added.
            //------------------------------------------------------------------------
            if (!firstTime) {
                // Set before showing the hint, so the remaining queries see it as already shown.
                firstTime = true;
                SmtpController.this.getFeedback().showFeedback(i18n.SMTP_PANEL_HINT);
            }
        }

        /**
         * The method which adds the different properties to the PGP specified in the PropertiesQuery object.
         * @param rowID The row ID for the records
         */
        abstract void addProperties(int rowID);

        //------------------------------------------------------------------------
        //  Convenience methods to add an SMTPProperty to a PGP
        //------------------------------------------------------------------------

        /**
         * Adds an SMTPProperty instance to an SMTP PGP.
         * @param label a simple label (as an i18n instance)
         * @param colName which column to use for a data source
         * @param dataType the data type for the property
         * @param rowID row from which to retrieve the information from
         */
        void addProperty(i18n label, SmtpSettingsTable.Col colName, CellDataType dataType, int rowID) {
            // The data type is set on field index 0 of the new property, after the two-argument
            // overload has created it and added it to the group.
            SmtpProperty property = addProperty(label, colName, rowID);
            property.setDataType(0, dataType);
        }

        SmtpProperty addProperty(i18n label, SmtpSettingsTable.Col colName, int rowID) {
            SmtpProperty property = new SmtpProperty(label, colName, rowID);
            group.addProperty(property, rowID);
            return property;
        }

        SmtpProperty addProperty(i18n label, SmtpSettingsTable.Col colName, int rowID, Filter<SmtpSettingsTable.Col,SmtpSettingsTable> filter) {
            SmtpProperty property = new SmtpProperty(label, colName, rowID, filter);
            group.addProperty(property, rowID);
            return property;
        }

        /**
         * Private workhorse class for converting individual row data from the SmtpSettingsTable to a PGP Property instance.
         */
        class SmtpProperty extends NDDProperty<SmtpSettingsTable.Col,SmtpSettingsTable> {
            /**
             * Constructor...
             * @param label a simple label (as an i18n instance)
             * @param colName which column to use for a data source
             * @param rowID row from which to retrieve the information from
             */
            SmtpProperty(i18n label, SmtpSettingsTable.Col colName, int rowID) {
                // Qualified so that the property joins the group of the enclosing query.
                super(AbstractSmtpQuery.this.group, rowID);
                // The label goes in as the first field, followed by the table column it displays.
                addSimpleField(label.getUserString());     // Labels require user strings
                addField(colName);                         // Accepts a table column name
            }

            SmtpProperty(i18n label, SmtpSettingsTable.Col colName, int rowID, Filter<SmtpSettingsTable.Col,SmtpSettingsTable> filter) {
                super(AbstractSmtpQuery.this.group, rowID);
                addSimpleField(label.getUserString());     // Labels require user strings
                addField(colName, filter);                 // Accepts a table column name
            }
        }
    }

    /**
     * PropertiesQuery for the panel's upper-left tiny grid.
     */
    private class ServerSettingsQuery extends AbstractSmtpQuery {
        /**
         * Basically identical to its parent, but it knows about a different propertyGridPanel object.
         */
        ServerSettingsQuery() {
            // Reads the field when the query is constructed, so configureImpl must have assigned
            // it already.
            super(serverSettingsPGP);
        }

        /**
         * The method which adds the different properties to the PGP specified in the PropertiesQuery object.
         * @param rowID The row ID for the records
         */
        void addProperties(int rowID) {
            // The relay address is typed as an IP address; the port keeps whatever default type
            // the property gets.
            addProperty(i18n.SMTP_RELAY_ADDRESS, SmtpSettingsTable.Col.smtprelayaddress, CellDataType._ipaddress, rowID);
            addProperty(i18n.SMTP_RELAY_PORT, SmtpSettingsTable.Col.smtprelayport, rowID);
        }
    }

    /**
     * PropertiesQuery for the panel's bottom-left tiny grid.
     */
    private class LoginSettingsQuery extends AbstractSmtpQuery {
        /**
         * Basically identical to its parent, but it knows about a different propertyGridPanel object.
         */
        LoginSettingsQuery() {
            super(logingSettingsPGP);
        }

        /**
         * The method which adds the different properties to the PGP specified in the PropertiesQuery object.
         * @param rowID The row ID for the records
         */
        @Override
        void addProperties(int rowID) {
            // The filter substitutes a placeholder for an empty user name and keeps that
            // placeholder out of the table.
            addProperty(i18n.SMTP_RELAY_USER, SmtpSettingsTable.Col.smtprelayuser, rowID, new SmtpRelayUserFilter());
            addProperty(i18n.SMTP_RELAY_PASSWORD, SmtpSettingsTable.Col.smtprelaypassword, rowID);
        }
    }

    /**
     * PropertiesQuery for the panel's bottom-middle tiny grid.
     */
    private class AuthMethodQuery extends AbstractSmtpQuery {
        AuthMethodQuery() {
            super(authMethodPGP);
        }

        @Override
        void addProperties(int rowID) {
            // One property per authentication method column.
            addProperty(i18n.SMTP_CRAM_MD5,   SmtpSettingsTable.Col.smtpcrammd5, rowID);
            addProperty(i18n.SMTP_DIGEST_MD5, SmtpSettingsTable.Col.smtpdigestmd5, rowID);
            addProperty(i18n.SMTP_LOGIN,      SmtpSettingsTable.Col.smtplogin, rowID);
            addProperty(i18n.SMTP_PLAIN,      SmtpSettingsTable.Col.smtpplain, rowID);
        }
    }

    /**
     * PropertiesQuery for the panel's upper-middle tiny grid.
     */
    private class DataQuery extends AbstractSmtpQuery {
        /**
         * Basically identical to its parent, but it knows about a different propertyGridPanel object.
         */
        DataQuery() {
            super(datapPGP);
        }

        /**
         * The method which adds the different properties to the PGP specified in the PropertiesQuery object.
         * @param rowID The row ID for the records
         */
        void addProperties(int rowID) {
            addProperty(i18n.SMTP_FROM, SmtpSettingsTable.Col.smtpfrom, rowID);
            addProperty(i18n.SUBJECT, SmtpSettingsTable.Col.subject, rowID);
        }
    }

    /**
     * This class is responsible for ensuring that cell selections exist in only one PGP on the SMTP panel at any one
     * moment. A click event from one cell of one of the four PGPs will cause the other three to lose any cell
     * selection(s) that might be in effect.
     */
    class FocusShifter implements GridCellSelectListener {
        /**
         * Responsible for intercepting click events from the four PGPs in the SMTP panel in order to clear the
         * selections of the PGPs that were not clicked.
         *
         * @param event the click event
         */
        public void handleGridCellSelectionEvent(GridCellSelectionEvent event) {
            // Walks up from the clicked cell to the nearest enclosing PropertyGridPanel. If there
            // is none, the loop ends on null and no selections are cleared.
            Component c = event.getClickedCell().asComponent();
            while (c != null) {
                if (c instanceof PropertyGridPanel) {
                    PropertyGridPanel pgp = (PropertyGridPanel)c;
                    // All four grids are passed in; kill skips the one that was clicked.
                    kill(pgp, serverSettingsPGP);  // Upper-left
                    kill(pgp, logingSettingsPGP);  // Lower-left
                    kill(pgp, authMethodPGP);  // Lower-middle
                    kill(pgp, datapPGP);       // Upper-middle
                    break;
                }
                c = c.getParent();
            }
        }

        /**
         * Clears any selected cells in a grid if the grid is not the one that was clicked.
         * @param clicked the one that was just clicked
         * @param tgt one of all the others that aren't
         */
        private void kill(PropertyGridPanel clicked, PropertyGridPanel tgt) {
            // Compares with equals, so with no override this is an identity check on the grid.
            if (!clicked.equals(tgt)) {
                tgt.getRowModel().clearSelections();
            }
        }
    }

    private class SmtpRelayUserFilter extends Filter<SmtpSettingsTable.Col,SmtpSettingsTable> {
        @Override
        @NotNull
        public String getCurrentEngineValue() {
            // Reads row 1 of the table directly, whatever row id the property was built with.
            String relayUser = smtpSettingsTable.getCell(1, SmtpSettingsTable.Col.smtprelayuser);
            // An empty user name is displayed as the localized "none defined" text.
            if (relayUser.isEmpty()) {
                relayUser = i18n.NONE_DEFINED.getUserString();
            }
            System.out.println("SmtpRelayUser is " + relayUser);
            return relayUser;
        }

        @Override
        @NotNull
        public String getOutgoingEngineValue(String rawValue) {
            return rawValue;
        }

        @Override
        public boolean writeEngineValues(String outgoingEngineValue) {
            // Text equal to the placeholder is not written, so an untouched placeholder leaves the
            // cell unchanged. A user name typed exactly as that text is also never stored.
            if (outgoingEngineValue.compareTo(i18n.NONE_DEFINED.getUserString()) != 0) {
                smtpSettingsTable.setCell(1, SmtpSettingsTable.Col.smtprelayuser, outgoingEngineValue);
            }
            // Returns false whether or not the cell was written.
            return false;
        }
    }

}

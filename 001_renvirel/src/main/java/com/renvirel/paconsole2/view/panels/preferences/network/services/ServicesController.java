/*
 * Fills the five grids of the services sheet from the views table. configureImpl takes grids 0 to
 * 4, builds one query per service over the same ViewsTable and registers each query with the base
 * controller. Each query shows a single row id as a list of properties, one per table column of
 * that service, each pairing a localized label with the column's value. A single FocusShifter
 * listens on all five row models so that a selection in one grid clears the others. A shared flag
 * makes the panel hint appear only the first time any query builds its properties.
 */
package com.renvirel.paconsole2.view.panels.preferences.network.services;

import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ViewsTable;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.TableRowProperty;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;

public class ServicesController extends PropertySheetController {

    /**
     * One listener instance shared by all five row models; it reads the grid fields below, which
     * stay null until configureImpl assigns them.
     */
    private final FocusShifter focusShifter;
    private PropertyGridPanel snmpPGP;
    private PropertyGridPanel httpPGP;
    private PropertyGridPanel sshPGP;
    private PropertyGridPanel telnetPGP;
    private PropertyGridPanel ftpPGP;
    /**
     * Starts false; the first createAndAddProperties call from any of the five queries sets it and
     * shows the panel hint, so the hint appears at most once per controller.
     */
    private boolean firstTime;

    public ServicesController() {
        super(false);
        focusShifter = new FocusShifter();
    }

    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // Indexes follow the column order set in ServicePrefs. All five fields are assigned before
        // any listener is registered, because FocusShifter clears every one of them.
        snmpPGP = propertySheet.getPGP(0);
        httpPGP = propertySheet.getPGP(1);
        sshPGP = propertySheet.getPGP(2);
        telnetPGP = propertySheet.getPGP(3);
        ftpPGP = propertySheet.getPGP(4);

        // All five queries read this same views table; the cast assumes the model stores a
        // ViewsTable under TableName.views.
        ViewsTable table = (ViewsTable)appController.getModel().get(TableName.views);
        addServicesQuery(feedback, new SnmpQuery(snmpPGP, table, this), snmpPGP);
        // Only HttpQuery takes its heading as an argument, here the combined HTTP/HTTPS label; the
        // other queries fix their heading in their own constructors.
        addServicesQuery(feedback, new HttpQuery(httpPGP, table, i18n.HTTPSLASHHTTPS, this), httpPGP);
        addServicesQuery(feedback, new SshQuery(sshPGP, table, this), sshPGP);
        addServicesQuery(feedback, new TelnetQuery(telnetPGP, table, this), telnetPGP);
        addServicesQuery(feedback, new FtpQuery(ftpPGP, table, this), ftpPGP);
    }

    /**
     * Wires one grid: the shared focus listener, then the hints, then the query. Because
     * configureFeedback runs once per grid, each of the five row models receives all 28
     * registerColumn calls.
     */
    private void addServicesQuery(Feedback feedback, ServicesQuery query, PropertyGridPanel pgp) {
        RowModel rowModel = pgp.getRowModel();
        rowModel.addGridCellSelectListener(focusShifter);
        configureFeedback(rowModel, feedback);
        addQuery(query, pgp);
    }

    /**
     * Registers every label and hint pair used by any of the five queries, 28 in all, on the given
     * row model, so each grid also carries hints for labels that belong to other services. The
     * labels are the same i18n keys the query subclasses pass to addProperty.
     */
    static void configureFeedback(RowModel rowModel, Feedback feedback) {
        feedback.registerColumn(rowModel, i18n.FTP, i18n.FTPHINT);
        feedback.registerColumn(rowModel, i18n.FTPAUTOSTART, i18n.FTPAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.FTPPORT, i18n.FTPPORTHINT);

        feedback.registerColumn(rowModel, i18n.HTTP, i18n.HTTPHINT);
        feedback.registerColumn(rowModel, i18n.HTTPAUTOSTART, i18n.HTTPAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.HTTPPORT, i18n.HTTP_SVC_PORT_HINT);
        feedback.registerColumn(rowModel, i18n.HTTPS, i18n.HTTPSHINT);
        feedback.registerColumn(rowModel, i18n.HTTPSAUTOSTART, i18n.HTTPSAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.HTTPSPORT, i18n.HTTPSPORTHINT);

        feedback.registerColumn(rowModel, i18n.SNMP, i18n.SNMPHINT);
        feedback.registerColumn(rowModel, i18n.SNMPAUTOSTART, i18n.SNMPAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.SNMPPORT, i18n.SNMP_PORT_HINT);
        feedback.registerColumn(rowModel, i18n.TRAPPORT, i18n.TRAPPORTHINT);
        feedback.registerColumn(rowModel, i18n.SNMP_V1_TEXT, i18n.SNMP_V1_HINT);
        feedback.registerColumn(rowModel, i18n.SNMP_V2C_TEXT, i18n.SNMP_V2C_HINT);
        feedback.registerColumn(rowModel, i18n.SNMP_V3_TEXT, i18n.SNMP_V3_HINT);

        feedback.registerColumn(rowModel, i18n.SSH, i18n.SSHHINT);
        feedback.registerColumn(rowModel, i18n.SSHAUTOSTART, i18n.SSHAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.SSHPORT, i18n.SSHPORTHINT);
        feedback.registerColumn(rowModel, i18n.SSHMENU, i18n.SSHMENUHINT);
        feedback.registerColumn(rowModel, i18n.SSHMENUAUTOSTART, i18n.SSHMENUAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.SSHMENUPORT, i18n.SSHMENUPORTHINT);

        feedback.registerColumn(rowModel, i18n.TELNET, i18n.TELNETHINT);
        feedback.registerColumn(rowModel, i18n.TELNETAUTOSTART, i18n.TELNETAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.TELNETPORT, i18n.TELNETPORTHINT);
        feedback.registerColumn(rowModel, i18n.TELNETMENU, i18n.TELNETMENUHINT);
        feedback.registerColumn(rowModel, i18n.TELNETMENUAUTOSTART, i18n.TELNETMENUAUTOSTARTHINT);
        feedback.registerColumn(rowModel, i18n.TELNETMENUPORT, i18n.TELNETMENUPORTHINT);
    }

    /**
     * A single-column layout whose only column is headed by the service name.
     */
    static class ServicesColModel extends GridColumnDefinitions {
        ServicesColModel(i18n name) {
            addColumn(name, 2, 1.0, 1.0);
        }
    }

    /**
     * Inner rather than static so that createAndAddProperties can reach the controller's flag and
     * feedback. The constructor defines the grid's one column only after the base constructor has
     * run.
     */
    abstract class ServicesQuery extends PropertiesQuery<ViewsTable.Col, ViewsTable> {
        ServicesQuery(@NotNull PropertyGridPanel pgp, @NotNull ViewsTable table, @NotNull i18n name, @NotNull PropertySheetController psc) {
            super(pgp, table, psc);
            pgp.defineColumns(new ServicesColModel(name));
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<ViewsTable.Col, ViewsTable> group, int... sortedRowIds) {
            // Only the first row id is used, so the grid shows the settings of one row; an empty
            // array throws ArrayIndexOutOfBoundsException here.
            int rowID = sortedRowIds[0];
            addProperties(rowID);
            // The check and the set happen together, so the hint shows for whichever query builds
            // properties first and never again for this controller.
            if (!ServicesController.this.firstTime) {
                ServicesController.this.firstTime = true;
                ServicesController.this.getFeedback().showFeedback(i18n.SERVICES_PANEL_HINT);
            }
        }

        abstract void addProperties(int rowID);

        /**
         * Adds one grid row: the localized label next to the value of colName in row rowID, placed
         * in the group inherited from PropertiesQuery.
         */
        void addProperty(i18n label,
                                  ViewsTable.Col colName,
                                  int rowID) {
            ServicesProperty property = new ServicesProperty(colName, rowID, label);
            group.addProperty(property, rowID);
        }

        /**
         * Each property holds two fields: fixed text taken from the label's user string, then the
         * table column, bound to rowID through the TableRowProperty base.
         */
        class ServicesProperty extends TableRowProperty<ViewsTable.Col, ViewsTable> {

            ServicesProperty(ViewsTable.Col colName,
                                    int rowID,
                                    i18n label) {
                super(ServicesQuery.this.group, rowID);
                addSimpleField(label.getUserString());
                addField(colName);
            }
        }

    }

    class HttpQuery extends ServicesQuery {
        HttpQuery(PropertyGridPanel pgp, ViewsTable table, i18n name, PropertySheetController psc) { super(pgp, table, name, psc); }

        @Override
        void addProperties(int rowID) {
            // Six settings: enable, autostart and port for HTTP, then the same three for HTTPS.
            addProperty(i18n.HTTP, ViewsTable.Col.supporthttp, rowID);
            addProperty(i18n.HTTPAUTOSTART, ViewsTable.Col.autostarthttp, rowID);
            addProperty(i18n.HTTPPORT, ViewsTable.Col.httpport, rowID);
            addProperty(i18n.HTTPS, ViewsTable.Col.supporthttps, rowID);
            addProperty(i18n.HTTPSAUTOSTART, ViewsTable.Col.autostarthttps, rowID);
            addProperty(i18n.HTTPSPORT, ViewsTable.Col.httpsport, rowID);
        }
    }

    class SnmpQuery extends ServicesQuery {
        SnmpQuery(PropertyGridPanel pgp, ViewsTable table, PropertySheetController psc) {
            super(pgp, table, i18n.SNMP, psc);
        }

        @Override
        protected void addProperties(int rowID) {
            // Enable, autostart, port and trap port, followed by one switch for each protocol
            // version: v1, v2c and v3.
            addProperty(i18n.SNMP, ViewsTable.Col.supportsnmp, rowID);
            addProperty(i18n.SNMPAUTOSTART, ViewsTable.Col.autostartsnmp, rowID);
            addProperty(i18n.SNMPPORT, ViewsTable.Col.snmpport, rowID);
            addProperty(i18n.TRAPPORT, ViewsTable.Col.snmptrapport, rowID);
            addProperty(i18n.SNMP_V1_TEXT, ViewsTable.Col.enablesnmpv1, rowID);
            addProperty(i18n.SNMP_V2C_TEXT, ViewsTable.Col.enablesnmpv2c, rowID);
            addProperty(i18n.SNMP_V3_TEXT, ViewsTable.Col.enablesnmpv3, rowID);
        }

    }

    class TelnetQuery extends ServicesQuery {
        TelnetQuery(PropertyGridPanel pgp, ViewsTable table, PropertySheetController psc) {
            super(pgp, table, i18n.TELNET, psc);
        }

        @Override
        protected void addProperties(int rowID) {
            // Two sets of enable, autostart and port: first the telnet CLI columns, then the
            // telnet menu columns.
            addProperty(i18n.TELNET, ViewsTable.Col.supporttelnetcli, rowID);
            addProperty(i18n.TELNETAUTOSTART, ViewsTable.Col.autostarttelnetcli, rowID);
            addProperty(i18n.TELNETPORT, ViewsTable.Col.telnetcliport, rowID);
            addProperty(i18n.TELNETMENU, ViewsTable.Col.supporttelnetmenu, rowID);
            addProperty(i18n.TELNETMENUAUTOSTART, ViewsTable.Col.autostarttelnetmenu, rowID);
            addProperty(i18n.TELNETMENUPORT, ViewsTable.Col.telnetmenuport, rowID);
        }
    }

    class SshQuery extends ServicesQuery {
        SshQuery(PropertyGridPanel pgp, ViewsTable table, PropertySheetController psc) {
            super(pgp, table, i18n.SSH, psc);
        }

        @Override
        protected void addProperties(int rowID) {
            // Same layout as the telnet query: the SSH CLI columns first, then the SSH menu
            // columns.
            addProperty(i18n.SSH, ViewsTable.Col.supportsshcli, rowID);
            addProperty(i18n.SSHAUTOSTART, ViewsTable.Col.autostartsshcli, rowID);
            addProperty(i18n.SSHPORT, ViewsTable.Col.sshcliport, rowID);
            addProperty(i18n.SSHMENU, ViewsTable.Col.supportsshmenu, rowID);
            addProperty(i18n.SSHMENUAUTOSTART, ViewsTable.Col.autostartsshmenu, rowID);
            addProperty(i18n.SSHMENUPORT, ViewsTable.Col.sshmenuport, rowID);
        }
    }

    class FtpQuery extends ServicesQuery {
        FtpQuery(PropertyGridPanel pgp, ViewsTable table, PropertySheetController psc) {
            super(pgp, table, i18n.FTP, psc);
        }

        @Override
        void addProperties(int rowID) {
            addProperty(i18n.FTP, ViewsTable.Col.supportftp, rowID);
            addProperty(i18n.FTPAUTOSTART, ViewsTable.Col.autostartftp, rowID);
            addProperty(i18n.FTPPORT, ViewsTable.Col.ftpport, rowID);
        }
    }

    /**
     * When a cell is clicked in one of the service grids, clears the
     * selections in all the other service grids so only one grid holds a
     * selection at a time.
     */
    class FocusShifter implements GridCellSelectListener {

        /**
         * Walks up from the clicked cell's component through getParent until it reaches the
         * enclosing PropertyGridPanel. If no ancestor is a PropertyGridPanel, the loop ends at
         * null and no selection is cleared.
         */
        public void handleGridCellSelectionEvent(GridCellSelectionEvent event) {
            Component c = event.getClickedCell().asComponent();
            while (c != null) {
                if (! (c instanceof PropertyGridPanel)) {
                    c = c.getParent();
                    continue;
                }
                PropertyGridPanel pgp = (PropertyGridPanel)c;
                // Tries all five grids; kill skips the one that was clicked, so only the other
                // four lose their selection.
                kill(pgp, snmpPGP);
                kill(pgp, httpPGP);
                kill(pgp, sshPGP);
                kill(pgp, telnetPGP);
                kill(pgp, ftpPGP);
                break;
            }
        }

        private void kill(PropertyGridPanel clicked, PropertyGridPanel tgt) {
            // When the clicked grid is one of the five service grids, it equals exactly one
            // target. A grid outside the five matches none of them, and then all five are cleared.
            if (!clicked.equals(tgt)) {
                tgt.getRowModel().clearSelections();
            }
        }
    }
}

/*
 * Feeds the three DNS preference grids from the engine's DNS address, DNS settings and host-name
 * tables. The sheet hands over each grid through a setter that calls tryToFireQueries, and
 * configureImpl returns early until all three grids are present, then defines each grid's columns,
 * registers column hints and adds one InternetQuery per grid. The query builds one
 * InternetProperty per table row, adding fields in column order so field numbers match columns.
 * InternetProperty tracks whether DHCP is chosen and uses that to enable cells and decide which
 * fields are editable.
 */
package com.renvirel.paconsole2.view.panels.preferences.network.internet;

import com.renvirel.paconsole2.model.constants.DhcpMethod;
import com.renvirel.paconsole2.model.constants.IpAddressType;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DnsAddressesTable;
import com.renvirel.paconsole2.model.edt.DnsSettingsTable;
import com.renvirel.paconsole2.model.edt.HostNameSettingsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Controller for Preferences -> Network -> DNS panel.
 */
public class DnsAndHostPrefsController extends PropertySheetController {



    // ---- instance variables ----

    private PropertyGridPanel pgpDnsAddress;
    private PropertyGridPanel pgpDnsSettings;
    private PropertyGridPanel pgpHostSettings;





    // ---- contract ----

    public DnsAndHostPrefsController() {
        super(false);
    }


    public PropertyGridPanel getPgpDnsAddress() {
        return pgpDnsAddress;
    }

    public void setPgpDnsAddress(PropertyGridPanel pgpDnsAddress) {
        this.pgpDnsAddress = pgpDnsAddress;
        // The field is assigned before tryToFireQueries runs, so any work that call triggers
        // already sees the new grid.
        tryToFireQueries(false, "setPgpDnsAddress");
    }


    public PropertyGridPanel getPgpDnsSettings() {
        return pgpDnsSettings;
    }

    public void setPgpDnsSettings(PropertyGridPanel pgpDnsSettings) {
        this.pgpDnsSettings = pgpDnsSettings;
        tryToFireQueries(false, "setPgpDnsSettings");
    }


    public PropertyGridPanel getPgpHostSettings() {
        return pgpHostSettings;
    }

    public void setPgpHostSettings(PropertyGridPanel pgpHostSettings) {
        this.pgpHostSettings = pgpHostSettings;
        tryToFireQueries(false, "setPgpHostSettings");
    }






    // ---- overrides of PropertySheetController ----

    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // waits until all panels are set

        if (pgpDnsAddress == null || pgpDnsSettings == null || pgpHostSettings == null) {
            return;
        }


        // appController is inherited; each table is fetched by name from its model and cast to its
        // concrete type, so the model must hold the matching table class for each name or the cast
        // throws ClassCastException.
        final AppDataModel model = appController.getModel();


        final DnsAddressesTable dnsAddressesTable = (DnsAddressesTable) model.get(TableName.dnsaddresses);
        add(pgpDnsAddress, new DnsAddressesColDefs(), i18n.DNS_ADDRESSES_IN_USE, dnsAddressesTable);


        final DnsSettingsTable dnsSettingsTable = (DnsSettingsTable) model.get(TableName.dnssettings);
        add(pgpDnsSettings, new DnsSettingsColDefs(), i18n.DNS_SETTNGS_ON_RESTART, dnsSettingsTable);


        final HostNameSettingsTable hostNameSettingsTable = (HostNameSettingsTable) model.get(TableName.hostnamesettings);
        add(pgpHostSettings, new HostSettingsColDefs(), i18n.HOST_SETTNGS, hostNameSettingsTable);
        // Only the host grid sets its cell factory's address type to hostName; the two DNS grids
        // leave it untouched.
        pgpHostSettings.getRowCellFactory().setIpAddressType(IpAddressType.hostName);
    }




    // ---- implementation ----

    private <C extends Enum<C>, T extends NDDTable<C, T>> void add(@NotNull PropertyGridPanel pgp, @NotNull InternetColDefs<C> colDefs, @NotNull i18n groupName, @NotNull T table) {

        // Defines the grid's columns, attaches hints for the IP address, host label and domain
        // columns to its row model, then registers an InternetQuery bound to this grid, table and
        // group heading. The same three hints are registered for every grid, whichever of those
        // columns it actually has.
        pgp.defineColumns(colDefs);

        RowModel rowModel = pgp.getRowModel();
        getFeedback().registerColumn(rowModel, i18n.IPADDRESS, i18n.DNS_IPADDRESS_HINT);
        getFeedback().registerColumn(rowModel, i18n.HOST_LABEL, i18n.HOST_HINT);
        getFeedback().registerColumn(rowModel, i18n.DOMAIN, i18n.DOMAIN_HINT);

        InternetQuery<C, T> query = new InternetQuery<C, T>(pgp, table, this, colDefs, groupName);
        addQuery(query, pgp);
    }







    // ---- column definitions

    /**
     * Column definitions for DNS Address panel.
     */
    private static class DnsAddressesColDefs extends InternetColDefs<DnsAddressesTable.Col> {

        DnsAddressesColDefs() {
            addColumn(i18n.ACTIVE_ADDRESS, DnsAddressesTable.Col.ipv6address);
        }
    }



    /**
     * Column definitions for DNS Settings panel.
     */
    private static class DnsSettingsColDefs extends InternetColDefs<DnsSettingsTable.Col> {

        DnsSettingsColDefs() {
            addColumn(i18n.IPADDRESS, DnsSettingsTable.Col.ipaddress);
        }
    }


    /**
     * Column definitions for Host Setting panel.
     */
    private static class HostSettingsColDefs extends InternetColDefs<HostNameSettingsTable.Col> {

        HostSettingsColDefs() {
            addColumn(i18n.HOST_LABEL, HostNameSettingsTable.Col.hostname);
            // Host label becomes field 0 (hostname) and domain field 1 (domainname), following the
            // order of these addColumn calls.
            addColumn(i18n.DOMAIN, HostNameSettingsTable.Col.domainname);
        }
    }



    /**
     * Column definitions that also remember, for each displayed column key, the engine column it
     * reads from; display order comes from the base class, the engine mapping from engineCols.
     */
    private static class InternetColDefs<C extends Enum<C>> extends GridColumnDefinitions {

        /**
         * For tracking i18n <--> engine column naming.
         */
        final Map<i18n, C> engineCols = GenericTypeFactory.newHM(8);


        void addColumn(i18n key, C value) {
            // The map entry is written before the column is added, so every column added here has
            // an engine name; a repeated key keeps only the later engine column in the map.
            engineCols.put(key, value);
            addColumn(key, 1, 1.0);
        }


        /**
         * @return engine name corresponding to i18n name; null if not in map.
         */
        C getEngineColName(i18n key) {
            return engineCols.get(key);
        }

    }




    // ---- DNS/Host panel reading, displaying, and writing data.

    private class InternetQuery<C extends Enum<C>, T extends NDDTable<C, T>> extends PropertiesQuery<C, T> {

        private final InternetColDefs<C> colDefs;
        @NotNull
        private final PropertyGridPanel pgp;


        InternetQuery(@NotNull PropertyGridPanel pgp, @NotNull T table, @NotNull PropertySheetController psc, @NotNull InternetColDefs<C> colDefs, @NotNull i18n groupName) {
            super(pgp, table, psc, groupName);
            this.pgp = pgp;
            pgp.defineColumns(colDefs);
            this.colDefs = colDefs;
        }


        @Override
        protected void createAndAddProperties(PropertyGroup<C, T> group, int... sortedRowIds) {
            @SuppressWarnings("SuspiciousMethodCalls")
            T table = group.getTable();

            // An empty sortedRowIds makes no properties; otherwise each id gets its own
            // InternetProperty registered under that id.
            for (int rowID : sortedRowIds) {
                InternetProperty<C, T> property = new InternetProperty<C, T>(pgp, colDefs, group, rowID);
                group.addProperty(property, rowID);

                // order matters - defines field#, which must match column.
                for (InternationalMessage name : colDefs.getColNames()) {
                    final i18n key = name.i18nKey();
                    // Columns added through InternetColDefs.addColumn always resolve here; a
                    // column key missing from engineCols would yield a null engine name.
                    C engineColName = colDefs.getEngineColName(key.i18nKey());
                    property.addField(engineColName);
                }
            }

            if (table.getTableName() == TableName.dnssettings) {
                DnsAndHostPrefsController.this.getFeedback().showFeedback(i18n.DNS_SETTINGS_HINT);
            }
        }
    }







    // ---- specialized NDDProperty




    /**
     * Property for one row of the DNS and host panels; cells other than the method
     * are disabled while DHCP is selected.
     */

    private class InternetProperty<C extends Enum<C>, T extends NDDTable<C, T>> extends NDDProperty<C, T> {

        private final PropertyGridPanel pgp;
        private final InternetColDefs<C> colDefs;
        /**
         * dhcp stays false until a method field's listener reports a value, so until then every
         * cell is enabled and gateway, static address and subnet mask fields count as editable.
         */
        private boolean dhcp;


        InternetProperty(PropertyGridPanel pgp, InternetColDefs<C> colDefs, PropertyGroup<C, T> group, int rowID) {
            super(group, rowID);
            this.pgp = pgp;
            this.colDefs = colDefs;
        }


        @Override
        public void addField(@NotNull C colName) {
            // The field count before super.addField is the index the new field receives: with two
            // fields already added, the third gets fieldNumber 2.
            final int fieldNumber = getFieldCount();
            super.addField(colName);
            // Only a field shown under the METHOD column gets the listener, so DHCP tracking needs
            // such a column in colDefs.
            if (colDefs.getColName(fieldNumber) != i18n.METHOD) {
                return;
            }
            addPropertyValueListener(new PropertyValueListener() {
                @Override
                public void handlePropertyValueChange(String currentValue) {
                    // Every value change re-derives dhcp from the engine string and then refreshes
                    // cell enabling, so switching from DHCP back to another method re-enables the
                    // cells.
                    InternetProperty.this.dhcp = DhcpMethod.FACTORY.fromEngineString(currentValue) == DhcpMethod.dhcp;
                    InternetProperty.this.enableCells(fieldNumber);
                }
            }, fieldNumber);
        }


        /**
         * Walks every row of this property's grid, not only its own row, and enables each cell
         * except the one in column butNotMe, disabling them instead while dhcp is true. With the
         * method in column 0 of a three-column grid, columns 1 and 2 of each row follow dhcp.
         */
        private void enableCells(int butNotMe) {

            RowModel rowModel = pgp.getRowModel();

            for (int rowNumber = 0; rowNumber < rowModel.getSize(); rowNumber++) {
                List<GridCell<?>> row = rowModel.getRow(rowNumber);
                for (int colNumber = 0; colNumber < row.size(); colNumber++) {
                    if (colNumber == butNotMe) continue;
                    GridCell<?> cell = row.get(colNumber);
                    cell.asComponent().setEnabled(!dhcp);
                }
            }
        }



        @Override
        protected boolean isUserEditableEx(int fieldNumber) {
            // Gateway, static address and subnet mask fields are editable only while DHCP isn't
            // selected; every other field, and a field number with no column name, stays editable.
            InternationalMessage name = colDefs.getColName(fieldNumber);
            if (name != null) switch (name.i18nKey()) {
            case GATEWAY:
            case STATIC_ADDRESS:
            case SUB_NET_MASK:
                return !dhcp;
            default:
            }
            return true;
        }
    }
}

/*
 * Builds the internet preferences sheet from four property grids: IPv4 addresses in use, IPv4
 * settings on restart, IPv6 addresses in use and IPv6 settings on restart. The panel setters store
 * each grid, and configureImpl waits until all four are present. It then takes each table from the
 * application model and wires it to its grid through add, which defines the columns, registers
 * column hints and registers an InternetQuery. Each query makes one InternetProperty per table
 * row, with one field per grid column. Properties watch their METHOD or STATIC field to enable or
 * disable the other cells of their row and to lock the address fields under DHCP.
 */
package com.renvirel.paconsole2.view.panels.preferences.network.internet;

import com.renvirel.paconsole2.model.constants.DhcpMethod;
import com.renvirel.paconsole2.model.constants.IpAddressType;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.Ipv4AddressesTable;
import com.renvirel.paconsole2.model.edt.Ipv4SettingsTable;
import com.renvirel.paconsole2.model.edt.Ipv6AddressesTable;
import com.renvirel.paconsole2.model.edt.Ipv6SettingsTable;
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

import static com.renvirel.paconsole2.model.util.SqlTools.sqlBool;
import static com.renvirel.paconsole2.resources.i18n.*;

public class InternetPrefsController extends PropertySheetController {

    /**
     * Grid panels keyed by the suffix used in configureImpl: 4a shows IPv4 addresses in use, 4s
     * IPv4 settings on restart, 6a IPv6 addresses in use and 6s IPv6 settings on restart.
     */
    private PropertyGridPanel pgp4a;
    private PropertyGridPanel pgp4s;
    private PropertyGridPanel pgp6a;
    private PropertyGridPanel pgp6s;

    public InternetPrefsController() {
        super(false);
    }

    public PropertyGridPanel getPgp4a() {
        return pgp4a;
    }

    public void setPgp4a(PropertyGridPanel pgp) {
        pgp4a = pgp;
        // Each setter asks the base controller to fire queries. configureImpl returns early while
        // any panel is still null, so the four panels may be supplied in any order.
        tryToFireQueries(false, "InternetPrefsController.setPgp4a");
    }

    public PropertyGridPanel getPgp4s() {
        return pgp4s;
    }

    public void setPgp4s(PropertyGridPanel pgp) {
        pgp4s = pgp;
        tryToFireQueries(false, "InternetPrefsController.setPgp4s");
    }

    public PropertyGridPanel getPgp6a() {
        return pgp6a;
    }

    public void setPgp6a(PropertyGridPanel pgp) {
        pgp6a = pgp;
        tryToFireQueries(false, "InternetPrefsController.setPgp6a");
    }

    public PropertyGridPanel getPgp6s() {
        return pgp6s;
    }

    public void setPgp6s(PropertyGridPanel pgp) {
        pgp6s = pgp;
        tryToFireQueries(false, "InternetPrefsController.setPgp6s");
    }

    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet ignore, @NotNull Feedback fb) {

        // Nothing is wired until every grid exists, because all four grids are set up together in
        // one pass.
        if (pgp4a == null || pgp4s == null || pgp6a == null || pgp6s == null) {
            return;
        }
        final AppDataModel model = appController.getModel();

        final Ipv4AddressesTable t4a = (Ipv4AddressesTable) model.get(TableName.ipv4addresses);
        // Each table is cast to its concrete type so its Col enum fixes the generic column type
        // used by add, the query and the properties.
        add(pgp4a, new Ip4aColDefs(), IPV4_ADDRESSES_IN_USE, t4a);

        final Ipv4SettingsTable t4s = (Ipv4SettingsTable) model.get(TableName.ipv4settings);
        add(pgp4s, new Ip4sColDefs(), IPV4_SETTNGS_ON_RESTART, t4s);
        // Only the two settings grids get an address family on their row cell factory; the
        // addresses-in-use grids are left as add configured them.
        pgp4s.getRowCellFactory().setIpAddressType(IpAddressType.v4);

        final Ipv6AddressesTable t6a = (Ipv6AddressesTable) model.get(TableName.ipv6addresses);
        add(pgp6a, new Ip6aColDefs(), IPV6_ADDRESSES_IN_USE, t6a);

        final Ipv6SettingsTable t6s = (Ipv6SettingsTable) model.get(TableName.ipv6settings);
        add(pgp6s, new Ip6sColDefs(), IPV6_SETTNGS_ON_RESTART, t6s);
        pgp6s.getRowCellFactory().setIpAddressType(IpAddressType.v6);

    }

    /**
     * Wires one grid to one table: define the columns, register hints, then create the query and
     * register it with the sheet. C is the table's column enum and T the table, which keeps the
     * engine column names in colDefs matched to the table.
     */
    private <C extends Enum<C>, T extends NDDTable<C, T>> void add(
            @NotNull PropertyGridPanel pgp,
            @NotNull InternetColDefs<C> colDefs,
            @NotNull i18n groupName,
            @NotNull T table) {
// .......define the column names
        pgp.defineColumns(colDefs);
// ......define the feedback for the columns
        final RowModel rowModel = pgp.getRowModel();
        final Feedback feedback = getFeedback();

        // The same nine column and hint pairs are registered for every grid, even though each grid
        // defines only four of these columns.
        feedback.registerColumn(rowModel, DHCP, DHCP_HINT);
        feedback.registerColumn(rowModel, GATEWAY, GATEWAY_HINT);
        feedback.registerColumn(rowModel, HOME, HOME_HINT);
        feedback.registerColumn(rowModel, ACTIVE_ADDRESS, ACTIVE_ADDRESS_HINT);
        feedback.registerColumn(rowModel, METHOD, METHOD_HINT);
        feedback.registerColumn(rowModel, PREFIX_LENGTH, PREFIX_LENGTH_HINT);
        feedback.registerColumn(rowModel, STATIC, STATIC_HINT);
        feedback.registerColumn(rowModel, SUB_NET_MASK, SUB_NET_MASK_HINT);
        feedback.registerColumn(rowModel, STATIC_ADDRESS, STATIC_ADDRESS_HINT);
// ......create the query model
        final InternetQuery<C, T> query = new InternetQuery<>(pgp, table, this, colDefs, groupName);
// ......register the query with the sheet for this grid panel
        addQuery(query, pgp);
    }

// =======================================================================================
// ================================= I N T E R N A L =====================================
// =======================================================================================
    private static class Ip4aColDefs extends InternetColDefs<Ipv4AddressesTable.Col> {

        /**
         * The order of these calls sets the column order. Properties add their fields in the order
         * getColNames returns, and the listeners look up a column name by field number, so the two
         * orders have to agree. Here METHOD is field 0.
         */
        Ip4aColDefs() {
            addColumn(METHOD, Ipv4AddressesTable.Col.method);
            addColumn(HOME, Ipv4AddressesTable.Col.home);
            addColumn(ACTIVE_ADDRESS, Ipv4AddressesTable.Col.ipv4address);
            addColumn(SUB_NET_MASK, Ipv4AddressesTable.Col.subnetmask);
        }
    }

//---------------------------------------------------------------------------------------
    private static class Ip4sColDefs extends InternetColDefs<Ipv4SettingsTable.Col> {

        Ip4sColDefs() {
            addColumn(METHOD, Ipv4SettingsTable.Col.method);
            addColumn(STATIC_ADDRESS, Ipv4SettingsTable.Col.ipv4address);
            addColumn(SUB_NET_MASK, Ipv4SettingsTable.Col.subnetmask);
            addColumn(GATEWAY, Ipv4SettingsTable.Col.gateway);
        }
    }

//---------------------------------------------------------------------------------------
    private static class Ip6aColDefs extends InternetColDefs<Ipv6AddressesTable.Col> {

        Ip6aColDefs() {
            addColumn(METHOD, Ipv6AddressesTable.Col.method);
            addColumn(HOME, Ipv6AddressesTable.Col.home);
            addColumn(ACTIVE_ADDRESS, Ipv6AddressesTable.Col.ipv6address);
            addColumn(PREFIX_LENGTH, Ipv6AddressesTable.Col.prefixlength);
        }
    }

//---------------------------------------------------------------------------------------
    private static class Ip6sColDefs extends InternetColDefs<Ipv6SettingsTable.Col> {

        Ip6sColDefs() {
            // IPv6 settings use separate DHCP and STATIC columns instead of METHOD. The STATIC
            // field is the one whose listener drives cell enabling for this grid.
            addColumn(DHCP, Ipv6SettingsTable.Col.dhcpmethod);
            addColumn(STATIC, Ipv6SettingsTable.Col.staticmethod);
            addColumn(STATIC_ADDRESS, Ipv6SettingsTable.Col.ipv6address);
            addColumn(PREFIX_LENGTH, Ipv6SettingsTable.Col.prefixlength);
        }
    }

//---------------------------------------------------------------------------------------
    private static class InternetColDefs<C extends Enum<C>> extends GridColumnDefinitions {

        /**
         * Maps each column's label key to the table column it shows, so a grid column can be
         * turned into a table field. Adding the same key twice replaces the map entry but still
         * adds a second grid column.
         */
        final Map<i18n, C> engineCols = GenericTypeFactory.newHM(8);

        void addColumn(i18n key, C value) {
            engineCols.put(key, value);
            addColumn(key, 1, 1.0);
        }

        C getEngineColName(i18n key) {
            // Returns null for a key that was never added through addColumn.
            return engineCols.get(key);
        }
    }

// =======================================================================================
// ================================= P R O P E R T Y =====================================
// =======================================================================================
    private class InternetProperty<C extends Enum<C>, T extends NDDTable<C, T>> extends NDDProperty<C, T> {

        /**
         * One property stands for one table row shown in pgp. The rowid is kept so the row's
         * current grid position can be found later through group.
         */
        private final PropertyGridPanel pgp;
        private final InternetColDefs<C> colDefs;
        private final PropertyGroup<C, T> group;
        private final int rowid;
        /**
         * Both flags start false, so the address fields are editable until a METHOD or STATIC
         * listener first fires.
         */
        private boolean dhcp;
        private boolean staticip;
// =======================================================================================
// =================================== C T O R ===========================================
// =======================================================================================

        @SuppressWarnings("CodeBlock2Expr")
        InternetProperty(PropertyGridPanel pgp, InternetColDefs<C> colDefs, PropertyGroup<C, T> group, int rowid) {
            super(group, rowid);
            this.pgp = pgp;
            this.colDefs = colDefs;
            this.group = group;
            this.rowid = rowid;
        }

//---------------------------------------------------------------------------------------
        @Override
        public void addField(@NotNull C colName) {
// ...see if the dhcp or static status is changing (enable/disable cells)
            int fieldno = getFieldCount();
            super.addField(colName);
            if (colDefs.getColName(fieldno) == STATIC) {
                addPropertyValueListener(new PropertyValueListener() {
                    @Override
                    public void handlePropertyValueChange(String engineValue) {
                        // A true STATIC value means static addressing, so dhcp is its opposite.
                        // The other cells of the row are enabled only when static is set.
                        staticip = sqlBool(engineValue);
                        dhcp = !staticip;
                        enableCells(staticip, fieldno);
                    }
                }, fieldno);
            } else if (colDefs.getColName(fieldno) == METHOD) {
                addPropertyValueListener(new PropertyValueListener() {
                    @Override
                    public void handlePropertyValueChange(String engineValue) {
                        // Only the dhcp method counts as DHCP. Any other method, or a string that
                        // does not parse to dhcp, clears the flag and enables the row's other
                        // cells.
                        dhcp = DhcpMethod.FACTORY.fromEngineString(engineValue) == DhcpMethod.dhcp;
                        enableCells(!dhcp, fieldno);
                    }
                }, fieldno);
            }
        }

//---------------------------------------------------------------------------------------
        private void enableCells(boolean boolval, int butNotMe) {
// ...enable/disable cells in the grid depending on STATIC/METHOD values for IPV4/IPV6
            RowModel rowModel = pgp.getRowModel();
            // Only this property's own row is updated, so each interface row keeps the state its
            // own method or static setting gives.
            Integer rowno = group.getRowNumber(rowid);
            // The row number can be missing, or beyond the grid's current size, while the grid is
            // not yet filled. In either case nothing is changed.
            if (rowno != null && rowno < rowModel.getSize()) {
                List<GridCell<?>> row = rowModel.getRow(rowno);
                for (int colno = 0; colno < row.size(); colno++) {
                    // The controlling METHOD or STATIC cell is never disabled, so the user can
                    // still switch the row back.
                    if (colno != butNotMe) {
                        GridCell<?> cell = row.get(colno);
                        // ............do not enable or disable a boolean
                        if (!cell.getCellContents().equals("1") && !cell.getCellContents().equals("0")) {
                            // Only the Swing component's enabled state changes. Editability is
                            // decided separately in isUserEditableEx through the dhcp flag.
                            cell.asComponent().setEnabled(boolval);
                        }
                    }
                }
            }
        }

//---------------------------------------------------------------------------------------
        @Override
        protected boolean isUserEditableEx(int colno) {
            final InternationalMessage name = colDefs.getColName(colno);
            if (name != null) {
                // The label key, not the column index, decides editability, so this works for
                // every grid whatever its column order.
                switch (name.i18nKey()) {
                    case GATEWAY:
                    case STATIC_ADDRESS:
                    case SUB_NET_MASK:
                    case PREFIX_LENGTH:
                        // Address, mask, gateway and prefix fields are locked while the row uses
                        // DHCP. For IPv6 settings, dhcp is set as the inverse of the STATIC value.
                        return !dhcp;
                }
            }
            // Every other column, and any column without a name, is reported editable by this
            // override.
            return true;
        }

    }

// =======================================================================================
// ================================= Q U E R Y ===========================================
// =======================================================================================
    private class InternetQuery<C extends Enum<C>, T extends NDDTable<C, T>> extends PropertiesQuery<C, T> {

        @NotNull
        private final PropertyGridPanel pgp;
        private final InternetColDefs<C> colDefs;
// =======================================================================================
// =================================== C T O R ===========================================
// =======================================================================================

        InternetQuery(
                @NotNull PropertyGridPanel pgp,
                @NotNull T table,
                @NotNull PropertySheetController psc,
                @NotNull InternetColDefs<C> colDefs,
                @NotNull i18n groupName) {
            // Like the property, the query keeps pgp and colDefs so that createAndAddProperties
            // can build rows that match the grid's columns.
            super(pgp, table, psc, groupName);
            this.pgp = pgp;
            this.pgp.defineColumns(colDefs);
            this.colDefs = colDefs;
        }

//---------------------------------------------------------------------------------------
        @Override
        protected void createAndAddProperties(PropertyGroup<C, T> group, int... rowids) {
            final T table = group.getTable();
            // Each property is registered with the group before its fields are added. Fields are
            // added once per grid column, in column order, so field numbers line up with the
            // column numbers the listeners use.
            for (int rowid : rowids) {
                final InternetProperty<C, T> property = new InternetProperty<>(pgp, colDefs, group, rowid);
                group.addProperty(property, rowid);
                for (InternationalMessage name : colDefs.getColNames()) {
                    i18n key = name.i18nKey();
                    C engineColName = colDefs.getEngineColName(key.i18nKey());
                    // The table column is found through the label key, so a grid column whose key
                    // was never passed to addColumn would give a null column name here.
                    property.addField(engineColName);
                }
            }
            if (table.getTableName() == TableName.ipv4addresses) {}
        }
    }

}

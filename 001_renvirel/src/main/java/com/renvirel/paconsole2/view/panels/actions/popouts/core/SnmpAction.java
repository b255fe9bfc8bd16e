/*
 * Builds the SNMP target grid of an action popout. The SNMP contact list is fetched from the
 * engine asynchronously. Only when the response arrives does the handler define the grid columns
 * and add the query that creates one row per contact. Each row holds a contact-name checkbox and
 * the host address. Ticking a box reaches SnmpClerk through HostSelectListener, which keeps the
 * set of chosen contact IDs and hands it to the address-book links list. The send-to-all checkbox
 * bypasses the per-row choice and hides the grid. snmpClerk is read here without a null check, so
 * it must be assigned before the grid is populated or the checkbox is clicked.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;
import com.renvirel.paconsole2.dao.SnmpContactsDao;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.SnmpContactsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.core.AddressBookRedirector;
import com.renvirel.paconsole2.view.panels.actions.core.PopoutStatus;
import com.renvirel.paconsole2.view.panels.actions.lists.AddressBookLinksList;
import com.renvirel.paconsole2.view.panels.actions.lists.LinkInfo;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsLayout;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsPanel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SnmpAction extends Targets {
    private final static FormattingLogger log = Debug.getLog(SnmpAction.class);
    private static final String GETSNMPCONTACTS = "getSnmpContacts";
    /**
     * Cell factory shared with the popout; HostProperty registers each contact name with it so
     * field 0 renders as a labelled checkbox.
     */
    private final TargetSelectCellFactory contactsRowCellFactory;
    private final SnmpContactsTable snmpContactsTable;
    private final JCheckBox toAllContactsButton;
    /**
     * Holds the chosen contact IDs and the send-to-all flag; the checkbox listener,
     * onGridPopulated and HostSelectListener all read it, but this class never assigns it.
     */
    protected SnmpClerk snmpClerk;
    /**
     * Group handed to createAndAddProperties, kept so onGridPopulated can map a contact ID back to
     * its grid row.
     */
    private PropertyGroup<SnmpContactsTable.Col, SnmpContactsTable> propertyGroup;
    private PropertyGridPanel pgp;
    private ColModel colModel;
    private DaoBinding daoBinding = new DaoBinding();
    /**
     * Active contacts from the last successful getSnmpContacts response; it is null until that
     * response is handled, and the grid rows come from this list rather than from the sorted IDs
     * the query passes in.
     */
    private List<SnmpContactsDao> snmpContactsDaoList;
    /**
     * Sheet given to configureImpl, kept so the response handler can configure it later.
     */
    private AbstractPropertySheet apropertySheet;

    protected SnmpAction(@NotNull ActionPopout popout,
                         @NotNull Feedback feedback,
                         @NotNull ActionParamsController actionParamsController,
                         boolean fixedTarget) {

        super(popout, feedback, actionParamsController, fixedTarget);
        this.contactsRowCellFactory = popout.getTargetsCellFactory();

        snmpContactsTable = (SnmpContactsTable) appController.getModel().get(TableName.snmpcontacts);

        toAllContactsButton = new JCheckBox(i18n.SEND_TO_ALL_CONTACTS.getUserString());
        toAllContactsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click toggles send-to-all for every contact, and the clerk also hides or
                // shows the grid to match.
                snmpClerk.selectAllContacts(toAllContactsButton.isSelected());
            }
        });

        // Replaces the popout's parameter layout with one that places the send-to-all checkbox
        // above the targets grid.
        popout.setParamsLayout(new SnmpActionLayout());
    }

    @Override
    protected boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // Called from the response handler once contacts are loaded. It sizes the primary grid to
        // 12 rows and keeps the column model whose names createAndAddProperties switches on. It
        // always returns true, so the handler always goes on to add the query.
        pgp = getPrimaryPgp();
        pgp.setPreferredRowCount(12);
        colModel = pgp.defineColumns(new SnmpColDefs());
        return true;
    }

    private static class SnmpColDefs extends GridColumnDefinitions {
        SnmpColDefs() {
            // Column 0 is the checkbox field, which addTargetSelectListener and onGridPopulated
            // address by index 0.
            addColumn(i18n.CONTACT, 1, 0.0); // SELECT BY NAME OPTION
            addColumn(i18n.HOST_LABEL, 1, 1.0); // HOST IP ADDRESS or DNS NAME
        }
    }

    @Override
    protected final void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        this.apropertySheet = propertySheet;
        // The grid is not built here: the rows depend on the contact list, so grid setup waits for
        // the response handler of this asynchronous request.
        getSnmpContacts();
    }

    @Override
    @Nullable
    protected PropertiesQuery<?, ?> createQuery() {
        return new SnmpQuery(this);
    }

    private class SnmpQuery extends PropertiesQuery<SnmpContactsTable.Col, SnmpContactsTable> {


        Object psc;

        @SuppressWarnings({"unchecked", "rawtypes"})
        SnmpQuery(@NotNull SnmpAction psc) {
            super(pgp, snmpContactsTable, psc, i18n.SELECT_SNMP_DESTINATIONS);
            this.psc = psc;
        }


        @Override
        @NotNull
        protected SqlStatement<SnmpContactsTable.Col, SnmpContactsTable> createRowIdSqlStatement() {
            // Restricts the base row-ID query to contacts whose row status is active.
            SqlStatement stmnt = super.createRowIdSqlStatement()
                    .where(SnmpContactsTable.Col.rowstatus).isEqualTo(RowStatus.active.getEngineValue());

            return stmnt;
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<SnmpContactsTable.Col, SnmpContactsTable> group, int... sortedRowIds) {
            // The row IDs passed in are ignored, and rows follow the fetched contact list in its
            // id order, so this must run after the response handler has stored that list. Example:
            // contacts with ids 3 and 7 give rows for 3, then 7.
            int newSortedRowIds[] = new int[getSnmpContactsDaoList().size()];
            for (int i = 0; i < newSortedRowIds.length; i++) {
                newSortedRowIds[i] = getSnmpContactsDaoList().get(i).getId();
            }

            propertyGroup = group;
            for (int contactID : newSortedRowIds) {
                System.out.println("contactId = "+contactID);
                HostProperty property = new HostProperty(group, contactID);
                group.addProperty(property, contactID);
                // Field 0 of each row is the checkbox; this listener updates the clerk, and
                // Targets adds a second listener that notifies the supervisor.
                addTargetSelectListener(new HostSelectListener(contactID), property, 0);

                // One cell is added per defined column: the contact name becomes the checkbox
                // label and the address a plain field, while a column name not handled here is
                // only logged.
                for (InternationalMessage key : colModel.getColNames()) {
                    switch (key.i18nKey()) {
                        case CONTACT:
                            property.addButton(SnmpContactsTable.Col.name);
                            break;
                        case HOST_LABEL:
                            property.addField(SnmpContactsTable.Col.address);
                            break;
                        default:
                            log.warn(null, "Unsupported case in SnmpAction: %s", key);
                            break;
                    }
                }


            }
        }

        @Override
        protected void onGridPopulated() {
            // Editing is disabled in read-only popouts, for the checkbox here and for row cells
            // through isUserEditableEx.
            boolean editable = !isReadOnlyPopout();

            toAllContactsButton.setEnabled(editable);
            // Sets the checkbox from the stored send-to-all flag. With the flag set, the grid is
            // hidden.
            toAllContactsButton.setSelected(snmpClerk.isSendToAllContacts());
            pgp.setVisible(!toAllContactsButton.isSelected());


            // Restores stored selections by ticking the column 0 checkbox in each desired
            // contact's row; an ID with no row in the grid is logged and skipped.
            for (int contactID : snmpClerk.getDesiredContactIDs()) {
                Integer rowNumber = propertyGroup.getRowNumber(contactID);
                if (rowNumber == null) {
                    log.error(null, "SnmpAction grid does not have a row with contactID=%d", contactID);
                } else {
                    AbstractButton button = (AbstractButton) rowModel.get(rowNumber, 0).asComponent();
                    button.setSelected(true);
                }
            }


        }
    }


    /**
     * Sends one select for SNMP contacts ordered by id; the handler tagged GETSNMPCONTACTS then
     * fills the contact list and builds the grid.
     */
    public void getSnmpContacts(){
        Request requests[] = new Request[1];
        requests[0] = new Request();
        requests[0].setMessageId(UUID.randomUUID().hashCode());
        requests[0].formatQuery(SqlCommand.select, " * from snmpcontacts where rowstatus=1 order by id", null);

        AuxResponseHandler handler = new SnmpActionResponseHandler(GETSNMPCONTACTS);
        final SqlRequestFactory sqlReqFactory = new SnmpActionRequestFactory(requests[0]);


        // The send is posted to the Swing event queue, so the request is issued after the current
        // event completes, and nothing here waits for it.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                appController.getModel().sendRequest(sqlReqFactory, handler);
            }
        });




    }


    private class SnmpActionRequestFactory extends SqlRequestFactory {


        public SnmpActionRequestFactory(boolean assignID) {
            super(assignID);
        }

        /**
         * Wraps an already built request: true goes to the super constructor's assignID, and the
         * given request replaces the factory's request field.
         */
        public SnmpActionRequestFactory(Request request) {
            super(true);
            this.request = request;

        }
    }


    /**
     * One handler per request; methodCall names the request it answers so handleEngineResponse
     * knows what to do with the rows.
     */
    class SnmpActionResponseHandler implements AuxResponseHandler {
        private ResponseHandler details;
        private String methodCall;


        public SnmpActionResponseHandler(String methodCall) {
            this.methodCall = methodCall;


        }

        /**
         * A select produces no row-ID changes to track, so this does nothing.
         */
        @Override
        public void acceptRowIdChange(int tentativeID, int newRowID) {

        }

        @Override
        public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {

            // Failure is detected by the response type's enum name. The user sees a
            // refresh-failure message and nothing else changes, so the grid stays unbuilt.
            if (responseType.name().equals("failure")) {
                getFeedback().showFeedback(new Message(i18n.FAILED_TO_REFRESH));
            } else {
                this.details = details;


                if (methodCall.equals(GETSNMPCONTACTS)) {
                    // Order matters here: the contact list must be stored before the query is
                    // added, because createAndAddProperties reads it to make the rows.
                    setSnmpContactsDaoList(daoBinding.getSnmpContactsList(details.getColumnNames(), details.getModifiableData()));
                    System.out.println("snmp contacts populated");
                    // configureSheetImpl always returns true, so every successful response
                    // redefines the columns and adds a new query on the primary grid.
                    if (configureSheetImpl(apropertySheet, getFeedback())) {
                        PropertiesQuery<?, ?> query = createQuery();
                        addQuery(query, pgp);

                    }
                }


            }


        }

        @Override
        public void handleNotChanged(Property property) {

        }
    }


    private class HostSelectListener implements PropertyValueListener {
        private final int contactID;

        HostSelectListener(int contactID) {
            this.contactID = contactID;
        }

        @Override
        public void handlePropertyValueChange(String currentValue) {
            // Converts the field's SQL boolean text into adding or removing this contact, then
            // refreshes the action summary.
            snmpClerk.updateDesiredContacts(SqlTools.sqlBool(currentValue), contactID);
            actionsProperty.fireSummaryUpdate();
        }
    }


    /**
     * Row property for one contact, keyed by contact ID in both the group and the contacts table.
     */
    private class HostProperty extends NDDProperty<SnmpContactsTable.Col, SnmpContactsTable> {
        private final int contactID;

        HostProperty(PropertyGroup<SnmpContactsTable.Col, SnmpContactsTable> group, int contactID) {
            super(group, contactID);
            this.contactID = contactID;
        }

        void addButton(SnmpContactsTable.Col name) {
            // The checkbox label is the contact's name cell from the contacts table, and field 0
            // holds its SQL boolean state.
            contactsRowCellFactory.defineButton(this, snmpContactsTable.getCell(contactID, name));
            addSimpleField("0", CellDataType.sqlBooleanType, true);
        }

        @Override
        protected boolean isUserEditableEx(int fieldNumber) {
            // Only the checkbox field can be edited, and only when the popout is not read-only.
            return !isReadOnlyPopout() && (fieldNumber == 0);
        }
    }


    public class SnmpClerk extends UpdatesClerk<AddressBookLinksList> {

        /**
         * Chosen contact IDs, seeded from the links list and kept in step with it by
         * updateDesiredContacts.
         */
        private final Set<Integer> selectedContactIDs = GenericTypeFactory.newHS(8);


        protected SnmpClerk(@NotNull ActionParamsController actionParamsController,
                            @NotNull ActionsController actionsController,
                            @NotNull ActionsProperty actionsProperty,
                            int actionsTableRowID) {
            super(actionParamsController,
                    getFeedback(),
                    actionsController,
                    actionsProperty,
                    actionsTableRowID,
                    new AddressBookLinksList(actionsController, actionsTableRowID));

            for (LinkInfo info : linksList.getDesiredAddressBookInfo()) {
                selectedContactIDs.add(info.getContactID());
            }


        }

        @Override
        @Nullable
        public PopoutStatus areClerkPrerequisitesMet() {
            // With no valid SNMP contacts the popout shows a redirect to the address book;
            // returning null means the prerequisites are met.
            if (actionsController.getValidSnmpContactsTable().isEmpty()) {

                return new AddressBookRedirector(i18n.ADDRESS_BOOK_HAS_NO_SNMP_CLICK_TO_EDIT);
            }
            return null;
        }

        @Override
        public boolean areDesiredOutputsEmpty() {
            return linksList.isEmpty();
        }


        @Override
        @NotNull
        public InternationalMessage createPleaseSelectOutputsMsg() {
            return i18n.SELECT_SNMP_DESTINATIONS;
        }

        public Collection<Integer> getDesiredContactIDs() {
            // Returns a read-only view, so callers can change the selection only through
            // updateDesiredContacts.
            return Collections.unmodifiableSet(selectedContactIDs);
        }


        @Override
        public boolean isPopoutShowing() {
            return popout.isPopoutShowing();
        }


        void updateDesiredContacts(boolean selected, int contactID) {

            // Marks the clerk changed and passes the whole set to the links list, so adding an
            // already chosen ID or removing an absent one still rewrites it.
            if (selected)
                selectedContactIDs.add(contactID);
            else
                // noinspection SuspiciousMethodCalls
                selectedContactIDs.remove(Integer.valueOf(contactID));

            hasChanged = true;
            linksList.setDesiredAddressBookInfo(selectedContactIDs);
        }

        /**
         * The supervisor is notified directly here because this checkbox has only an action
         * listener and no property listener. The grid is hidden while all contacts are chosen.
         */
        void selectAllContacts(boolean selected) {
            hasChanged = true;
            linksList.selectAllContacts(selected);
            actionsProperty.fireSummaryUpdate();
            supervisor.onTargetSelectEvent();
            pgp.setVisible(!selected);
        }

        boolean isSendToAllContacts() {
            return linksList.isSendToAllContacts();
        }
    }

    class SnmpActionLayout implements ActionParamsLayout {
        @Override
        public void doActionParamsLayout(TlPanel container,
                                         PropertySheet2 targetsSheet,
                                         ActionParamsPanel actionParamsPanel,
                                         PropertySheet2 triggersSheet) {

            // Clears whatever the container held before the checkbox and the three sheets are
            // added.
            container.removeAll();
            // Two-by-two grid: the left column spans both rows and stacks the send-to-all checkbox
            // over the targets sheet, while the right column has the action parameters on top and
            // the triggers sheet below.
            container.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 5, 5), 10, 10));
            StylablePanel p = new StylablePanel(new GridLayoutManager(2, 1), true);
            p.add(toAllContactsButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            p.add(targetsSheet, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
            container.add(p, new GridConstraints(0, 0, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));

            container.add(actionParamsPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            // The triggers grid is sized to 6 rows and may shrink or grow both ways, while the
            // targets column only grows vertically.
            triggersSheet.getPGP(0).setPreferredRowCount(6);
            container.add(triggersSheet, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        }
    }

    public List<SnmpContactsDao> getSnmpContactsDaoList() {
        return snmpContactsDaoList;
    }

    public void setSnmpContactsDaoList(List<SnmpContactsDao> snmpContactsDaoList) {
        this.snmpContactsDaoList = snmpContactsDaoList;
    }
}

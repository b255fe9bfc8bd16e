/*
 * Drives the address book's property sheet: the contact type chosen in the selection list picks
 * which query (e-mail, one of the SNMP variants, HTTP or HTTPS) fills the grid, and the grid's
 * cells get hover tooltips and a right-click menu for sending test messages. A test goes out as a
 * command request, and its reply carries a message id that is parked in a pending map keyed by
 * address or contact id. A 10-second Swing timer then re-queries the messageservice table for each
 * pending id, turns each row's state and response code into tooltip text, and drops the entry once
 * the state is done.
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.dao.MessageServiceDao;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.HttpContactsTable;
import com.renvirel.paconsole2.model.edt.SmtpContactsTable;
import com.renvirel.paconsole2.model.edt.SnmpContactsTable;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListener;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.HttpStatus;

public class AddressBookController extends PropertySheetController {

    private static final FormattingLogger log = Debug.getLog(AddressBookController.class);
    private final HttpContactsTable httpContactsTable;
    private final SnmpContactsTable snmpContactsTable;
    private final AppDataModel appDataModel;
    private AddressBook addressBookPanel;
    private SelectionListPanel selectionListPanel;
    private AddressBookSelectionList addressBookSelectionList;
    private PropertyGridPanel pgp;
    /**
     * Null until the first selection arrives; the selection listener, configureImpl and the timer
     * all test for that null to tell whether anything has been chosen yet.
     */
    private ContactType contactType;
    private RowModel rowModel;
    /**
     * Turns result column names and values into MessageServiceDao objects for the two result
     * parsers.
     */
    private DaoBinding daoBinding = new DaoBinding();
    private String email;
    /**
     * Pending e-mail tests: address to the message id returned by the test command; the timer
     * polls each entry until its state is done.
     */
    private Map<String,String> emailTestMap = new HashMap<>();
    /**
     * Tooltip text per e-mail address, read when the pointer enters a cell holding exactly that
     * address.
     */
    private Map<String,String> emailTestResponseMap = new HashMap<>();
    /**
     * Pending HTTP/HTTPS tests: contact id from grid column 0 to message id.
     */
    private Map<String,String> httpContactTestMap = new HashMap<>();
    /**
     * Tooltip text per HTTP contact id.
     */
    private Map<String,String> httpContactTestResponseMap = new HashMap<>();

    /**
     * Passes false to the base sheet controller and caches the HTTP and SNMP contact tables once;
     * the SMTP table is fetched per query in createEmail instead.
     */
    public AddressBookController () {
        super(false);
        appDataModel = appController.getModel();
        httpContactsTable = (HttpContactsTable)appDataModel.get(TableName.httpcontacts);
        snmpContactsTable = (SnmpContactsTable)appDataModel.get(TableName.snmpcontacts);

        // A javax.swing.Timer repeats by default and fires on the event thread, so polling runs on
        // the same thread as the tooltip and popup code.
        final Timer timer = new Timer(10000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateTestingStatus();
            }
        });
        timer.start();
    }

    public AddressBookSelectionList getAddressBookSelectionList() {
        return addressBookSelectionList;
    }

    /**
     * Each selection sets contactType from the selection's i18n key. The first one, seen while
     * contactType is still null, starts the queries with tryToFireQueries; every later one goes
     * through reloadQueries.
     */
    public void setAddressBookSelectionList(@NotNull final AddressBookSelectionList addressBookSelectionList)
    {
        this.addressBookSelectionList = addressBookSelectionList;

        addressBookSelectionList.addSelectionListener(new SelectionListener()
        {
            @Override
            public void handleListSelectionChanged(@NotNull InternationalMessage selection, @NotNull SelectionList source)
            {
                if (contactType != null) {
                    contactType = addressBookSelectionList.getContactType(selection.i18nKey());
                    reloadQueries("Changing contactType");
                } else {
                    contactType = addressBookSelectionList.getContactType(selection.i18nKey());
                    tryToFireQueries(false, "Initial contactType selection");
                }
            }
        });
    }

    public SelectionListPanel getSelectionListPanel() {
        return selectionListPanel;
    }

    public void setSelectionListPanel(SelectionListPanel selectionListPanel) {
        this.selectionListPanel = selectionListPanel;
    }

    /**
     * Does nothing until a contact type is chosen. pgp and rowModel are set before createQuery
     * because the query builders read them from the fields; then the type's query, a tooltip
     * listener and the popup menu are added.
     */
    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet,
                                 @NotNull Feedback feedback) {
        if (contactType != null) {
            pgp = getPropertySheet().getPGP(0);
            rowModel = pgp.getRowModel();
            addQuery(createQuery(contactType), pgp);

            // The tooltip is set only on text cells whose trimmed contents are longer than one
            // character; blank or one-character cells keep whatever tooltip they had.
            rowModel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    GridCell<?> gc = (GridCell<?>)e.getSource();
                    if (gc.getCellContents().trim().length() > 1) {
                        if (gc instanceof GridCellText) {
                            GridCellText gct = (GridCellText) gc;
                            switch (contactType) {
                                case none:
                                    log.error(null, "Invalid contactType:%s", contactType);
                                    break;
                                case email:
                                    // Text without '@' gets the generic e-mail test hint; text
                                    // with '@' shows the stored result for that exact string, or
                                    // the hint if no result is stored yet.
                                    if (gct.getCellContents().indexOf("@") < 0) {
                                        gct.setToolTipText(i18n.EMAIL_TEST_MSG_FEEDBACK.getUserString());
                                    } else {
                                        if (emailTestResponseMap.containsKey(gct.getCellContents()))
                                            gct.setToolTipText(emailTestResponseMap.get(gct.getCellContents()));
                                        else
                                            gct.setToolTipText(i18n.EMAIL_TEST_MSG_FEEDBACK.getUserString());
                                    }
                                    break;
                                case http:
                                case https:
                                    // HTTP results are keyed by the contact id in column 0 of the
                                    // hovered row, so every qualifying cell in that row shows the
                                    // same result.
                                    if (httpContactTestResponseMap.containsKey(rowModel.get(gct.getRowNumber(), 0).getCellContents())) {
                                        gct.setToolTipText(httpContactTestResponseMap.get(rowModel.get(gct.getRowNumber(), 0).getCellContents()));
                                    } else {
                                        gct.setToolTipText(i18n.HTTP_TEST_MSG_FEEDBACK.getUserString());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
            // Popup menu for contact testing
            createPopupMenu();
        }
    }

    /**
     * The four SNMP variants share SnmpDestinationsQuery and differ only in heading, and HTTP and
     * HTTPS share HttpContactsQuery; none is logged, and it yields null like any unlisted type.
     */
    private PropertiesQuery<?, ?> createQuery(ContactType contactType) {
        switch (contactType) {
            case none:
                log.error(null, "Invalid contactType:%s", this.contactType);
                break;
            case email:
                return createEmail();
            case snmpGeneric:
                return createSnmp(i18n.SNMP_CONTACTS);
            case snmp1:
                return createSnmp(i18n.SNMP_V1_CONTACTS);
            case snmp2c:
                return createSnmp(i18n.SNMP_V2C_CONTACTS);
            case snmp3:
                return createSnmp(i18n.SNMP_V3_CONTACTS);
            case http:
                return createHttp(i18n.HTTP_CONTACTS);
            case https:
                return createHttp(i18n.HTTPS_CONTACTS);
            default:
                break;
        }
        return null;
    }

    /**
     * Sets the content heading when the panel is known and fetches the SMTP contacts table again
     * on each call; unlike the other queries, this one is also given the row model.
     */
    private PropertiesQuery<?, ?> createEmail() {
        if (selectionListPanel != null) {
            selectionListPanel.setContentHeading(i18n.EMAILCONTACTS);
        }
        SmtpContactsTable table = (SmtpContactsTable) appDataModel.get(TableName.smtpcontacts);
        return new EmailRecipientsQuery(pgp, rowModel, table, getFeedback(), this);
    }

    private PropertiesQuery<?, ?> createSnmp(i18n heading) {
        if (selectionListPanel != null) {
            selectionListPanel.setContentHeading(heading);
        }
        return new SnmpDestinationsQuery(pgp, snmpContactsTable, contactType, getFeedback(), this);
    }

    private PropertiesQuery<?, ?> createHttp(i18n heading) {
        if (selectionListPanel != null) {
            selectionListPanel.setContentHeading(heading);
        }
        return new HttpContactsQuery(pgp, httpContactsTable, contactType, getFeedback(), this);
    }

    /**
     * Builds a one-item menu whose label depends on the type; the SNMP items' action falls through
     * to the empty default. For e-mail the action tests column 1 (the address) of every selected
     * row, and for HTTP/HTTPS it tests column 0 (the contact id); the menu is attached to the row
     * model through PopupListener.
     */
    public void createPopupMenu() {
        JMenuItem menuItem = null;
        final JPopupMenu popup = new JPopupMenu();
        switch (contactType) {
            case none:
                log.error(null, "Invalid contactType:%s", contactType);
                break;
            case email:
                menuItem = new JMenuItem("Send a test message to this e-mail.");
                break;
            case snmpGeneric:
                menuItem = new JMenuItem("No current operation available");
                break;
            case snmp1:
                menuItem = new JMenuItem("No current operation available");
                break;
            case snmp2c:
                menuItem = new JMenuItem("No current operation available");
                break;
            case snmp3:
                menuItem = new JMenuItem("No current operation available");
                break;
            case http:
            case https:
                menuItem = new JMenuItem("Send a test message to this target.");
                break;
        }
        menuItem.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                Iterator it;
                switch (contactType) {
                    case none:
                        log.error(null, "Invalid contactType:%s", contactType);
                        break;
                    case email:
                        it = rowModel.getSelectedRows().iterator();
                        while (it.hasNext()){
                            // The cast expects each element of the selection to be an Integer row
                            // index.
                            int i = (int)it.next();
                            testEmailAddress(rowModel.get(i, 1).getCellContents());
                        }
                        break;
                    case http:
                    case https:
                        it = rowModel.getSelectedRows().iterator();
                        while (it.hasNext()){
                            int i = (int)it.next();
                            testHttp(rowModel.get(i, 0).getCellContents());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        popup.add(menuItem);
        MouseListener popupListener = new PopupListener(popup);
        rowModel.addMouseListener(popupListener);
    }

    /**
     * Checks both press and release because MouseEvent.isPopupTrigger is true on different events
     * on different platforms.
     */
    class PopupListener extends MouseAdapter {
        JPopupMenu popup;

        PopupListener(JPopupMenu popupMenu) {
            popup = popupMenu;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // Only e-mail and HTTP/HTTPS grids show the menu, and only over a cell whose
                // trimmed text is longer than one character; SNMP types match no case here.
                switch (contactType) {
                    case none:
                        log.error(null, "Invalid contactType:%s", contactType);
                        break;
                    case email:
                    case http:
                    case https:
                        GridCell<?> gcl = (GridCell<?>)e.getSource();
                        if (gcl.getCellContents().trim().length() > 1)
                            popup.show(e.getComponent(),
                                    e.getX(), e.getY());
                        break;
                }
            }
        }
    }

    /**
     * Runs on each timer tick and returns early before any type is chosen. For the current type it
     * sends one messageservice lookup per pending entry; SNMP types fall through and poll nothing.
     */
    private void updateTestingStatus() {
        Iterator it;
        if (contactType == null) {
            return;
        }
        switch (contactType) {
            case none:
                log.error(null, "Invalid contactType:%s", contactType);
                break;
            case email:
                it = emailTestMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry)it.next();
                    getEmailTestResult((String)pairs.getKey(), (String)pairs.getValue());
                }
                break;
            case http:
            case https:
                it = httpContactTestMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry)it.next();
                    getHttpContactTestResult((String)pairs.getKey(), (String)pairs.getValue());
                }
                break;
        }
    }

    /**
     * Looks up the messageservice row for one HTTP test by message id alone; the handler remembers
     * the contact id so the result is filed under it. Each request gets a fresh random int id from
     * a UUID hash.
     */
    private void getHttpContactTestResult(String httpContactsId, String messageid){
        Request[] requests = new Request[1];
        requests[0] = new Request();
        requests[0].setMessageId(UUID.randomUUID().hashCode());
        requests[0].formatQuery(SqlCommand.select, " * from messageservice where messageid=%s",
                new Object[] { messageid, null });

        final ControllerResponseHandler handler = new ControllerResponseHandler();
        handler.setId(httpContactsId);
        final AddressBookRequestFactory sqlReqFactory = new AddressBookRequestFactory(requests[0]);
        // kick off a model access...
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                appController.getModel().sendRequest(sqlReqFactory, handler);
            }
        });
    }

    /**
     * Works like the HTTP lookup but filters by both the contact address and the message id, and
     * the handler carries the address.
     */
    private void getEmailTestResult(String emailAddress, String messageid) {
        // Quotes in the address are doubled so it stays inside the SQL string literal
        String quotedAddress = emailAddress == null ? null : emailAddress.replace("'", "''");
        Request[] requests = new Request[1];
        requests[0] = new Request();
        requests[0].setMessageId(UUID.randomUUID().hashCode());
        requests[0].formatQuery(SqlCommand.select, " * from messageservice where contacts='%s' and messageid=%s",
                new Object[] { quotedAddress, messageid });

        final ControllerResponseHandler handler = new ControllerResponseHandler();
        handler.setEmailAddress(emailAddress);
        final AddressBookRequestFactory sqlReqFactory = new AddressBookRequestFactory(requests[0]);
        // kick off a model access...
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                appController.getModel().sendRequest(sqlReqFactory, handler);
            }
        });
    }

    /**
     * Sends the testemail command for one address straight away on the caller's thread, not
     * through invokeLater. The reply's first column is messageid, which the handler turns into a
     * pending entry for the timer.
     */
    public void testEmailAddress(String emailAddress) {
        email = emailAddress;
        Request[] requests = new Request[1];
        requests[0] = new Request();
        requests[0].setMessageId(UUID.randomUUID().hashCode());
        requests[0].formatQuery(SqlCommand.testemail, emailAddress, null);
        final ControllerResponseHandler handler = new ControllerResponseHandler();
        handler.setEmailAddress(emailAddress);
        AddressBookRequestFactory sqlReqFactory = new AddressBookRequestFactory(requests[0]);

        appController.getModel().sendRequest(sqlReqFactory, handler);

    }

    /**
     * Works like testEmailAddress for the testhttpcontact command; the handler is tagged with the
     * contact id instead of an address.
     */
    private void testHttp(String httpContactId) {
        Request[] requests = new Request[1];
        requests[0] = new Request();
        requests[0].setMessageId(UUID.randomUUID().hashCode());
        requests[0].formatQuery(SqlCommand.testhttpcontact, httpContactId, null);
        final ControllerResponseHandler handler = new ControllerResponseHandler();
        handler.setId(httpContactId);
        AddressBookRequestFactory sqlReqFactory = new AddressBookRequestFactory(requests[0]);

        appController.getModel().sendRequest(sqlReqFactory, handler);

    }

    /**
     * One handler per request: id or emailAddress says what was tested. Replies are routed by the
     * contactType current when they arrive, not the type at send time.
     */
    class ControllerResponseHandler implements AuxResponseHandler {
        private String id;
        private String emailAddress;
        private ResponseHandler details;

        @Override
        public void acceptRowIdChange(int tentativeID, int newRowID) {
            // None required.
        }

        @Override
        public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
            // A failure shows the EMAIL_TEST_FAIL feedback on the owning panel, whatever the
            // contact type.
            if (responseType.name().equals("failure")) {
                getAddressBookPanel().getFeedback().showFeedback(new Message(i18n.EMAIL_TEST_FAIL));
            } else {
                this.details = details;
                // A first column named messageid marks the reply to a test command, and its first
                // value becomes the pending entry the timer polls. Any other reply with more than
                // one column is a messageservice result set; a single-column reply is ignored.
                if (details.getColumnNames().get(0).equals("messageid")) {
                    switch (contactType) {
                        case none:
                            log.error(null, "Invalid contactType:%s", contactType);
                            break;
                        case email:
                            emailTestMap.put(getEmailAddress(),
                                    details.getModifiableData().get(0));
                            break;
                        case http:
                        case https:
                            httpContactTestMap.put(getId(),
                                    details.getModifiableData().get(0));
                            break;
                    }
                } else if (details.getColumnNames().size() > 1) {
                    switch (contactType) {
                        case none:
                            log.error(null, "Invalid contactType:%s", contactType);
                            break;
                        case email:
                            emailShowTestResults(details.getColumnNames(), details.getModifiableData());
                            break;
                        case http:
                        case https:
                            httpShowTestResults(details.getColumnNames(), details.getModifiableData());
                            break;
                    }
                }
            }
        }

        /**
         * Turns each row into tooltip text for this handler's contact id. Pending is shown as is.
         * Active shows the reason phrase for a numeric response code (for example 404 gives Not
         * Found), while a code Spring's HttpStatus does not know, or a non-numeric one, falls back
         * to the server's response text. Done removes the pending entry so the timer stops
         * polling, and the last tooltip stays.
         */
        private void httpShowTestResults(List<String> columnNames, List<String> modifiableData) {
            List<MessageServiceDao> httpTestResult = daoBinding.getMessageServiceList(columnNames,
                    modifiableData);
            for (MessageServiceDao messageService : httpTestResult) {
                if (messageService.getState().equals("pending")) {
                    httpContactTestResponseMap.put(getId(),
                            messageService.getState()
                    );
                } else if (messageService.getState().equals("active")) {
                    try {
                        Integer.parseInt(messageService.getServerresponsecode());
                        try {
                            httpContactTestResponseMap.put(getId(),
                                    HttpStatus.valueOf(new Integer(messageService.getServerresponsecode())).getReasonPhrase());
                        } catch(IllegalArgumentException iae) {
                            httpContactTestResponseMap.put(getId(),
                                    messageService.getServerresponse());
                        }
                    } catch (Exception e) {
                        httpContactTestResponseMap.put(getId(),
                                messageService.getServerresponse());
                    }
                } else if (messageService.getState().equals("done")) {
                    httpContactTestMap.remove(getId());
                }
            }
        }

        /**
         * For active rows the code is matched by substring in order. Containing 250 gives the
         * success text, so 2500 counts too; containing Fai gives the no-response text; anything
         * else is read as an HTTP status. A non-numeric code throws NumberFormatException, an
         * IllegalArgumentException, so it shows the server response just like an unknown status.
         * Results are keyed by the row's contacts value, but done removes the entry under the
         * handler's own address.
         */
        private void emailShowTestResults(List<String> columnNames, List<String> modifiableData) {
            List<MessageServiceDao> emailTestResult = daoBinding.getMessageServiceList(columnNames,
                    modifiableData);
            for (MessageServiceDao messageService : emailTestResult) {
                if (messageService.getState().equals("active")) {
                    if (messageService.getServerresponsecode().indexOf("250") > -1) {
                        emailTestResponseMap.put(messageService.getContacts(),
                                "Successful test");
                    } else if (messageService.getServerresponsecode().indexOf("Fai") > -1) {
                        emailTestResponseMap.put(messageService.getContacts(),
                                "Have not received a response from the server");
                    } else {
                        try {
                            emailTestResponseMap.put(messageService.getContacts(),
                                    HttpStatus.valueOf(
                                            new Integer(
                                                    messageService.getServerresponsecode()
                                            )).getReasonPhrase());
                        } catch (IllegalArgumentException iae) {
                            emailTestResponseMap.put(messageService.getContacts(),
                                    messageService.getServerresponse());
                        }
                    }
                } else if (messageService.getState().equals("pending")) {
                    emailTestResponseMap.put(messageService.getContacts(),
                            messageService.getState());
                } else if (messageService.getState().equals("done")) {
                    emailTestMap.remove(getEmailAddress());
                }
            }
        }

        @Override
        public void handleNotChanged(Property property) {
            // Fine. No action to be taken.
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Set by the AddressBook constructor; the response handler reads this panel's Feedback to
     * report a failed test.
     */
    public AddressBook getAddressBookPanel() {
        return addressBookPanel;
    }

    public void setAddressBookPanel(AddressBook addressBookPanel) {
        this.addressBookPanel = addressBookPanel;
    }

    /**
     * Hands out the live map; the tooltip listener and the response handlers read the field each
     * time, so a map set through the setter takes effect on their next use.
     */
    public Map<String, String> getHttpContactTestResponseMap() {
        return httpContactTestResponseMap;
    }

    public void setHttpContactTestResponseMap(Map<String, String> httpContactTestResponseMap) {
        this.httpContactTestResponseMap = httpContactTestResponseMap;
    }

    public Map<String, String> getHttpContactTestMap() {
        return httpContactTestMap;
    }

    public void setHttpContactTestMap(Map<String, String> httpContactTestMap) {
        this.httpContactTestMap = httpContactTestMap;
    }
}

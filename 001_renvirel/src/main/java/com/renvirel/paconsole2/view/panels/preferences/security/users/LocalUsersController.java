/*
 * Builds the editable grid of local user accounts in a preferences property sheet and keeps its
 * cells consistent while the user edits them. The controller fetches the local users table from
 * the application model and defines eleven columns. It installs custom cell editors for the SNMP
 * protocol, name, password, v3 password, facilities and realms columns, and registers a query
 * whose callback builds one LocalUserProperty per table row. The protocol chooser toggles the two
 * password cells of its row, key and focus listeners filter typed characters and run group
 * validation when focus is permanently lost, and grid selection decides whether the minus button
 * is enabled. propertyGroup is set only when the query callback runs, so removal, validation and
 * selection handling all depend on that callback having run first.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.SnmpVersion;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.LocalUsersTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.util.swing.buttons.GridCellPassword;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceListener;
import com.renvirel.paconsole2.util.swing.chooser.Chooser;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.DefaultEditorFactory;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.popout.ipaddress.IpAddressPopout;
import com.renvirel.paconsole2.view.panels.preferences.security.users.facilities.FacilitiesEditorPopout;
import com.renvirel.paconsole2.view.panels.preferences.security.users.realms.RealmsEditorPopout;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.properties.core.GroupValidationError;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * create/maintain the GUI controller for the local users pane <br/>
 * <br/>
 * <hr/>
 */
class LocalUsersController extends PropertySheetController implements GridCellSelectListener {

    /*======================================================================*/ // private static data members

    private static final FormattingLogger log = Debug.getLog(LocalUsersController.class);

    /*======================================================================*/ // data members

    private final LocalUsersTable localUsersTable;


    /**
     * Holds the group passed to LocalUsersQuery.createAndAddProperties. It stays null until that
     * callback runs, and every lookup by row number in this class goes through it.
     */
    private PropertyGroup<LocalUsersTable.Col, LocalUsersTable> propertyGroup;

    /**
     * Set in configureImpl from the sheet's first grid panel. The editor factories and the query
     * read these fields later, so configureImpl must assign them before any cell is created.
     */
    private PropertyGridPanel pgp;
    private ColModel          colModel;
    private RowModel          rowModel;

    /**
     * Action fetched from a cell's action map under the postTip key. Each new name or password
     * cell overwrites it, so it refers to whichever such cell was created last. It may be null if
     * the map has no entry for that key, which is why UserNameVerifier checks it before firing.
     */
    Action toolTipAction;
    /**
     * Key used to look up toolTipAction in each cell's action map.
     */
    private String postTip = "postTip";

    /*======================================================================*/ // constructors

    /**
     * create the property sheet GUI controller
     */
    LocalUsersController() {
        super(false);

        // Casts whatever the model stores under TableName.localusers. Any other table type there
        // fails at construction with a ClassCastException.
        this.localUsersTable = (LocalUsersTable) this.appController.getModel().get(TableName.localusers);
    }

    @Override
    protected void configureImpl(@NotNull final AbstractPropertySheet propertySheet, @NotNull final Feedback feedback) {
        // The steps run in a fixed order: pgp first, then the column model and the row model.
        // initFeedback reads rowModel, and the LocalUsersQuery constructor reads pgp.
        this.pgp = propertySheet.getPGP(0);
        this.colModel = this.pgp.defineColumns(new LocalUsersColDefs());
        this.rowModel = pgp.getRowModel();
        final RowCellFactory rowCellFactory = rowModel.getCellFactory();

        initFeedback(feedback);

        // The protocol editor is the stock enum editor. When it comes back as a chooser, a
        // listener is attached that rewrites the same row's two password cells each time the
        // choice changes.
        rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.SNMPPROTOCOL),
                new EditorFactory() {
                    @Override
                    public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber,
                            int rowNumber, @Nullable ZootStyle zootStyle) {
                        final CellDataType cellDataType = property.getDataType(
                                LocalUsersController.this.colModel.getColNumber(i18n.SNMPPROTOCOL));
                        final GridCell gccSnmpProtocol = DefaultEditorFactory.getEnumEditor(property,
                                LocalUsersController.this.colModel.getColNumber(i18n.SNMPPROTOCOL),
                                cellDataType,
                                zootStyle);

                        // Only a GridCellChooser gets the listener. Any other cell returned by
                        // getEnumEditor is used as is, and the password cells are then never
                        // toggled by a protocol change.
                        if (gccSnmpProtocol instanceof GridCellChooser) {
                            ((Chooser) gccSnmpProtocol).addChoiceListener(new ChoiceListener() {
                                @Override
                                public void handleChoiceChanged(Chooser source) {
                                    // editor starts as the plain password cell of the chooser's
                                    // row. Each branch below reassigns it to the v3 password cell
                                    // of that row before touching that column.
                                    GridCell editor = LocalUsersController.this.pgp.getRowModel()
                                            .get(gccSnmpProtocol.getRowNumber(), LocalUsersController.this.colModel.getColNumber(i18n.PASSWORD));

                                    // With the v3 engine value chosen, both password cells are
                                    // switched on, and both columns are forced editable on the
                                    // property as well as in the grid.
                                    if (gccSnmpProtocol.getCellContents().equals(SnmpVersion.v3.getEngineValue())) {
                                        // v3 selected
                                        editor.setEditMode(EditMode.on);
                                        editor = LocalUsersController.this.pgp.getRowModel()
                                                .get(gccSnmpProtocol.getRowNumber(), LocalUsersController.this.colModel.getColNumber(i18n.V3_PASSWORD));
                                        editor.setEditMode(EditMode.on);
                                        property.forceEditable(LocalUsersController.this.colModel.getColNumber(i18n.PASSWORD));
                                        property.forceEditable(LocalUsersController.this.colModel.getColNumber(i18n.V3_PASSWORD));

                                    } else if (gccSnmpProtocol.getCellContents().equals(SnmpVersion.none.getEngineValue())) {
                                        // none selected
                                        editor.setEditMode(EditMode.on);
                                        // For the none engine value the plain password stays
                                        // editable. The v3 password is switched off without
                                        // clearing its contents.
                                        editor = LocalUsersController.this.pgp.getRowModel()
                                                .get(gccSnmpProtocol.getRowNumber(), LocalUsersController.this.colModel.getColNumber(i18n.PASSWORD));
                                        editor.setEditMode(EditMode.on);
                                        property.forceEditable(LocalUsersController.this.colModel.getColNumber(i18n.PASSWORD));

                                        editor = LocalUsersController.this.pgp.getRowModel()
                                                .get(gccSnmpProtocol.getRowNumber(), LocalUsersController.this.colModel.getColNumber(i18n.V3_PASSWORD));
                                        editor.setEditMode(EditMode.off);
                                    } else {
                                        // v1 or v2 selected
                                        if (gccSnmpProtocol.getRowNumber() > 0) {
                                            // Any other choice turns both password cells off.
                                            // Displayed contents are blanked only for rows above
                                            // 0, so the cells on row 0 keep showing their text.
                                            editor.setCellContents("");
                                        }
                                        editor.setEditMode(EditMode.off);

                                        editor = LocalUsersController.this.pgp.getRowModel()
                                                .get(gccSnmpProtocol.getRowNumber(), LocalUsersController.this.colModel.getColNumber(i18n.V3_PASSWORD));
                                        if (gccSnmpProtocol.getRowNumber() > 0) {
                                            editor.setCellContents("");
                                        }
                                        editor.setEditMode(EditMode.off);
                                        // Row 0 included, the property's pending values for both
                                        // password columns become empty strings, whatever the
                                        // cells display.
                                        property.setEditValue("", LocalUsersController.this.colModel.getColNumber(i18n.PASSWORD));
                                        property.setEditValue("", LocalUsersController.this.colModel.getColNumber(i18n.V3_PASSWORD));
                                    }

                                }
                            } );
                        }
                        return gccSnmpProtocol;
                    }
                } );

        // Name cells get the name grammar tooltip, a per-keystroke character filter,
        // scroll-into-view on focus and group validation on focus loss.
        rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.NAME),
                new EditorFactory() {
                    @Override
                    public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber,
                            int rowNumber, @Nullable ZootStyle zootStyle) {
                        final GridCellText gctName = new GridCellText(property,
                                LocalUsersController.this.colModel.getColNumber(i18n.NAME),
                                null);

                        gctName.setToolTipText(new Message(i18n.USER_NAME_GRAMMAR_HINT).getLoggableString());
                        // Overwrites the shared toolTipAction with this cell's postTip action, so
                        // UserNameVerifier fires the action of the most recently built cell.
                        LocalUsersController.this.toolTipAction = gctName.getActionMap().get(LocalUsersController.this.postTip);

                        gctName.addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyTyped(KeyEvent e) {
                                char c = e.getKeyChar();
                                StringBuffer value = new StringBuffer().append(c);

                                // The pattern matches any single character other than a digit, an
                                // ASCII letter, space, hyphen or underscore. Typing '@' gives a
                                // match and the event is consumed, while 'k' reaches the field.
                                // Backspace and delete characters are consumed as well.
                                Matcher m = Pattern.compile("[^0-9a-zA-Z \\- _]").matcher(value.toString());
                                // check to see if the key is allowed.
                                if (m.find() || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE))
                                {
                                    e.consume(); // discard illegal keys
                                }

                            }
                        } );

                        // Gaining focus scrolls the cell into view inside its parent. Losing focus
                        // runs validateFocusLost, which skips temporary losses.
                        gctName.addFocusListener(new FocusListener() {
                            @Override
                            public void focusGained(FocusEvent e) {
                                ((JComponent) gctName.getParent()).scrollRectToVisible(gctName.getBounds());
                            }

                            @Override
                            public void focusLost(FocusEvent e) {
                                validateFocusLost(e);
                            }

                        } );

                        return gctName;
                    }
                } );

        // Password cells are built like name cells but use a masked field, the password grammar
        // tooltip and a read-only start unless the row's protocol is v3.
        rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.PASSWORD),

                new EditorFactory() {

                    @Override
                    public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber,
                            int rowNumber, @Nullable ZootStyle zootStyle) {

                        final GridCellPassword gctPwd = new GridCellPassword(property,
                                LocalUsersController.this.colModel.getColNumber(i18n.PASSWORD), null);

                        gctPwd.setToolTipText(new Message(i18n.PWD_GRAMMAR_HINT).getLoggableString());
                        LocalUsersController.this.toolTipAction = gctPwd.getActionMap().get(LocalUsersController.this.postTip);

                        // Reads the SNMP protocol cell of the same row. If that cell exists and
                        // holds anything other than the v3 engine value, the password cell starts
                        // read-only; when no protocol cell is found, the edit mode is left as
                        // constructed.
                        GridCell editor = LocalUsersController.this.pgp.getRowModel()
                                .get(gctPwd.getRowNumber(), LocalUsersController.this.colModel.getColNumber(i18n.SNMPPROTOCOL));

                        if ((editor != null)
                                && (!(editor.getCellContents().equals(SnmpVersion.v3.getEngineValue())))) {
                            gctPwd.setEditMode(EditMode.off);
                        }

                        gctPwd.addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyTyped(KeyEvent e) {
                                char c = e.getKeyChar();
                                StringBuffer value = new StringBuffer().append(c);

                                // The doubled brackets form a Java character-class union with one
                                // member. This pattern therefore rejects the same characters as
                                // the name filter: anything but letters, digits, space, hyphen and
                                // underscore.
                                Matcher m = Pattern.compile("[[^0-9a-zA-Z \\- _]]").matcher(value.toString());
                                // check to see if the key is allowed.
                                if (m.find() || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE))
                                {
                                    e.consume(); // discard illegal keys
                                }

                            }
                        } );

                        gctPwd.addFocusListener(new FocusListener() {
                            @Override
                            public void focusGained(FocusEvent e) {
                                ((JComponent) gctPwd.getParent()).scrollRectToVisible(gctPwd.getBounds());
                            }

                            @Override
                            public void focusLost(FocusEvent e) {
                                validateFocusLost(e);
                            }

                        } );

                        return gctPwd;
                    }
                } );

        // The v3 password cell filters keys like the other text cells. It also turns TAB into a
        // jump that opens the IP address popout of the next column.
        rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.V3_PASSWORD),
                new EditorFactory() {
                    @Override
                    public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber,
                            int rowNumber, @Nullable ZootStyle zootStyle) {
                        final GridCellPassword gcp = new GridCellPassword(property,
                                LocalUsersController.this.colModel.getColNumber(i18n.V3_PASSWORD), null);

                        gcp.setToolTipText(new Message(i18n.PASSWORD_HINT).getLoggableString());

                        // TAB is removed from the forward traversal keys, so it arrives as a typed
                        // character and reaches the key listener below instead of moving focus.
                        gcp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET); // don't allow TAB key to do category-to-category

                        gcp.addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyTyped(KeyEvent e) {
                                char c = e.getKeyChar();
                                StringBuffer value = new StringBuffer().append(c);

                                Matcher m = Pattern.compile("[[^0-9a-zA-Z \\- _]]").matcher(value.toString());
                                // check to see if the key is allowed.
                                if (m.find() || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE))
                                {
                                    e.consume(); // discard illegal keys
                                }

                                // on TAB, open the IP address popout in the next column
                                if (c == KeyEvent.VK_TAB) {
                                    // Looks up the cell in the column right after this one, in the
                                    // same row. Validation runs first with a null event, which
                                    // validateFocusLost treats as a permanent focus loss, and then
                                    // the popout opens.
                                    GridCell editor = LocalUsersController.this.pgp.getRowModel()
                                            .get(gcp.getRowNumber(), gcp.getColNumber() + 1);

                                    if (editor instanceof IpAddressPopout) {
                                        LocalUsersController.this.validateFocusLost(null);
                                        ((IpAddressPopout) editor).showPopupFromMouse();
                                    }
                                }

                            }
                        } );

                        gcp.addFocusListener(new FocusListener() {
                            @Override
                            public void focusGained(FocusEvent e) {
                                ((JComponent) gcp.getParent()).scrollRectToVisible(gcp.getBounds());
                            }

                            @Override
                            public void focusLost(FocusEvent e) {
                                validateFocusLost(e);
                            }

                        } );

                        return gcp;
                    }
                } );
        // Facilities and realms use editor factories built by their popout classes; only the
        // facilities one receives the feedback object.
        rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.FACILITIES),
                FacilitiesEditorPopout.getFacilityEditorFactory( feedback ));
        rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.REALMS),
                RealmsEditorPopout.getRealmsEditorFactory());
        // Registers the query only after all editor factories are installed. Its constructor reads
        // pgp and localUsersTable, and its callback reads colModel.
        addQuery(new LocalUsersQuery(), pgp);

        // The minus button starts enabled; each later cell selection recomputes it in
        // handleGridCellSelectionEvent.
        this.rowModel.addGridCellSelectListener(this);
        getPropertySheet().setButtonEnabled(i18n.MINUSSIGN, true);
    }

    /**
     * Accepts a text field whose text is empty or 8 to 32 characters long. For example, "operator"
     * (8) passes, turns the text black and shows OK. "admin" (5) or a 33-character name instead
     * fires toolTipAction if present, turns the text red, shows the name grammar hint and returns
     * false.
     */
    class UserNameVerifier extends InputVerifier {
        @Override
        public boolean verify(JComponent input) {
            final JTextField tf = (JTextField) input;
            if (((tf.getText().length() > 7) && (tf.getText().length() < 33))
                    || (tf.getText().length() == 0)) {
                input.setForeground(Color.BLACK);
                LocalUsersController.this.getFeedback().showFeedback(i18n.OK);
                return true;
            }

            if (LocalUsersController.this.toolTipAction != null) {
                final ActionEvent postTip = new ActionEvent(input, ActionEvent.ACTION_PERFORMED, "");
                LocalUsersController.this.toolTipAction.actionPerformed(postTip);
            }

            input.setForeground(Color.RED);
            LocalUsersController.this.getFeedback().showFeedback(new Message(i18n.USER_NAME_GRAMMAR_HINT));
            return false;
        }
    }

    /**
     * remove selected rows <br/>
     * <br/>
     * ("...but truly, I'm just setting the cleared_flag")
     *
     * @param panel
     *        which panel we're operating on
     * @return empty set
     */
    @Override
    protected Set<Integer> tentativelyRemoveSelectedRows(PropertyGridPanel panel) {

        // Only the first row yielded by the selected-row set is handled; which one that is depends
        // on the set's iteration order. That user is flagged through clearUser, and minus is
        // disabled until a new selection re-enables it.
        final Set<Integer> rowNumbers = panel.getRowModel().getSelectedRows();
        if (!rowNumbers.isEmpty()) {
            final int rowNumber = rowNumbers.iterator().next();
            final LocalUserProperty lup = (LocalUserProperty) this.propertyGroup.getByRowNumber(rowNumber);
            lup.clearUser();

            getPropertySheet().setButtonEnabled(i18n.MINUSSIGN, false);
        }

        // A fresh empty set is returned instead of the selected row numbers, so no row numbers are
        // reported back as removed.
        return GenericTypeFactory.newHS(0);
    }

    /**
     * A null event counts as a permanent focus loss; the v3 password TAB handler relies on this
     * when it passes null.
     */
    private void validateFocusLost(FocusEvent e) {
        // a temporary focus loss doesn't trigger validation
        if (e != null && e.isTemporary()) {
            return;
        }

        // A group error is shown without moving focus. Otherwise the feedback line is reset to OK.
        GroupValidationError error = null;
        error = validateChanges();
        if (error != null) {

            showErrorNoFocus(error);
        } else {
            getFeedback().showFeedback(i18n.OK);
        }
    }

    /**
     * run thru table and look for invalid data
     *
     * @return null for ok
     */
    @Override
    protected GroupValidationError validateChanges() {
        // Rows are checked in list order, and one shared set is handed to every shouldAbortSave
        // call, so each call sees whatever earlier calls put in it. The first error stops the loop
        // and reports the list index as the grid row. For example, with three users where the
        // second fails, the error names row 1 and the third user is never checked.
        final List<Property> properties = this.propertyGroup.getProperties();

        final Set<String> unique = GenericTypeFactory.newHS(properties.size());

        log.error(null, "Validating %d users", properties.size());
        for (int rowNumber = 0; rowNumber < properties.size(); rowNumber++) {
            final LocalUserProperty lup = (LocalUserProperty) properties.get(rowNumber);

            final PropertyValidationError pve = lup.shouldAbortSave(unique);
            if (pve != null) {
                return new GroupValidationError(pve, this.rowModel, rowNumber);
            }
        }

        // The superclass validation runs only when every row has passed.
        return super.validateChanges();

    }

    @Override
    public void handleGridCellSelectionEvent(GridCellSelectionEvent event) {
        // Minus is enabled only for a row that has a property, is not already cleared and is not
        // an admin. Clicking a cleared row, an admin row or a row with no property disables it.
        final int rowNumber = event.getClickedCell().getRowNumber();
        final LocalUserProperty lup = (LocalUserProperty) this.propertyGroup.getByRowNumber(rowNumber);

        boolean enabled = false;

        if (lup != null) {
            enabled = !lup.isClearedUser() && !lup.isAdmin();
        }

        getPropertySheet().setButtonEnabled(i18n.MINUSSIGN, enabled);
    }

    private void initFeedback(Feedback feedback) {

        // Registers a hint for every defined column. The keys must match those added in
        // LocalUsersColDefs for the hints to line up with real columns.
        feedback.registerColumn(this.rowModel, i18n.STATUS, i18n.USER_STATUS_HINT);
        feedback.registerColumn(this.rowModel, i18n.SNMPPROTOCOL, i18n.SNMP_PROTOCOL_HINT);
        feedback.registerColumn(this.rowModel, i18n.NAME, i18n.USER_NAME_HINT);
        feedback.registerColumn(this.rowModel, i18n.PASSWORD, i18n.PASSWORD_HINT);

        feedback.registerColumn(this.rowModel, i18n.V3_PASSWORD, i18n.V3_PASSWORD_HINT);
        feedback.registerColumn(this.rowModel, i18n.IPADDRESS, i18n.IP_ADDRESS_MASK_HINT);
        feedback.registerColumn(this.rowModel, i18n.IPMASK, i18n.IP_ADDRESS_MASK_HINT);
        feedback.registerColumn(this.rowModel, i18n.FACILITIES, i18n.FACILITIES_HINT);

        feedback.registerColumn(this.rowModel, i18n.REALMS, i18n.REALMS_HINT);
        feedback.registerColumn(this.rowModel, i18n.EXPIRATION, i18n.EXPIRATION_HINT);
        feedback.registerColumn(this.rowModel, i18n.IDLETIMEOUT, i18n.IDLE_TIMEOUT_HINT);

    }

    /*======================================================================*/ // private static members

    private static class LocalUsersColDefs extends GridColumnDefinitions {
        /** Create column definitions for users pane. */
        LocalUsersColDefs() {

            // The TAB handling in the v3 password editor takes the column after V3_PASSWORD, which
            // in this listing is IPADDRESS, so reordering these calls changes what it finds. NAME
            // and both password columns are the only ones given 1.0 as the last argument.
            addColumn(i18n.STATUS, 1, 0.0);
            addColumn(i18n.SNMPPROTOCOL, 1, 0.0);
            addColumn(i18n.NAME, 1, 1.0);
            addColumn(i18n.PASSWORD, 1, 1.0);
            addColumn(i18n.V3_PASSWORD, 1, 1.0);
            addColumn(i18n.IPADDRESS, 1, 0.0);
            addColumn(i18n.IPMASK, 1, 0.0);
            addColumn(i18n.FACILITIES, 1, 0.0);

            addColumn(i18n.REALMS, 1, 0.0);
            addColumn(i18n.EXPIRATION, 1, 0.0);
            addColumn(i18n.IDLETIMEOUT, 1, 0.0);

        }
    }

    /**
     * Supplies the rows for the grid. Its callback is also the only place propertyGroup is
     * assigned.
     */
    private class LocalUsersQuery extends PropertiesQuery<LocalUsersTable.Col, LocalUsersTable> {

        LocalUsersQuery() {
            super(LocalUsersController.this.pgp, LocalUsersController.this.localUsersTable, LocalUsersController.this);
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<LocalUsersTable.Col, LocalUsersTable> group, int... sortedRowIds) {
            // Stores the group before any property is built, so the controller's row lookups work
            // from this point on.
            LocalUsersController.this.propertyGroup = group;

            for (final int rowID : sortedRowIds) {

                // Each row id gets its own property, added to the group under that id. Fields are
                // then attached in the column model's name order, so a property's fields follow
                // the grid's columns.
                final LocalUserProperty property = new LocalUserProperty(group, rowID, getFeedback());
                group.addProperty(property, rowID);

                // finish adding properties, set edit mode
                for (final InternationalMessage key : LocalUsersController.this.colModel.getColNames()) {
                    switch (key.i18nKey()) {
                        case STATUS:
                            final UserStatusFilter filter =
                                    new UserStatusFilter(this.group.getTable(), rowID);
                            property.addUserStatusCol(LocalUsersTable.Col.rowstatus, filter);
                            break;

                        case SNMPPROTOCOL:
                            property.addField(LocalUsersTable.Col.snmpprotocol, CellDataType.enumStringType);
                            break;
                        case NAME:
                            property.addField(LocalUsersTable.Col.name);
                            break;

                        case PASSWORD:
                            property.addField(LocalUsersTable.Col.password);
                            // The password stays editable only when the stored protocol value is
                            // "3" or "0"; any other value locks it. The v3 password below is
                            // editable only for "3".
                            if (!(property.getCurrentValue(LocalUsersTable.Col.snmpprotocol).equals("3")) && !(property.getCurrentValue(LocalUsersTable.Col.snmpprotocol).equals("0"))) {
                                property.forceUnEditable(LocalUsersController.this.colModel.getColNumber(i18n.PASSWORD));
                            }
                            break;
                        case V3_PASSWORD:
                            property.addField(LocalUsersTable.Col.v3authpassword);
                            if (!(property.getCurrentValue(LocalUsersTable.Col.snmpprotocol).equals("3"))) {
                                property.forceUnEditable(LocalUsersController.this.colModel.getColNumber(i18n.V3_PASSWORD));
                            }
                            break;
                        case IPADDRESS:
                            property.addField(LocalUsersTable.Col.ipaddress);
                            break;
                        case IPMASK:
                            property.addField(LocalUsersTable.Col.ipmask);
                            break;
                        case FACILITIES:
                            property.addField(LocalUsersTable.Col.facilities);
                            // Facilities is forced editable on every row, whatever protocol or row
                            // id the property has.
                            property.forceEditable(LocalUsersController.this.colModel.getColNumber(i18n.FACILITIES));
                            break;
                        case REALMS:
                            property.addField(LocalUsersTable.Col.realms);
                            break;
                        case EXPIRATION:
                            property.addField(LocalUsersTable.Col.expiration);
                            break;
                        case IDLETIMEOUT:
                            property.addField(LocalUsersTable.Col.idletimeout);
                            break;
                        default:
                            // A column name with no matching case gets no field for that row; the
                            // name is only logged.
                            log.warn(null, "Unsupported users column: %s", key);
                    }
                    // only first Property
                    if (rowID == 1) {
                        // For the property with row id 1, the status and protocol columns are
                        // locked. The check sits inside the column loop, so it repeats once per
                        // column with the same effect.
                        property.forceUnEditable(LocalUsersController.this.colModel.getColNumber(i18n.STATUS)); // status
                        property.forceUnEditable(LocalUsersController.this.colModel.getColNumber(i18n.SNMPPROTOCOL)); // snmp
                    }

                }
            }

            // After all rows are built, the feedback line shows the local user instructions,
            // filled with the active and inactive status names and the save and cancel labels.
            LocalUsersController.this.getFeedback().showFeedback(new Message(i18n.LOCAL_USER_INSTRUCTIONS, UserStatus.active.i18n(),
                    UserStatus.inactive.i18n(), i18n.SAVE, i18n.CANCEL));
        }
    }

    /**
     * Backs the status column for one row. The current value is read straight from the table, and
     * outgoing values pass through unchanged.
     */
    private static class UserStatusFilter extends Filter<LocalUsersTable.Col, LocalUsersTable> {
        private final LocalUsersTable localUsersTable;
        private final int             rowID;

        UserStatusFilter(LocalUsersTable localUsersTable, Integer rowID) {
            this.localUsersTable = localUsersTable;
            this.rowID = rowID;
        }

        @NotNull
        @Override
        public String getCurrentEngineValue() {
            final String cell = this.localUsersTable.getCell(this.rowID, LocalUsersTable.Col.rowstatus);

            // Parsing the raw cell and re-emitting it returns the status's own engine string
            // rather than the cell text. What happens to an unrecognised cell is decided by
            // UserStatus.FACTORY.
            final UserStatus status = UserStatus.FACTORY.fromEngineString(cell);

            return status.getEngineValue();
        }

        @NotNull
        @Override
        public String getOutgoingEngineValue(String rawValue) {
            return rawValue;
        }

        @Override
        public boolean writeEngineValues(String outgoingEngineValue) {
            // Writes nothing to the table and always reports false.
            return false;
        }
    }

}

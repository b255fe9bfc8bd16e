/*
 * Drives the loads grid for the selected device. It builds columns from the device's ramp and shed
 * methods and its current and power support, fills one row per load through a query, and keeps the
 * total current and power labels live through variables-table subscriptions. configureImpl does
 * nothing until the variables table has delivered data and the buttons and three labels have been
 * injected; each injecting setter retries firing queries. Ramp and shed cells share maps keyed by
 * load number, which the filters fill on read and use again on write. A sync monitor toggles
 * syncInProgress, which locks editing and hides result counts.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.Facility;
import com.renvirel.paconsole2.model.constants.RampAction;
import com.renvirel.paconsole2.model.constants.RampShedMethod;
import com.renvirel.paconsole2.model.constants.ShedAction;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DeviceLoadTable;
import com.renvirel.paconsole2.model.core.EngineFacilities;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.LoadGroupsTable;
import com.renvirel.paconsole2.model.edt.LoadsTable;
import com.renvirel.paconsole2.model.edt.MainLoadsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.IntegerComparator;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertiesQueryController;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs as the property-sheet controller for the loads panel. Its inner query, filters and
 * listeners all reach back into this instance's tables, flags and caches, so one controller serves
 * one grid at a time.
 */
public class LoadsController extends PropertySheetController
{
    /**
     * Shared monitor obtained from RampShedSyncMonitor.get(). cfgSyncMonitor adds a listener to it
     * once, on the first complete configure pass.
     */
    protected final RampShedSyncMonitor syncMonitor;

    private static final FormattingLogger log = Debug.getLog(LoadsController.class);

    /**
     * Two-argument label format, "label : method". It is used when ramp and shed use the same
     * method.
     */
    private final static String RAMP_EQ_SHED_FMT = "%s : %s";

    /**
     * Concatenation gives "%s : %s, %s : %s", so callers must pass four arguments: ramp label,
     * ramp method, shed label, shed method.
     */
    private final static String RAMP_NE_SHED_FMT
        = RAMP_EQ_SHED_FMT + ", " + RAMP_EQ_SHED_FMT;

    /**
     * Ramp edit values keyed by load number. An entry is written each time RampFilter reads engine
     * values and is read back by writeEngineValues and getEditValue, so an entry exists only for
     * loads whose ramp cell has been rendered.
     */
    private final Map<Integer, RampEditValue> rampValuesByLoadNumber
        = GenericTypeFactory.newHM(8);

    /**
     * Shed counterpart of the ramp map, filled by ShedFilter on read and consumed on write and by
     * getEditValue.
     */
    private final Map<Integer, ShedEditValue> shedValuesByLoadNumber
        = GenericTypeFactory.newHM(8);

    /**
     * Engine tables fetched once from the application model in the constructor and reused for
     * every device selection.
     */
    final MainLoadsTable mainLoadsTable;
    final LoadGroupsTable loadGroupsTable;
    final VariablesTable variablesTable;
    final DevicesTable devicesTable;
    final LoadsTable loadsTable;
    /**
     * The grid panel is taken once, on the first complete configure pass, and the row model comes
     * from its row header at the same point.
     */
    PropertyGridPanel pgp;
    /**
     * Replaced every time createQuery redefines the columns. Column-number lookups elsewhere are
     * only valid against the latest definition.
     */
    ColModel colModel;
    RowModel rowModel;
    /**
     * Mirrors the sync monitor. While it is true, every cell is read-only and the result count is
     * not shown.
     */
    boolean syncInProgress;
    private LoadButtons<MainLoadsTable.Col, MainLoadsTable> mainLoadButtons;
    private PropertyGroup<LoadsTable.Col, LoadsTable> propertyGroup;
    private StylableLabel rampShedTypeField;
    /**
     * The query currently attached to the grid. It is dropped on device change and rebuilt on the
     * next configure pass.
     */
    private AbstractLoadsQuery<?, ?> query;
    private StylableLabel loadAmpsField;
    private StylableLabel loadPowerField;
    /**
     * Per-device methods refreshed on each configure pass. A value of none removes the popout
     * editor for that column and affects editability.
     */
    private RampShedMethod rampMethod;
    private RampShedMethod shedMethod;

    /**
     * Capability flags read from the devices table for the selected device on every configure
     * pass, before createQuery uses them to pick columns.
     */
    private boolean deviceSupportsLoadCurrent;
    private boolean deviceSupportsLoadPower;
    private boolean loadGroupsSupport;

    /**
     * Becomes true only when the one-shot variables subscription fires. configureImpl will not
     * proceed before that.
     */
    private boolean variablesTableChecked;
    /**
     * Variable IDs for total current and power, sorted by short label. They stay null when the
     * device lacks the capability, and updateLoadAmps and updateLoadPower treat null as "clear the
     * label".
     */
    private int[] totalCurrentVariableIDs;
    private int[] totalPowerVariableIDs;

    private EngineFacilities engineFacilities;

    public LoadsController ()
    {
        super(true);
        // All tables and engine facilities come from the shared application model, so they are
        // ready before any query is built.
        AppDataModel model = appController.getModel();

        engineFacilities = appController.getModel().getSessionInfo()
                                        .getEngineFacilities();
        loadsTable = (LoadsTable)model.get(TableName.loads);
        mainLoadsTable = (MainLoadsTable)model.get(TableName.mainloads);
        loadGroupsTable = (LoadGroupsTable)model.get(TableName.loadgroups);
        variablesTable = (VariablesTable)model.get(TableName.variables);
        devicesTable = (DevicesTable)model.get(TableName.devices);
        syncMonitor = RampShedSyncMonitor.get();

        // Variable IDs are looked up in createQuery and createAndAddProperties, so setup waits for
        // the first variables data. The callback marks the table as checked and retries firing
        // queries.
        model.subscribeOnce(TableName.variables, new VariablesTable.Subscriber()
        {
            @Override
            public void acceptNewTableData ()
            {
                LoadsController.this.variablesTableChecked = true;
                tryToFireQueries(false,"LoadsController.variablesTableReady");
            }
        });
    }

    /**
     * A device with no loads sends the user to the events menu. The old query is removed and
     * cleared before delegating, and configureImpl later builds a fresh one for the new device.
     */
    @Override
    protected PropertiesQueryController.DeviceSelectStrategy handleNodeSelectChange (int selectedDeviceID)
    {
        if (!loadsTable.deviceHasLoads(selectedDeviceID))
            appController.jumpToMenuSelection(i18n.MI_EVENTS, false);

        if (query != null)
        {
            removeQuery(query);
            query = null;
        }

        return super.handleNodeSelectChange(selectedDeviceID);
    }

    @Override
    protected final void configureImpl (@NotNull AbstractPropertySheet propertySheet,
                                        @NotNull Feedback feedback)
    {
        // Proceeds only when the variables data has arrived, the four injected widgets are set and
        // the variables subscription is still valid. Until then each setter and the variables
        // callback call back in through tryToFireQueries.
        if (   variablesTableChecked
            && this.loadAmpsField != null
            && this.loadPowerField != null
            && this.mainLoadButtons != null
            && this.rampShedTypeField != null
            && this.variablesTable.isSubscriptionValid())
        {
            // Runs only once. cfgSyncMonitor adds a new listener every time it is called, so
            // repeating it here would stack duplicate sync listeners and feedback registrations.
            if (this.pgp == null)
            {
                this.pgp = propertySheet.getPGP(0);

                this.rowModel = pgp.getRowHeader().getModel();

                cfgFeedback(feedback);
                cfgSyncMonitor(feedback);
            }

            // Capabilities and methods are re-read on each pass because the selected device may
            // have changed since the last one.
            int deviceID = getSelectedDeviceID();

            this.deviceSupportsLoadCurrent
                = this.devicesTable.getBoolCell(deviceID, DevicesTable.Col.loadcurrentsupported);

            this.deviceSupportsLoadPower
                = this.devicesTable.getBoolCell(deviceID, DevicesTable.Col.loadpowersupported);

            this.loadGroupsSupport
                 = this.devicesTable.getBoolCell(deviceID, DevicesTable.Col.loadgroupsupported);

            this.rampMethod = this.devicesTable.getRampMethod(getSelectedDeviceID());
            this.shedMethod = this.devicesTable.getShedMethod(getSelectedDeviceID());
            // Must run before the description editor below: createQuery replaces colModel and
            // clears all custom editor factories, so an editor registered earlier would be wiped
            // or keyed to a stale column number.
            this.query = createQuery();

            RowCellFactory rowCellFactory = rowModel.getCellFactory();

            // Description cells get a custom text editor that caps the text at 48 characters, both
            // for typing and for any other change to the document.
            rowCellFactory.putCustomEditorFactory(colModel.getColNumber(i18n.DESCRIPTION), new EditorFactory()
            {
                @Override
                public GridCell<?> createRawCell (@NotNull Property property,
                                                  int fieldNumber,
                                                  int rowNumber,
                                                  @Nullable ZootStyle zootStyle)
                {
                    // The column number comes from the current column model rather than from the
                    // fieldNumber argument.
                    final GridCellText gctLocation = new GridCellText(property, LoadsController.this.colModel.getColNumber(i18n.DESCRIPTION),null);

                    // Consumes keystrokes only once the contents are over 48 characters. At
                    // exactly 48 one more character still goes through, giving 49, and the
                    // document listener then trims it back.
                    gctLocation.addKeyListener(new KeyAdapter()
                    {
                        @Override
                        public void keyTyped (KeyEvent e)
                        {
                            //stop accepting typed characters once the text is longer than 48 characters
                            if(gctLocation.getCellContents().length() > 48)
                                e.consume();
                        }
                    });

                    // Catches changes that do not come from keystrokes, such as pastes or
                    // programmatic sets, which the key listener cannot see.
                    gctLocation.getDocument().addDocumentListener(new DocumentListener()
                    {
                        @Override
                        public void insertUpdate (DocumentEvent e)
                        {
                            validate();
                        }

                        @Override
                        public void removeUpdate (DocumentEvent e)
                        {
                            validate();
                        }

                        @Override
                        public void changedUpdate (DocumentEvent e)
                        {
                            validate();
                        }

                        // Shared check for all three document events. It only schedules a trim,
                        // and only when the length is over 48.
                        public void validate()
                        {
                            //assure that the cellcontents will never exceed 48 characters
                            if(gctLocation.getCellContents().length() > 48)
                            {
                                // Swing does not allow a document to be modified from inside its
                                // own listener notification, so the trim is deferred to a later
                                // event-queue turn.
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    @Override
                                    public void run ()
                                    {
                                        // Keeps the first 48 characters. Setting the text fires
                                        // the listener again, but the length is then 48, so
                                        // nothing more is scheduled.
                                        String newText = gctLocation.getCellContents().substring(0,48);
                                        gctLocation.setCellContents(newText);
                                    }
                                });
                            }
                        }
                    });

                    return gctLocation;
                }
            });

            // Attaching the query to the grid is the last step, after the columns and every custom
            // editor are in place.
            addQuery(this.query, this.pgp);
        }
    }

    /**
     * Base query for device-scoped load tables. The constructor passes the controller's pgp to
     * super, so it may only be built after configureImpl has set pgp. It also adds the load-group,
     * variables and devices tables next to the main table.
     */
    protected abstract class AbstractLoadsQuery<C extends Enum<C>, T extends DeviceLoadTable<C, T>>
        extends PropertiesQuery<C, T>
    {
        final T theTable;

        AbstractLoadsQuery (LoadsController controller, T theTable)
        {
            super(LoadsController.this.pgp, theTable, controller);

            this.theTable = theTable;

            addTable(loadGroupsTable);
            addTable(variablesTable);
            addTable(devicesTable);
        }

        @Override
        @NotNull
        protected SqlStatement<C, T> createRowIdSqlStatement ()
        {
            // Narrows the base row-ID statement to rows whose device-ID column equals the device
            // selected when the statement is built.
            return super.createRowIdSqlStatement()
                        .where(this.theTable.getDeviceIdCol())
                        .isEqualTo(getSelectedDeviceID());
        }
    }

    /**
     * Rebuilds the columns and custom editors for the selected device and returns a new
     * LoadsQuery. It depends on pgp, rowModel and the capability flags having been set by
     * configureImpl.
     */
    protected AbstractLoadsQuery<?, ?> createQuery ()
    {
        AbstractLoadsQuery<?, ?> retVal;

        // Label visibility is changed only when it differs from the device's capability.
        if (this.deviceSupportsLoadCurrent != this.loadAmpsField.isVisible())
            this.loadAmpsField.setVisible(this.deviceSupportsLoadCurrent);

            if (this.deviceSupportsLoadPower != this.loadPowerField.isVisible())
                this.loadPowerField.setVisible(this.deviceSupportsLoadPower);

        // The phase count is the number of displayed output-current variables for the device. For
        // example, a device exposing output_current_1, _2 and _3 gives 3.
        int numberOfPhases
            = queryForOutputCurrents().length;

        // The column layout depends on both methods, the phase count and the three capability
        // flags. The result replaces colModel, so later column lookups must follow this call.
        this.colModel = this.pgp.defineColumns(new LoadsGridColDefs(this.rampMethod,
                                                                    this.shedMethod,
                                                                    numberOfPhases,
                                                                    this.deviceSupportsLoadCurrent,
                                                                    this.deviceSupportsLoadPower,
                                                                    this.loadGroupsSupport));

        RowCellFactory rowCellFactory = this.rowModel.getCellFactory();
        EditorFactory factory = RampShedEditorPopout.getEditorFactory(this);

        // Removes editors registered for the previous device, including the description editor,
        // which configureImpl adds again after this method returns.
        rowCellFactory.clearCustomEditorFactories();

        // The ramp and shed popout editor is used only for a method other than none. Otherwise the
        // column keeps the default cell editor.
        if (this.rampMethod != RampShedMethod.none)
        {
            rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.RAMP),
                                                  factory);
        }

        if (this.shedMethod != RampShedMethod.none)
        {
            rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.SHED),
                                                  factory);
        }

        // State cells become status lamps. The row ID is resolved from propertyGroup when the cell
        // is created, so this relies on createAndAddProperties having already stored the group.
        rowCellFactory.putCustomEditorFactory(this.colModel.getColNumber(i18n.STATE), new EditorFactory()
        {
            @Override
            public GridCell<?> createRawCell (@NotNull Property property,
                                              int fieldNumber,
                                              int rowNumber,
                                              @Nullable ZootStyle zootStyle)
            {
                return new PopoutLoadStatusLamp<LoadsTable.Col, LoadsTable>(getFeedback(),
                                                                            pgp,
                                                                            LoadsController.this.loadsTable,
                                                                            LoadsController.this.propertyGroup.getRowID(rowNumber),
                                                                            zootStyle);
            }
        });

        retVal = new LoadsQuery(this, this.loadsTable);

        return retVal;
    }

    /**
     * Besides storing the buttons, this binds them to the main-loads table and retries query
     * setup, since configureImpl waits for this field.
     */
    void setMainLoadButtons (LoadButtons<MainLoadsTable.Col, MainLoadsTable> mainLoadButtons)
    {
        this.mainLoadButtons = mainLoadButtons;
        this.mainLoadButtons.setTable(this.mainLoadsTable);

        tryToFireQueries(false, "LoadsController.setMainLoadButtons");

        // The off button walks every row and removes the popup listener from lamps in column index
        // 2, so clicking a lamp no longer opens its popup.
        mainLoadButtons.getOffButton().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed (ActionEvent e)
            {
                int rows = rowModel.getSize();
                for (int i = 0; i<rows; i++)
                {
                    Object gc = rowModel.get(i, 2);
                    if (gc instanceof PopoutLoadStatusLamp)
                    {
                        PopoutLoadStatusLamp plsl = (PopoutLoadStatusLamp)gc;
                        plsl.removeMouseListener(plsl.getPopupShower());
                    }
                }
            }
        });
        // The on button does the reverse: it adds each lamp's popup listener back, again looking
        // only at column index 2.
        mainLoadButtons.getOnButton().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed (ActionEvent e)
            {
                int rows = rowModel.getSize();
                for (int i = 0; i<rows; i++)
                {
                    Object gc = rowModel.get(i, 2);

                    if (gc instanceof PopoutLoadStatusLamp)
                    {
                        PopoutLoadStatusLamp plsl = (PopoutLoadStatusLamp) gc;
                        plsl.addMouseListener(plsl.getPopupShower());
                    }
                }
            }
        });
    }

    /**
     * Each label setter stores its widget and retries, because configureImpl will not run until
     * all of them are non-null.
     */
    void setLoadAmpsField (StylableLabel loadAmpsField)
    {
        this.loadAmpsField = loadAmpsField;
        tryToFireQueries(false, "LoadsController.setLoadAmpsField");
    }

    void setLoadPowerField (StylableLabel loadPowerField)
    {
        this.loadPowerField = loadPowerField;
        tryToFireQueries(false, "LoadsController.setLoadPowerField");
    }

    void setRampShedTypeField (StylableLabel rampShedTypeField)
    {
        this.rampShedTypeField = rampShedTypeField;
        tryToFireQueries(false, "LoadsController.setRampShedTypeField");
    }

    /**
     * Registers a hint for every possible column name. It is called again when a sync finishes,
     * because the start of a sync unregisters the columns.
     */
    protected void cfgFeedback (Feedback feedback)
    {
        feedback.registerColumn(this.rowModel, i18n.LOAD, i18n.LOAD_HINT);
        feedback.registerColumn(this.rowModel, i18n.CURRENT, i18n.CURRENT_HINT);
        feedback.registerColumn(this.rowModel, i18n.POWER, i18n.POWER_HINT);
        feedback.registerColumn(this.rowModel, i18n.STATE, i18n.STATE_LOAD_HINT);
        feedback.registerColumn(this.rowModel, i18n.GROUP, i18n.GROUP_HINT);
        feedback.registerColumn(this.rowModel, i18n.DESCRIPTION, i18n.LOAD_DESCRIPTION_HINT);
        feedback.registerColumn(this.rowModel, i18n.RAMP, i18n.RAMP_HINT);
        feedback.registerColumn(this.rowModel, i18n.SHED, i18n.SHED_HINT);
        feedback.registerColumn(this.rowModel, i18n.REALM, i18n.REALM_HINT);
    }

    /**
     * The listener always records the sync flag. When a message is present, the start of a sync
     * shows a warning and drops the column hints, and the end shows normal feedback and restores
     * them. Either way the queries are reloaded with the message text.
     */
    private void cfgSyncMonitor (final Feedback feedback)
    {
        this.syncMonitor.addSyncListener(new SyncListener()
        {
            @Override
            public void handleSyncEvent (boolean syncInProgress,
                                         @Nullable InternationalMessage msg)
            {
                LoadsController.this.syncInProgress = syncInProgress;

                if (msg != null)
                {
                    if (syncInProgress)
                    {
                        feedback.showWarning(msg);
                        feedback.unregisterColumns();
                    }
                    else
                    {
                        feedback.showFeedback(msg);
                        cfgFeedback(feedback);
                    }
                    reloadQueries(msg.getUserString());
                }
            }
        });
    }

    /**
     * Returns IDs of the selected device's variables that are marked for text display and whose
     * key is one of the four output-current keys. The same lookup gives the phase count in
     * createQuery and the total-current IDs in createAndAddProperties.
     */
    private int[] queryForOutputCurrents()
    {
        return this.variablesTable.sql()
                                  .select(VariablesTable.Col.id)
                                  .where(VariablesTable.Col.deviceid)
                                  .isEqualTo(getSelectedDeviceID())
                                  .and(VariablesTable.Col.displaytext)
                                  .isEqualTo(SqlTools.sqlTrue())
                                  .and(VariablesTable.Col.key)
                                  .isEqualToOneOf(DeviceVariableKey.output_current.getKey(),
                                                  DeviceVariableKey.output_current_1.getKey(),
                                                  DeviceVariableKey.output_current_2.getKey(),
                                                  DeviceVariableKey.output_current_3.getKey())
                                  .executeQuery()
                                  .getIntegerResults(false);
    }

    /**
     * Picks the ramp or shed map by comparing fieldNumber with the current RAMP and SHED column
     * numbers. It returns null for any other column, or for a load whose cell has not been read
     * yet.
     */
    public RampShedEditValue getEditValue (int fieldNumber,
                                           int loadNumber)
    {
        if (fieldNumber == this.colModel.getColNumber(i18n.RAMP))
        {
            return this.rampValuesByLoadNumber.get(loadNumber);
        }
        else if (fieldNumber == this.colModel.getColNumber(i18n.SHED))
        {
            return this.shedValuesByLoadNumber.get(loadNumber);
        }
        else
        {
            return null;
        }
    }

    /**
     * A null ID array, meaning the device lacks load-current support, clears the label. Three or
     * more IDs show the first three comma-separated values. One or two IDs show just the first.
     */
    void updateLoadAmps ()
    {
        // The label is cleared rather than hidden. Visibility is handled separately in
        // createQuery.
        if (this.totalCurrentVariableIDs == null)
        {
            this.loadAmpsField.setText("");
        }
        else if (this.totalCurrentVariableIDs.length > 2)
        {
            // Values are read from the variables table on every call, so the listeners only need
            // to call this again to refresh. For example, three IDs with values 1.2, 0.8 and 1.0
            // give "1.2, 0.8, 1.0" inside the LOAD_AMPS message.
            String load1 = this.variablesTable.getCell(this.totalCurrentVariableIDs[0], VariablesTable.Col.value);
            String load2 = this.variablesTable.getCell(this.totalCurrentVariableIDs[1], VariablesTable.Col.value);
            String load3 = this.variablesTable.getCell(this.totalCurrentVariableIDs[2], VariablesTable.Col.value);
            String threephase = String.format("%s, %s, %s",
                                              load1, load2, load3);
            this.loadAmpsField.setText(i18n.formatMsg(i18n.LOAD_AMPS, threephase).getUserString());
        }
        else
        {
            String load1 = this.variablesTable.getCell(this.totalCurrentVariableIDs[0], VariablesTable.Col.value);
            this.loadAmpsField.setText(i18n.formatMsg(i18n.LOAD_AMPS, load1).getUserString());
        }
    }

    /**
     * A null ID array clears the label. Three or more IDs show the first three values joined by
     * commas. Exactly two IDs, or a single ID, show only the first value.
     */
    void updateLoadPower ()
    {
        if (this.totalPowerVariableIDs == null)
        {
            this.loadPowerField.setText("");
        }
        else if (this.totalPowerVariableIDs.length > 1)
        {
            String load1 = this.variablesTable.getCell(this.totalPowerVariableIDs[0],VariablesTable.Col.value);
            String load2 = this.variablesTable.getCell(this.totalPowerVariableIDs[1],VariablesTable.Col.value);

            String load3 = "";
            if(this.totalPowerVariableIDs.length > 2)
            {
                load3 = this.variablesTable.getCell(this.totalPowerVariableIDs[2],VariablesTable.Col.value);
                String threephase = String.format("%s, %s, %s",load1 ,load2, load3);
                this.loadPowerField.setText(i18n.formatMsg(i18n.LOAD_POWER, threephase).getUserString());
            }
            else
            {
                String threephase = String.format("%s",load1);
                this.loadPowerField.setText(i18n.formatMsg(i18n.LOAD_POWER, threephase).getUserString());
            }

        }
        else
        {
            String load1 = this.variablesTable.getCell(this.totalPowerVariableIDs[0],VariablesTable.Col.value);
            this.loadPowerField.setText(i18n.formatMsg(i18n.LOAD_POWER,load1).getUserString());
        }
    }

    /**
     * Adds one subscriber per variable ID, and each one refreshes the whole label. addCells calls
     * this for every row, so 4 loads with 3 IDs add 12 subscriptions.
     */
    void listenToAmps (PropertyGridPanel pgp,
                       int[] variableIDs)
    {
        for (int variableID : variableIDs)
        {
            pgp.subscribe(TableName.variables, new LoadAmpsListener(variableID));
        }
    }

    /**
     * Power counterpart of listenToAmps. It subscribes once per ID per call.
     */
    void listenToPower (PropertyGridPanel pgp,
                        int[] variableIDs)
    {
        for (int variableID : variableIDs)
        {
            pgp.subscribe(TableName.variables, new LoadPowerListener(variableID));
        }
    }

    /**
     * Concrete query for the loads table. It looks up the total-variable IDs, then builds one
     * property per load row and fills its cells in column order.
     */
    protected class LoadsQuery extends AbstractLoadsQuery<LoadsTable.Col, LoadsTable>
    {
        LoadsQuery (LoadsController controller, LoadsTable theTable)
        {
            super(controller, theTable);
        }

        @Override
        @SuppressWarnings("TypeMayBeWeakened")
        protected void createAndAddProperties(PropertyGroup<LoadsTable.Col, LoadsTable> group,
                                              int... sortedRowIds)
        {
            // Stored so the state-lamp factory in createQuery can map a row number to its load ID.
            LoadsController.this.propertyGroup = group;

            /*
             * Total current/power variables are only looked up when the
             * device supports the attribute; otherwise they stay null.
             */

            LoadsController.this.totalCurrentVariableIDs = null;
            if (LoadsController.this.deviceSupportsLoadCurrent)
            {
                LoadsController.this.totalCurrentVariableIDs
                    = queryForOutputCurrents();

                // Sorting by short label fixes which variable is first, second and third. The
                // phase columns and the header labels rely on that order.
                Misc.integerArraySort(LoadsController.this.totalCurrentVariableIDs, new IntegerComparator()
                {
                    @Override
                    public int compare (int variableID1,
                                        int variableID2)
                    {
                        String l1 = LoadsController.this.variablesTable.getCell(variableID1, VariablesTable.Col.shortlabel);
                        String l2 = LoadsController.this.variablesTable.getCell(variableID2, VariablesTable.Col.shortlabel);

                        return l1.compareTo(l2);
                    }
                });
            }

            LoadsController.this.totalPowerVariableIDs = null;
            if (LoadsController.this.deviceSupportsLoadPower)
            {
                // Power lookup accepts five keys: total, plain and the three per-phase keys. It is
                // filtered by device and display flag like the current lookup.
                LoadsController.this.totalPowerVariableIDs
                    = LoadsController.this.variablesTable.sql()
                                     .select(VariablesTable.Col.id)
                                     .where(VariablesTable.Col.deviceid)
                                     .isEqualTo(getSelectedDeviceID())
                                     .and(VariablesTable.Col.displaytext)
                                     .isEqualTo(SqlTools.sqlTrue())
                                     .and(VariablesTable.Col.key)
                                     .isEqualToOneOf(DeviceVariableKey.output_power_total.getKey(),
                                                     DeviceVariableKey.output_power.getKey(),
                                                     DeviceVariableKey.output_power_1.getKey(),
                                                     DeviceVariableKey.output_power_2.getKey(),
                                                     DeviceVariableKey.output_power_3.getKey())
                                     .executeQuery()
                                     .getIntegerResults(false);

                Misc.integerArraySort(LoadsController.this.totalPowerVariableIDs, new IntegerComparator()
                {
                    @Override
                    public int compare (int variableID1,
                                        int variableID2)
                    {
                        String l1 = LoadsController.this.variablesTable.getCell(variableID1, VariablesTable.Col.shortlabel);
                        String l2 = LoadsController.this.variablesTable.getCell(variableID2, VariablesTable.Col.shortlabel);

                        return l1.compareTo(l2);
                    }
                });
            }

            // Rows are added in the order of sortedRowIds. The load number shown in each row is
            // converted from the load ID by the loads table.
            for (int loadID : sortedRowIds)
            {
                LoadsProperty property = new LoadsProperty(loadID);

                group.addProperty(property, loadID);

                addCells(property,
                         LoadsController.this.loadsTable.convertLoadIdToLoadNumber(loadID),
                         loadID,
                         LoadsController.this.totalCurrentVariableIDs,
                         LoadsController.this.totalPowerVariableIDs);
            }

            // The row count is not reported while a sync is running, which leaves the sync
            // listener's warning in place.
            if (! LoadsController.this.syncInProgress)
            {
                getFeedback().showResultCount(sortedRowIds.length);
            }
        }

        @Override
        protected void onGridPopulated()
        {
            /*
            * The ramp/shed type status line is hidden; its text is only set
            * while it is visible. (If shedMethod differs from rampMethod,
            * there are two indications; otherwise, one will do).
            */

            LoadsController.this.rampShedTypeField.setVisible(false);
            if (LoadsController.this.rampShedTypeField.isVisible())
            {
                // Equal methods give one "label : method" pair. Different methods give two pairs,
                // for example "ramp label : method A, shed label : method B".
                if (LoadsController.this.rampMethod == LoadsController.this.shedMethod)
                {
                    LoadsController.this.rampShedTypeField.setText(String.format(RAMP_EQ_SHED_FMT,
                                                                                 i18n.RAMPSHEDSUPPORT.getUserString(),
                                                                                 LoadsController.this.rampMethod.i18n()));
                }
                else
                {
                    LoadsController.this.rampShedTypeField.setText(String.format(RAMP_NE_SHED_FMT,
                                                                                 i18n.RAMPSUPPORT.getUserString(),
                                                                                 LoadsController.this.rampMethod.i18n(),
                                                                                 i18n.SHEDSUPPORT.getUserString(),
                                                                                 LoadsController.this.shedMethod.i18n()));
                }
            }
        }

        /**
         * Defines column contents for a row.
         *
         * @param property      the DD property representing the row
         * @param loadNumber    load number of the row
         * @param loadID        the ID of the row this is for
         * @param totalCurrentVariableIDs
         *                      an array of variableIDs to be used to query
         *                      the VariablesTable for the output current values
         * @param totalPowerVariableIDs
         *                      a similar array for the output power values
         */
        @SuppressWarnings("SpellCheckingInspection")
        private void addCells (LoadsProperty property,
                               int loadNumber,
                               int loadID,
                               @Nullable int[] totalCurrentVariableIDs,
                               @Nullable int[] totalPowerVariableIDs)
        {
            // Subscriptions are made per row, so each row adds its own set of label listeners.
            if (totalCurrentVariableIDs != null)
            {
                listenToAmps(pgp, totalCurrentVariableIDs);
            }

            if (totalPowerVariableIDs != null)
            {
                listenToPower(pgp, totalPowerVariableIDs);
            }

            // One field is added per column name, in column-model order, so a field's position
            // matches its column number.
            for (InternationalMessage name : colModel.getColNames())
            {
                i18n key = name.i18nKey();

                switch (key)
                {
                    case LOAD:
                        // The load number is shown as a plain integer field, not bound to a table
                        // column.
                        property.addSimpleField(String.valueOf(loadNumber), CellDataType.integerType);
                        break;

                    case STATE:
                        property.addField(LoadsTable.Col.state);
                        break;

                    case GROUP:
                        // The group column stores a group ID. GroupNameFilter shows the matching
                        // name from the load-groups table instead.
                        property.addField(LoadsTable.Col.groupid, new GroupNameFilter(loadID));
                        break;

                    case CURRENT:
                        // A live value is shown only if both the device and this load support
                        // current and power readings. Otherwise the cell shows the not-applicable
                        // text.
                        if (LoadsController.this.deviceSupportsLoadCurrent &&
                                LoadsController.this.loadsTable.getBoolCell(loadID, LoadsTable.Col.curpwrsupported))
                        {
                            // Current is shown with exactly two decimals and an "A" suffix.
                            property.addField(LoadsTable.Col.current, new CurrentOrPowerFilter(loadID,
                                                                                               LoadsTable.Col.current, "A", 2));
                        }
                        else
                        {
                            property.addSimpleField(i18n.NOT_APPLICABLE.getUserString());
                        }
                        break;

                    case POWER:
                        if (LoadsController.this.deviceSupportsLoadPower &&
                                LoadsController.this.loadsTable.getBoolCell(loadID, LoadsTable.Col.curpwrsupported))
                        {
                            // Power is shown with no decimals and a "W" suffix.
                            property.addField(LoadsTable.Col.power, new CurrentOrPowerFilter(loadID,
                                                                                             LoadsTable.Col.power, "W", 0));
                        }
                        else
                        {
                            property.addSimpleField(i18n.NOT_APPLICABLE.getUserString());
                        }
                        break;

                    case DESCRIPTION:
                        property.addField(LoadsTable.Col.description);
                        break;

                    case RAMP:
                        // The rampdata column is watched for the rampaction field, because
                        // RampFilter's displayed text combines the action with the delay stored in
                        // rampdata.
                        property.addField(LoadsTable.Col.rampaction,
                                          new RampFilter(loadNumber, loadID));
                        property.watchColumn(LoadsTable.Col.rampdata,
                                             LoadsTable.Col.rampaction);
                        break;

                    case SHED:
                        // Same pairing for shed: the shed action field also reflects changes to
                        // sheddata.
                        property.addField(LoadsTable.Col.shedaction,
                                          new ShedFilter(loadNumber, loadID));
                        property.watchColumn(LoadsTable.Col.sheddata,
                                             LoadsTable.Col.shedaction);
                        break;

                    case LOAD_AMPS1:
                        // The numbered phase columns each bind to the value cell of one sorted
                        // current variable: first, second or third in short-label order.
                        if (totalCurrentVariableIDs.length > 0)
                        {
                            property.addVariablesTableField(variablesTable,
                                                            totalCurrentVariableIDs[0],
                                                            VariablesTable.Col.value);
                        }
                        break;

                    case LOAD_AMPS2:
                        if (totalCurrentVariableIDs.length > 0)
                        {
                            property.addVariablesTableField(variablesTable,
                                                            totalCurrentVariableIDs[1],
                                                            VariablesTable.Col.value);
                        }
                        break;

                    case LOAD_AMPS3:
                        if (totalCurrentVariableIDs.length > 0)
                        {
                            property.addVariablesTableField(variablesTable,
                                                            totalCurrentVariableIDs[2],
                                                            VariablesTable.Col.value);
                        }
                        break;

                    case LOAD_POWER1:
                        // The power phase columns bind the same way, to the first, second or third
                        // sorted power variable.
                        property.addVariablesTableField(variablesTable,
                                                        totalPowerVariableIDs[0],
                                                        VariablesTable.Col.value);
                        break;

                    case LOAD_POWER2:
                        property.addVariablesTableField(variablesTable,
                                                        totalPowerVariableIDs[1],
                                                        VariablesTable.Col.value);
                        break;

                    case LOAD_POWER3:
                        property.addVariablesTableField(variablesTable,
                                                        totalPowerVariableIDs[2],
                                                        VariablesTable.Col.value);
                        break;

                    case REALM:
                        property.addField(LoadsTable.Col.realm);
                        break;

                    default:
                        // Unknown column keys are logged and get no field.
                        log.warn(null, "Unsupported loads column (%s)", key);
                }
            }
        }

        /**
         * Row property for one load. Its editability depends on the column, the load's
         * controllable flag, the device methods and the user's access map.
         */
        private class LoadsProperty extends DDProperty<LoadsTable.Col, LoadsTable>
        {
            private final int loadID;

            LoadsProperty (int loadID)
            {
                super(LoadsQuery.this.group, loadID);
                this.loadID = loadID;
            }

            @Override
            protected boolean isUserEditableEx (int fieldNumber)
            {
                // Editing is blocked in every column while a ramp or shed sync is in progress.
                if (syncInProgress)
                {
                    return false;
                }
                else
                {
                    switch(colModel.getColName(fieldNumber))
                    {
                        case STATE:
                            // The state column can be edited only for loads marked controllable.
                            return LoadsController.this.loadsTable.getBoolCell(this.loadID,
                                                                               LoadsTable.Col.controllable);

                        case SHED:
                        case RAMP:
                            // Ramp and shed columns need a controllable load and at least one of
                            // the two methods to be other than none. The method checked is not
                            // necessarily the one for this column.
                            return LoadsController.this.loadsTable.getBoolCell(this.loadID,
                                                                               LoadsTable.Col.controllable) &&
                                    (LoadsController.this.rampMethod != RampShedMethod.none ||
                                            LoadsController.this.shedMethod != RampShedMethod.none);
                        case REALM:

                            // Realm editing follows the user's access map. No security, default or
                            // deviceloads entry gives false. Security rw with deviceloads rw gives
                            // true. Security ro with deviceloads absent or ro gives false. Default
                            // rw with security absent or none and no deviceloads entry gives true.
                            // Anything else, such as security rw with deviceloads absent, falls
                            // through to false.
                            if(engineFacilities.getUserAccess().get(Facility.security) == null &&
                               engineFacilities.getUserAccess().get(Facility._default) == null &&
                               engineFacilities.getUserAccess().get(Facility.deviceloads) == null)
                            {
                                return false;
                            }
                            else if(engineFacilities.getUserAccess().get(Facility.security) != null &&
                                    engineFacilities.getUserAccess().get(Facility.security).equals(Access.rw) &&
                                            Access.rw.equals(engineFacilities.getUserAccess().get(Facility.deviceloads)))
                            {
                                return true;
                            }
                            else if(engineFacilities.getUserAccess().get(Facility.security) != null &&
                                    engineFacilities.getUserAccess().get(Facility.security).equals(Access.ro) &&
                                            (engineFacilities.getUserAccess().get(Facility.deviceloads) == null ||
                                                    engineFacilities.getUserAccess().get(Facility.deviceloads).equals(Access.ro)))
                            {
                                return false;
                            }
                            else if(engineFacilities.getUserAccess().get(Facility._default) != null &&
                                    (engineFacilities.getUserAccess().get(Facility._default).equals(Access.rw)) &&
                                     (engineFacilities.getUserAccess().get(Facility.security) == null || engineFacilities.getUserAccess().get(Facility.security)
                                                                                                                       .equals(Access.none)) &&
                                     engineFacilities.getUserAccess().get(Facility.deviceloads) == null)
                            {
                                return true;
                            }

                            return false;

                        default:
                            // Any other column, such as description, is editable once the sync
                            // check passes.
                            return true;
                    }
                }
            }
        }
    }

    /**
     * Shows and writes a load's ramp setting. Each read builds an edit value from the action and
     * delay and caches it by load number. The write step takes its action and delay from that
     * cached value, not from the string passed in.
     */
    private class RampFilter extends Filter<LoadsTable.Col, LoadsTable>
    {
        final int loadNumber;
        final int loadID;

        RampFilter (int loadNumber,
                    int loadID)
        {
            this.loadNumber = loadNumber;
            this.loadID = loadID;
        }

        @Override
        @NotNull
        public String getCurrentEngineValue ()
        {
            RampAction action
                = LoadsController.this.loadsTable.getRampAction(this.loadID);
            int delay
                = LoadsController.this.loadsTable.getIntCell(this.loadID, LoadsTable.Col.rampdata);
            RampEditValue editValue = new RampEditValue(action, this.loadNumber, delay);

            // The cache is overwritten on every read, so getEditValue always hands out the latest
            // engine state for this load.
            LoadsController.this.rampValuesByLoadNumber.put(this.loadNumber, editValue);

            // The editability rule matches the ramp case in isUserEditableEx, but only for this
            // filter's own method. Loads that fail it show the not-controllable text instead of
            // their setting.
            boolean isUserEditable
                = LoadsController.this.loadsTable.getBoolCell(this.loadID, LoadsTable.Col.controllable) &&
                    LoadsController.this.rampMethod != RampShedMethod.none;

            if (isUserEditable)
                return editValue.getUserString();

            return i18n.NOT_CONTROLLABLE.getUserString();
        }

        @Override
        @NotNull
        public String getOutgoingEngineValue (String rawValue)
        {
            // The local engine value is a String, which doesn't need to change
            return rawValue;
        }

        @Override
        public boolean writeEngineValues (String outgoingEngineValue)
        {
            // The action's engine value and the delay are written to two columns. When nothing has
            // been cached for this load number, nothing is written, but the method still returns
            // true.
            RampEditValue editValue = LoadsController.this.rampValuesByLoadNumber.get(this.loadNumber);

            if (editValue != null)
            {
                LoadsController.this.loadsTable.setCell(this.loadID,
                                                       LoadsTable.Col.rampaction,
                                                       editValue.getAction().getEngineValue());

                LoadsController.this.loadsTable.setCell(this.loadID,
                                                       LoadsTable.Col.rampdata,
                                                       editValue.getDelay());
            }

            return true;
        }
    }

    /**
     * Reuses RampFilter's fields and its outgoing-value pass-through. It overrides only reading
     * and writing, to use the shed columns, the shed map and the shed method.
     */
    private class ShedFilter extends RampFilter
    {
        ShedFilter(int loadNumber, int loadID)
        {
            super(loadNumber, loadID);
        }

        @Override
        @NotNull
        public String getCurrentEngineValue ()
        {
            ShedAction action
                = LoadsController.this.loadsTable.getShedAction(this.loadID);
            // sheddata is parsed from the cell's string with Integer.valueOf. A non-numeric cell
            // throws NumberFormatException.
            int delay
                = Integer.valueOf(LoadsController.this.loadsTable.getCell(this.loadID, LoadsTable.Col.sheddata));

            ShedEditValue editValue = new ShedEditValue(action, this.loadNumber, delay);
            LoadsController.this.shedValuesByLoadNumber.put(this.loadNumber, editValue);

            boolean isUserEditable
                = LoadsController.this.loadsTable.getBoolCell(this.loadID, LoadsTable.Col.controllable) &&
                        LoadsController.this.shedMethod != RampShedMethod.none;

            if (isUserEditable)
                return editValue.getUserString();

            return i18n.NOT_CONTROLLABLE.getUserString();
        }

        @Override
        public boolean writeEngineValues (String outgoingEngineValue)
        {
            ShedEditValue editValue = LoadsController.this.shedValuesByLoadNumber.get(this.loadNumber);

            if (editValue != null)
            {
                LoadsController.this.loadsTable.setCell(this.loadID,
                                                       LoadsTable.Col.shedaction,
                                                       editValue.getAction().getEngineValue());

                LoadsController.this.loadsTable.setCell(this.loadID,
                                                       LoadsTable.Col.sheddata,
                                                       editValue.getDelay());
            }

            return true;
        }
    }

    /**
     * Read-only filter that turns a load's group ID into the group's name. writeEngineValues
     * always returns false, so group changes are never written back through it.
     */
    private class GroupNameFilter extends Filter<LoadsTable.Col, LoadsTable>
    {
        private final int loadID;

        GroupNameFilter (int loadID)
        {
            this.loadID = loadID;
        }

        @Override
        @NotNull
        public String getCurrentEngineValue ()
        {
            // Looks up the load-groups row whose ID equals this load's groupid cell, and returns
            // its name.
            return LoadsController.this.loadGroupsTable.sql()
                    .select(LoadGroupsTable.Col.name)
                    .where(LoadGroupsTable.Col.id)
                    .isEqualTo(LoadsController.this.loadsTable.getCell(this.loadID,
                                                                       LoadsTable.Col.groupid))
                    .executeQuery()
                    .getStringResult();
        }

        @Override
        @NotNull
        public String getOutgoingEngineValue (String rawValue)
        {
            return rawValue;
        }

        @Override
        public boolean writeEngineValues (String outgoingEngineValue)
        {
            return false;
        }
    }

    /**
     * Separate subclasses give the ramp and shed maps distinct value types. getEditValue returns
     * both as the shared base type.
     */
    private static class RampEditValue extends RampShedEditValue
    {

        RampEditValue (RampAction action, int loadNumber, int delay)
        {
            super(action, loadNumber, delay);
        }
    }

    private static class ShedEditValue extends RampShedEditValue
    {
        ShedEditValue (ShedAction action,
                       int loadNumber,
                       int delay)
        {
            super(action, loadNumber, delay);
        }
    }

    /**
     * Refreshes the total-current label. Despite its name, the field holds a variable ID, because
     * listenToAmps passes variable IDs.
     */
    private class LoadAmpsListener extends VariablesTable.Subscriber
    {
        private final int loadID;

        LoadAmpsListener (int loadID)
        {
            this.loadID = loadID;
        }

        @Override
        public void acceptNewTableData ()
        {
            updateLoadAmps();
        }

        @Override
        public void acceptRowUpdate (Set<VariablesTable.Col> colNames,
                                     int rowID)
        {
            // Row updates refresh the label only when the value column of this listener's own
            // variable row changed.
            if (   colNames.contains(VariablesTable.Col.value)
                && (rowID == this.loadID))
            {
                updateLoadAmps();
            }
        }
    }

    /**
     * Power counterpart of LoadAmpsListener. Its field likewise holds a variable ID.
     */
    private class LoadPowerListener extends VariablesTable.Subscriber
    {
        private final int loadID;

        LoadPowerListener (int loadID)
        {
            this.loadID = loadID;
        }

        @Override
        public void acceptNewTableData ()
        {
            updateLoadPower();
        }

        @Override
        public void acceptRowUpdate (Set<VariablesTable.Col> colNames,
                                     int rowID)
        {
            if (   colNames.contains(VariablesTable.Col.value)
                && (rowID == this.loadID))
            {
                updateLoadPower();
            }
        }
    }

    /**
     * Formats a load's current or power cell as a number plus a unit suffix, using the
     * default-locale number format. Values are display-only: writeEngineValues always returns
     * false.
     */
    private class CurrentOrPowerFilter extends Filter <LoadsTable.Col, LoadsTable>
    {
        private final NumberFormat nf = NumberFormat.getNumberInstance();

        private final int loadID;

        private final LoadsTable.Col colName;

        private final String suffix;

        CurrentOrPowerFilter (int loadID,
                              LoadsTable.Col colName,
                              @NonNls    String suffix, // A power or current suffix e.g. "W" or "A"
                              int maxFractionDigits)
        {
            this.loadID = loadID;
            this.colName = colName;
            this.suffix = suffix;

            // At least one integer digit means a value below one keeps its leading zero. With two
            // fraction digits, 0.5 becomes "0.50".
            this.nf.setMinimumIntegerDigits(1);

            // A minimum fraction count is set only when it is above zero. Current therefore always
            // shows two decimals, for example 3.5 becomes "3.50 A". Power with zero rounds to
            // whole numbers, for example 1234.6 becomes "1,235 W" in an English locale.
            if (maxFractionDigits > 0)
                this.nf.setMinimumFractionDigits(maxFractionDigits);

            this.nf.setMaximumFractionDigits(maxFractionDigits);
        }

        @Override
        @NotNull
        public String getCurrentEngineValue ()
        {
            // The cell string is parsed as a Float. A non-numeric cell throws
            // NumberFormatException.
            Float current = Float.valueOf(LoadsController.this.loadsTable.getCell(this.loadID, this.colName));

            return String.format("%s %s", this.nf.format(current), this.suffix);
        }

        @Override
        @NotNull
        public String getOutgoingEngineValue (String rawValue)
        {
            // The local engine value is a String, which doesn't need to change
            return rawValue;
        }


        @Override
        public boolean writeEngineValues (String outgoingEngineValue)
        {
            // No write-back for these filters
            return false;
        }
    }
}

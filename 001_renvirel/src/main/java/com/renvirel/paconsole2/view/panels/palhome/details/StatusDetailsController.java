/*
 * Drives a details grid that shows either a summary of one device or that device's variables for a
 * single purpose, depending on the entry picked in a selection list. A selection change either
 * re-fires the current query or, when switching to or from the device entry, hides the grid and
 * reloads so that configureImpl redefines the columns and builds a new query. Each query builds a
 * row-id SQL statement, then creates properties for the returned rows and attaches one field per
 * column name in the column model. For variables, the value-column properties of nine known short
 * labels are kept in fields, so the hidden min/max filters can push fresh bounds onto them using
 * the shared value column number. A response-status handler shows OK feedback for successful
 * responses.
 */
package com.renvirel.paconsole2.view.panels.palhome.details;

import com.renvirel.paconsole2.controller.sql.ResponseStatusEvent;
import com.renvirel.paconsole2.controller.sql.ResponseStatusEventHandler;
import com.renvirel.paconsole2.model.constants.VariablePurpose;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.TableRowProperty;
import com.renvirel.paconsole2.model.property.VariablesTableProperty;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.IntegerComparator;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListener;
import com.renvirel.paconsole2.view.panels.palhome.devices.DeviceStateIcon;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Dimension;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Controller for the Status --> Details panel.
 */
public class StatusDetailsController extends PropertySheetController implements SelectionListener {

    /**
     * Used to warn about unsupported column names and to report a device row count other than one.
     */
    private static final FormattingLogger log = Debug.getLog(StatusDetailsController.class);

    /**
     * Locale-sensitive comparison of purpose labels and labels when ordering variable rows; it
     * uses the default locale at construction.
     */
    private final Collator collator = Collator.getInstance();

    /**
     * Filled by an instance initializer, which runs after the PropertySheetController constructor
     * returns, so appController must already be usable at that point.
     */
    private final VariablesTable variablesTable;
	{
        // The cast from the model lookup is unchecked; putting the suppression on a local lets the
        // final field be assigned without widening the annotation.
        @SuppressWarnings("unchecked")
        VariablesTable table = (VariablesTable) appController.getModel().get(TableName.variables);
        variablesTable = table;
    }

    /**
     * Fetched the same way and at the same time as variablesTable.
     */
    private final DevicesTable devicesTable;
    {
        @SuppressWarnings("unchecked")
        DevicesTable table = (DevicesTable)appController.getModel().get(TableName.devices);
        devicesTable = table;
    }

    /**
     * Set through setSelectionList, which also subscribes this controller to its changes.
     */
    private StatusDetailsSelectionList selectionList;
    /**
     * Taken from the property sheet's first grid in configureImpl and null until then; both query
     * classes read it when they are constructed.
     */
    private PropertyGridPanel pgp;
    /**
     * Returned by defineColumns; the addFields methods walk its column names, so its content
     * decides which fields every property receives and in what order.
     */
    private ColModel colModel;

    /**
     * Current selection, null until the first selection event; that null is how the first event is
     * told apart. It is compared by reference with i18n.DEVICE.
     */
    private InternationalMessage selection;

	/**
	 * Short-label values matched in addFields and in the min/max filters to decide which stored
	 * value property a row's bounds belong to.
	 */
	private static final String SETPOINT="set_point";
    private static final String HSUPPLYTEMP="h_supply_temp";
    private static final String HRETURNTEMP="h_return_temp";
    private static final String SUPPLYTEMP="supply_temp";
    private static final String RETURNTEMP="return_temp";
    private static final String CDOUTTEMP="cd_out_temp";
    private static final String CDINTEMP="cd_in_temp";
    private static final String SCTEMP="sc_temp";
    private static final String EVAPTEMP="evap_temp";
    // Keep references to the value properties so the filter classes can set their bounds
    private TableRowProperty<VariablesTable.Col, VariablesTable> setPointValueProperty;
	private TableRowProperty<VariablesTable.Col, VariablesTable> hSupplyTempValueProperty;
	private TableRowProperty<VariablesTable.Col, VariablesTable> hReturnTempValueProperty;
	private TableRowProperty<VariablesTable.Col,VariablesTable> supplyTempValueProperty;
	private TableRowProperty<VariablesTable.Col, VariablesTable> returnTempValueProperty;
	private TableRowProperty<VariablesTable.Col,VariablesTable> cdOutTempValueProperty;
	private TableRowProperty<VariablesTable.Col,VariablesTable> cdInTempValueProperty;
	private TableRowProperty<VariablesTable.Col,VariablesTable> scTempValueProperty;
	private TableRowProperty<VariablesTable.Col,VariablesTable> evapTempValueProperty;

    /**
     * Number of the VALUE column, written in addFields for every row; it is the same for all rows
     * of one column model and is read by the min/max filters.
     */
    private int valueColNumber;

    /**
     * Initialised from appController alongside the other instance fields, so it has the same
     * timing requirement as the table fields.
     */
    private EventBus eventBus = appController.getEventBus();

    // end of class fields

    public StatusDetailsController() {
        super(true);
    }

    public StatusDetailsSelectionList getSelectionList() {
        return selectionList;
    }

    /**
     * Registers the listener before firing, so any later selection change reaches
     * handleListSelectionChanged; the query attempt passes false plus a label naming the caller.
     */
    public void setSelectionList(@NotNull StatusDetailsSelectionList selectionList) {
        this.selectionList = selectionList;
        selectionList.addSelectionListener(this);
        tryToFireQueries(false, "setSelectionList");
    }

    // Implementation of SelectionListener

    @Override
    public void handleListSelectionChanged(@NotNull InternationalMessage selection, @NotNull SelectionList source) {
        // On the first event the selection is only recorded before firing, because no grid or
        // query exists yet to reuse.
        if (this.selection == null) {
            /* on the first selection event at app startup, the grid will not have been created yet
               so use the base class to fire and configure */
            this.selection = selection;
            tryToFireQueries(false, "first selection=" + selection);
        }
        /* check to see if we need to broadcast a new subscription for a different item */
        else if (this.selection == i18n.DEVICE || selection == i18n.DEVICE) {
            // we need a complete reload
            this.selection = selection;
	        // pgp is still null if configureImpl has not run yet; hiding it here is undone by
	        // onGridPopulated once the new rows arrive.
	        if (pgp != null) {
		        pgp.setVisible(false);
	        }

	        // Clears any earlier result count or status text before the reload.
	        getFeedback().showFeedback(i18n.EMPTY_STRING);

            reloadQueries("change selection type=" + selection);
        }
        else {
            // A move between two non-device entries keeps the existing DeviceVariablesQuery; its
            // createRowIdSqlStatement reads selection on every call, so the re-fire picks up the
            // new purpose.
            this.selection = selection;
            tryToFireQueries(true, "handleListSelectionChanged=" + selection);
        }
    }

    /* This is the opportunity to create the grid panel and its query */

    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull final Feedback feedback) {

        // With no selection yet, no grid is built, but the response handler below is still
        // registered.
        if (selection != null) {
            pgp = propertySheet.getPGP(0);

            final RowModel rowModel = pgp.getRowModel();

            if (selection == i18n.DEVICE) {
                // Clears the column-0 custom editor that the variables layout installs, so
                // device-list column 0 uses the default cells; this must run before defineColumns.
                rowModel.getCellFactory().putCustomEditorFactory(0, null);
                colModel = pgp.defineColumns(new DeviceListColDefs(pgp));
                reloadQuery(new DeviceListQuery(), pgp);   // create & broadcast
            }
            else {
                // define column 0 to be a device state icon
                rowModel.getCellFactory().putCustomEditorFactory(0, new EditorFactory() {
                    @Override
                    public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
                        return new DeviceStateIcon(property, fieldNumber, true, zootStyle);
                    }
                });
                colModel = pgp.defineColumns(new DeviceVariablesColDefs(pgp));
                // The query is built only after pgp and colModel are set, because its constructor
                // reads pgp and its addFields reads colModel.
                reloadQuery(new DeviceVariablesQuery(this), pgp);   // create & broadcast
            }
        }
        // Only RESPONSE_OK changes the feedback; every other status falls through to the default
        // case and leaves the feedback as it is.
        registerHandler(eventBus.addHandler(ResponseStatusEvent.TYPE, new ResponseStatusEventHandler() {
            @Override
            public void onResponseStatusEvent(ResponseStatusEvent event) {
                switch (event.responseStatus) {
                    case RESPONSE_OK:
                        feedback.showFeedback(i18n.OK);
                        break;

                    default:
                        break;
                }
            }
        }));
    }

    /** Creates the column definitions for the device variables side of the grid. */
    private static class DeviceVariablesColDefs extends GridColumnDefinitions {
        /**
         * The visible weights .15, .15, .15, .40 and .15 add up to 1.0. EMPTY_STRING must stay in
         * position 0 to line up with the state-icon editor installed for column 0.
         */
        DeviceVariablesColDefs(PropertyGridPanel pgp) {
            addColumn(i18n.EMPTY_STRING, 1, .15);
            addColumn(i18n.NAME,         1, .15);
            addColumn(i18n.GROUP,        1, .15);
            addColumn(i18n.VALUE,        1, .40);
            addColumn(i18n.UNITS,        1, .15);
			// The hidden min/max columns exist only to carry fields whose filters refresh the
			// value property's bounds.
			addInvisibleColumn(i18n.MINVALUE);
	        addInvisibleColumn(i18n.MAXVALUE);
	        // Sets only the preferred width and keeps the panel's current height;
	        // updatePreferredSize in onGridPopulated later recomputes the size.
	        pgp.setPreferredSize(new Dimension(600, pgp.getHeight()));
        }
    }

    /** Creates the column definitions for the device list side of the grid. */
    private static class DeviceListColDefs extends GridColumnDefinitions {
        DeviceListColDefs() {
            addColumn(i18n.PROPERTY, 1, 0.0);
            addColumn(i18n.VALUE,    1, 1.0);
        }
        /**
         * Same two columns as the no-argument constructor, plus a 300-pixel preferred width for
         * the narrower device summary.
         */
        DeviceListColDefs(PropertyGridPanel pgp) {
            addColumn(i18n.PROPERTY, 1, 0.0);
            addColumn(i18n.VALUE,    1, 1.0);
			pgp.setPreferredSize(new Dimension(300, pgp.getHeight()));
        }
    }

    /** Base class for device and device variables grid queries */
    private abstract class BaseQuery<C extends Enum<C>, T extends EngineDataTable<C, T>>
            extends PropertiesQuery<C, T> {
        /**
         * Common base for both queries; it supplies only the step that shows the grid again once
         * rows are in place.
         */
        protected BaseQuery(@NotNull PropertyGridPanel pgp, @NotNull T primaryTable, @NotNull PropertySheetController psc) {
            super(pgp, primaryTable, psc);
        }

        @Override
        protected void onGridPopulated() {
	        // Reverses the hiding done on a selection-type change; revalidate comes before repaint
	        // so Swing lays the panel out at its new preferred size before it is drawn.
	        StatusDetailsController.this.pgp.setVisible(true);
	        StatusDetailsController.this.pgp.updatePreferredSize();
	        StatusDetailsController.this.pgp.revalidate();
	        StatusDetailsController.this.pgp.repaint();
        }
    }

    /** Creates the device variables side of the grid. */
    private class DeviceVariablesQuery extends BaseQuery<VariablesTable.Col, VariablesTable> {

		DeviceVariablesQuery(PropertySheetController psc) {
            // Reads the outer pgp when constructed, so the query must be created after
            // configureImpl has assigned it.
            super(StatusDetailsController.this.pgp, StatusDetailsController.this.variablesTable, psc);
        }

        @Override
        @NotNull
        protected SqlStatement<VariablesTable.Col, VariablesTable> createRowIdSqlStatement() {
            // Expects selection to be an entry the purpose factory can map; the device entry never
            // reaches this class, because configureImpl uses DeviceListQuery for it.
            VariablePurpose purpose = VariablePurpose.FACTORY.fromI18nKey(selection.i18nKey());
            // Keeps rows of the selected device whose displaytext flag is true and whose purpose
            // matches the selected entry.
            return super.createRowIdSqlStatement()
                        .where(VariablesTable.Col.deviceid).isEqualTo(getSelectedDeviceID())
                        .and(VariablesTable.Col.displaytext).isEqualTo(SqlTools.sqlTrue())
                        .and(VariablesTable.Col.purposeid).isEqualTo(purpose.getEngineValue());
        }

        /**
         * The rows are reordered with the local sort before properties are created, so the grid
         * order follows that comparator and not the order the ids arrived in.
         */
        @Override
        protected void createAndAddProperties(PropertyGroup<VariablesTable.Col,
	                                              VariablesTable> group, int... sortedRowIds) {
            /* create a property for each rowid supplied and add fields to it */
            for (int rowID : sort(sortedRowIds)) {
                // One property per variable row, registered in the group under that row id.
                VariablesTableProperty property = new VariablesTableProperty(group, rowID, getSelectedDeviceID());
                group.addProperty(property, rowID);
                addFields(property, rowID);
            }

            // Reports the number of rows, not the number of fields.
            getFeedback().showResultCount(sortedRowIds.length);
        }

		/**
		 * Adds grid fields to the device variables property.
		 * @param property a {@link VariablesTableProperty} to add fields to
		 * @param rowID the row identifier in the {@link #variablesTable} that represents the property
		 */
        private void addFields(TableRowProperty<VariablesTable.Col, VariablesTable> property, Integer rowID) {
            // One field per column name, in column-model order, so the property's field order
            // matches the grid's column order.
            for (InternationalMessage key : colModel.getColNames()) {
                switch (key.i18nKey()) {
                    case EMPTY_STRING:  // unlabeled column with state prompt / state icon
                        property.addField(VariablesTable.Col.state);
                        break;
                    case NAME: // name
                        property.addField(VariablesTable.Col.label);
                        break;
                    case GROUP: // group
                        property.addField(VariablesTable.Col.grouplabel);
                        break;
                    case VALUE:  // value
                        // The editable value field; its bounds come from the row's own min and max
                        // cells. Example: minvalue "10" and maxvalue "30" give bounds 10.0 and
                        // 30.0 on the VALUE column.
                        property.addField(VariablesTable.Col.value, new ValueWriteFilter(rowID));

						int colNumber =  colModel.getColNumber(key.i18nKey());
	                    // Double.valueOf requires both cells to hold numeric text; other text
	                    // throws NumberFormatException and stops building this row.
	                    double max = Double.valueOf(variablesTable.getCell(rowID.intValue(), VariablesTable.Col.maxvalue));
	                    double min = Double.valueOf(variablesTable.getCell(rowID.intValue(), VariablesTable.Col.minvalue));

	                    property.setMaxValue(colNumber, max);
						property.setMinValue(colNumber, min);

						// If two rows share a short label, the later row in sort order replaces
						// the earlier one in the stored field.
						if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SETPOINT)) {
							setPointValueProperty = property;
	                    }
	                    else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(HSUPPLYTEMP)) {
		                    hSupplyTempValueProperty = property;
		                }
	                    else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(HRETURNTEMP)) {
		                    hReturnTempValueProperty = property;
		                }
		                else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SUPPLYTEMP)) {
		                    supplyTempValueProperty = property;
		                }
	                    else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(RETURNTEMP)) {
		                    returnTempValueProperty = property;
		                }
	                    else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(CDOUTTEMP)) {
		                    cdOutTempValueProperty = property;
		                }
		                else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(CDINTEMP)) {
		                    cdInTempValueProperty = property;
		                }
		                else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SCTEMP)) {
		                    scTempValueProperty = property;
	                    }
	                    else if (group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(EVAPTEMP)) {
		                    evapTempValueProperty = property;
		                }
	                    // Rewritten for every row with the same value, since all rows share one
	                    // column model.
	                    valueColNumber = colNumber;
	                    break;
                    case UNITS:  // units
                        property.addField(VariablesTable.Col.suffix);
                        break;
					case MINVALUE:  // minvalue
						// VALUE comes before MINVALUE and MAXVALUE in DeviceVariablesColDefs, so
						// the value property for a known short label is already stored when these
						// filters are attached.
						property.addField(VariablesTable.Col.minvalue, new MinValueFilter(rowID));
						break;
					case MAXVALUE:  // maxvalue
						property.addField(VariablesTable.Col.maxvalue, new MaxValueFilter(rowID));
						break;
                    default:
                        // A column name with no case here gets no field, so the property has fewer
                        // fields than the grid has columns.
                        log.warn(null, "Unsupported device variables colName: %s", key);
                        break;
                }
            }
        }

	    /**
	     * Sorts the device variable rows: writable first, then by purpose, then by label.
	     *
	     * @param results an array of variable rows
	     */
	    private int[] sort(int[] results) {
		    // Orders the row ids without modifying the table; the comparator breaks ties in three
		    // stages.
		    return Misc.integerArraySort(results, new IntegerComparator() {
			    @Override
			    public int compare(int row1, int row2) {
				    // primary sort: read/write
				    Boolean writable1 = variablesTable.isUserEditable(row1, VariablesTable.Col.value);
				    Boolean writable2 = variablesTable.isUserEditable(row2, VariablesTable.Col.value);
				    // The operands are swapped so writable rows sort first: for writable row1 and
				    // read-only row2, FALSE.compareTo(TRUE) is -1, which puts row1 ahead.
				    int result = writable2.compareTo(writable1);

				    if (result == 0) {
					    // secondary sort: purpose
					    result = collator.compare(variablesTable.getCell(row1, VariablesTable.Col.purposelabel),
							    variablesTable.getCell(row2, VariablesTable.Col.purposelabel));

					    if (result == 0) {
							    // final sort, by label
							    result = collator.compare(
									    variablesTable.getCell(row1, VariablesTable.Col.label),
									    variablesTable.getCell(row2, VariablesTable.Col.label));
					    }
				    }

				    return result;
			    }
		    });
	    }

	    /** Filter for the value column */
	    private class ValueWriteFilter extends Filter<VariablesTable.Col, VariablesTable> {

		    /**
		     * Row of the variables table this value cell reads and writes.
		     */
		    private final Integer rowID;

		    ValueWriteFilter(Integer rowID) {
			    this.rowID = rowID;
		    }

		    @Override
		    @NotNull
		    public String getCurrentEngineValue() {
			    // The displayed value is read directly from the group's table each time the grid
			    // asks for it.
			    return DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.value);
		    }

		    @Override
		    @NotNull
		    public String getOutgoingEngineValue(String rawValue) {
			    // No conversion is applied; the grid text is sent on unchanged.
			    return rawValue;
		    }

		    @Override
		    public boolean writeEngineValues(String outgoingEngineValue) {
			    // update from the UI prior to write command to engine via listener
			    variablesTable.setCell(rowID.intValue(), VariablesTable.Col.value, outgoingEngineValue);
			    // Always reports success once the cell is set, so no write is ever rejected here.
			    return true;
		    }
	    }

	    /** Filter to display text representation of an unknown value */
	    private class UnknownWriteFilter extends Filter<VariablesTable.Col, VariablesTable> {

		    private final Integer rowID;

		    public UnknownWriteFilter(Integer rowID) {
			    this.rowID = rowID;
		    }
		    @Override
		    @NotNull
		    public String getCurrentEngineValue() {
			    return "Unknown";
		    }

		    @Override
		    @NotNull
		    public String getOutgoingEngineValue(String rawValue) {
			    return rawValue;
		    }

		    @Override
		    public boolean writeEngineValues(String outgoingEngineValue) {
			    // update from the UI prior to write command to engine via listener
			    variablesTable.setCell(rowID.intValue(), VariablesTable.Col.value, outgoingEngineValue);
			    return true;
		    }
	    }

	    /** Filter used to update the minimum value of the matching value property. */
	    private class MinValueFilter extends Filter<VariablesTable.Col, VariablesTable> {

		    /**
		     * Row whose minvalue cell this hidden field shows.
		     */
		    private final Integer rowID;

		    MinValueFilter(Integer rowID) {
			    this.rowID = rowID;
		    }

		    @Override
		    @NotNull
		    public String getCurrentEngineValue() {
			    // Each time the hidden min field is read, the current minimum is parsed and pushed
			    // onto the stored value property of a known short label; the cell must hold
			    // numeric text.
			    double min = Double.valueOf(DeviceVariablesQuery.this.group.getTable().getCell(rowID.intValue(), VariablesTable.Col.minvalue));

			    if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SETPOINT)) {
				    setPointValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(HSUPPLYTEMP)) {
			        hSupplyTempValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(HRETURNTEMP)) {
			        hReturnTempValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SUPPLYTEMP)) {
			        supplyTempValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(RETURNTEMP)) {
			        returnTempValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(CDINTEMP)) {
			        cdInTempValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(CDOUTTEMP)) {
			        cdOutTempValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SCTEMP)) {
			        scTempValueProperty.setMinValue(valueColNumber, min);
			    }
			    else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(EVAPTEMP)) {
			        evapTempValueProperty.setMinValue(valueColNumber, min);
			    }

			    // The cell text is returned unchanged; the parsed number serves only to update the
			    // bound.
			    String curEngineVal = DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.minvalue);
			    return curEngineVal;
		    }

		    @Override
		    @NotNull
		    public String getOutgoingEngineValue(String rawValue) {
			    return rawValue;
		    }

		    /**
		     * Accepts any edit without writing anything, so the table's minvalue is left
		     * unchanged.
		     */
		    @Override
		    public boolean writeEngineValues(String outgoingEngineValue) {
			    return true;
		    }
	    }

		/** Filter used to update the maximum value of the matching value property. */
		private class MaxValueFilter extends Filter<VariablesTable.Col, VariablesTable> {

			private final Integer rowID;

			MaxValueFilter(Integer rowID) {
				this.rowID = rowID;
			}

			@Override
			@NotNull
			public String getCurrentEngineValue() {
				// Same pattern as MinValueFilter for the maximum: every read reparses the maxvalue
				// cell and pushes it onto the matching stored value property.
				double max = Double.valueOf(DeviceVariablesQuery.this.group.getTable().getCell(rowID.intValue(), VariablesTable.Col.maxvalue));

				if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SETPOINT)) {
					setPointValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(HSUPPLYTEMP)) {
				    hSupplyTempValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(HRETURNTEMP)) {
				    hReturnTempValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SUPPLYTEMP)) {
				    supplyTempValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(RETURNTEMP)) {
				    returnTempValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(CDINTEMP)) {
				    cdInTempValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(CDOUTTEMP)) {
				    cdOutTempValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(SCTEMP)) {
				    scTempValueProperty.setMaxValue(valueColNumber, max);
				}
				else if (DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.shortlabel).equals(EVAPTEMP)) {
				    evapTempValueProperty.setMaxValue(valueColNumber, max);
				}

				// The bound update happens before this read, so the displayed text and the value
				// property's limit come from the same cell.
				String curEngineVal = DeviceVariablesQuery.this.group.getTable().getCell(rowID, VariablesTable.Col.maxvalue);
				return curEngineVal;
			}

			@Override
			@NotNull
			public String getOutgoingEngineValue(String rawValue) {
				return rawValue;
			}

			@Override
			public boolean writeEngineValues(String outgoingEngineValue) {
				return true;
			}
		}
    }

    /** Creates the device summary property sheet. */
    private class DeviceListQuery extends BaseQuery<DevicesTable.Col, DevicesTable> {


        DeviceListQuery() {
            // The outer controller is passed as the sheet controller, whereas DeviceVariablesQuery
            // receives it as a constructor argument.
            super(StatusDetailsController.this.pgp, StatusDetailsController.this.devicesTable, StatusDetailsController.this);
        }

        @Override
        @NotNull
        protected SqlStatement<DevicesTable.Col, DevicesTable> createRowIdSqlStatement() {
            // Filtering on the device id is expected to match exactly one row, which
            // createAndAddProperties checks.
            return super.createRowIdSqlStatement()
                        .where(DevicesTable.Col.id).isEqualTo(getSelectedDeviceID());
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<DevicesTable.Col, DevicesTable> group, int... sortedRowIds) {
            // A count other than one is logged. With no rows nothing is added; otherwise
            // processing continues with the first row id.
            if (sortedRowIds.length != 1) {
                log.error(null, "Expected 1 rowID, got %d", sortedRowIds.length);
            }
            if (sortedRowIds.length == 0) {
                getFeedback().showResultCount(0);
                return;
            }

            // Every device column is a candidate row; sorting puts editable columns first, then
            // enum declaration order.
            List<DevicesTable.Col> sorted = GenericTypeFactory.newAL(DevicesTable.Col.values());
            sort(sorted);

            // count is passed through addProperty, which returns it incremented only when the
            // column has a label.
            int count = 0;
            int deviceID = sortedRowIds[0];
            for (DevicesTable.Col colName : sorted) {
                // All properties use the first row id, so extra rows in the result are ignored.
                count = addProperty(group, count, deviceID, colName);
            }

            getFeedback().showResultCount(count);
        }

        private int addProperty(PropertyGroup<DevicesTable.Col, DevicesTable> group, int count, int deviceID,
                                DevicesTable.Col colName){
            // Columns not listed leave key null and are not shown; for example, the id column used
            // in the WHERE clause has no case and is skipped.
            i18n key = null;

            switch(colName) {
                case dateinstalled:
                    key = i18n.DATE_INSTALLED;
                    break;
                case devicetype:
                    key = i18n.DEVICE_TYPE;
                    break;
                case familyid:
                    key = i18n.FAMILY_ID;
                    break;
                case groupid:
                    key = i18n.GROUP_ID;
                    break;
                case label:
                    key = i18n.DEVICE_NAME;
                    break;
                case location:
                    key = i18n.LOCATION;
                    break;
                case portname:
                    key = i18n.PORT;
                    break;
                case product:
                    key = i18n.PRODUCT;
                    break;
                case protocollabel:
                    key = i18n.PROTOCOL;
                    break;
                case region:
                    key = i18n.REGION;
                    break;
                case state:
                    key = i18n.STATE;
                    break;
                case vendor:
                    key = i18n.VENDOR;
                    break;
            }

            if (key != null) {
                addProperty(key, group, deviceID, colName);
                count++;
            }

            return count;
        }

        private void sort(List<DevicesTable.Col> results) {
            Collections.sort(results, new Comparator<DevicesTable.Col>() {
                @Override
                public int compare(DevicesTable.Col col1, DevicesTable.Col col2) {
                    // Editability is checked using the selected device id as the row argument of
                    // isUserEditable.
                    int deviceID = getSelectedDeviceID();
                    Boolean writable1 = devicesTable.isUserEditable(deviceID, col1);
                    Boolean writable2 = devicesTable.isUserEditable(deviceID, col2);
                    // Operands are swapped as in the variable sort, so editable columns come
                    // before read-only ones.
                    int result = writable2.compareTo(writable1);

                    if (result == 0) {
                        // final sort, by column definition order
                        result = col1.compareTo(col2);
                    }

                    return result;
                }
            });
        }

        private void addProperty(i18n key, PropertyGroup<DevicesTable.Col, DevicesTable> group, int deviceID,
                                    DevicesTable.Col colName){
            // Each displayed column becomes its own property, and all of them are added to the
            // group under the same row id.
            DeviceListProperty property = new DeviceListProperty(group, deviceID);
            group.addProperty(property, deviceID);

            addFields(key, colName, property);
        }

        private void addFields(i18n key, DevicesTable.Col colName,
                               TableRowProperty<DevicesTable.Col, DevicesTable> property) {
            // PROPERTY gets the fixed translated label and VALUE gets the live table column,
            // giving a two-column name/value row.
            for (InternationalMessage msg : colModel.getColNames()) {
                switch(msg.i18nKey()) {
                    case VALUE:
                        property.addField(colName);
                        break;

                    case PROPERTY:
                        property.addSimpleField(key.getUserString());
                        break;

                    default:
                        log.warn(null, "Unsupported device list colName: %s", msg);
                        break;
                }
            }
        }
    }

    /** Property for one entry of the device summary sheet. */
    private static class DeviceListProperty extends NDDProperty<DevicesTable.Col, DevicesTable> {

        /**
         * Adds no behaviour of its own; it only fixes the base class's type parameters to the
         * devices table.
         */
        protected DeviceListProperty(@NotNull PropertyGroup<DevicesTable.Col, DevicesTable> properties,
                                     int primaryRowID) {
            super(properties, primaryRowID);
        }
    }
}

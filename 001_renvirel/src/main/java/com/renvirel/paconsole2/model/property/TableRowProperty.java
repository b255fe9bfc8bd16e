package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.text.Collator;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains a collection of fields from one row of a {@link EngineDataTable}. This
 * class defines the commonality between {@code Property} classes that
 * manage a row from an {@code EngineDataTable}.
 * Table field data is added using the "addField" family of methods
 *
 *
 */
public class TableRowProperty<C extends Enum<C>, T extends EngineDataTable<C, T>>
extends Property {

    private static final FormattingLogger log = Debug.getLog(TableRowProperty.class);

    /** maps column names to field numbers */
    protected final Map<Enum<?>, Integer> fieldNumbersByColName = GenericTypeFactory.newHM(1);

    /** The primary engine data table */
    protected final T primaryTable;

    /** Engine data tables that contain values for this TableRowProperty */
    private final Map<Integer, EngineDataTable<?, ?>> tables = GenericTypeFactory.newHM(1);

    /** A mapping from external column names to column names from the primary engine data table.  */
    private final Map<Enum<?>, List<Enum<?>>> watchedCells = GenericTypeFactory.newHM(1);

    /** If any of the fields are specified by a Filter, they get stored here. */
    private final Map<Integer, Filter<?, ?>> filters = GenericTypeFactory.newHM(1);

    /** Stores whether each field in the property is initializable. */
    private final Map<Integer, Boolean> initializable = GenericTypeFactory.newHM(1);

    /**  Each field stores a rowID of the table storing its value; e.g A user
     *   field from the primary row might contain a rowID of 27. Each field
     *   in a dynamic property may contain a different rowID. */
    private final Map<Integer, Integer> rowIds = GenericTypeFactory.newHM(1);

    /** table column numbers by field number */
    private final Map<Integer, Integer> tableColNumbersByFieldNumber = GenericTypeFactory.newHM(1);

    /** maps field numbers to maxValues */
    private final Map<Integer, Double> maxValues = GenericTypeFactory.newHM(1);

    /** maps field numbers to minValues */
    private final Map<Integer, Double> minValues = GenericTypeFactory.newHM(1);

    /** The property group that contains the TableRowProperty */
    private final PropertyGroup<C, T> group;

    /**
     * Values are compared with the default locale's collation rules rather than String.equals, so
     * strings the collator treats as equivalent count as unchanged.
     */
    private final Collator collator = Collator.getInstance();

    /** Some properties are based on rows of engine tables that hold per-configured device data, and
     *  each of these tables is indexed by an integer ID that is used to retrieve some subset of
     *  the table data. */
    private final int primaryRowID;


    /**
     * Creates and returns a new TableRowProperty
     * @param group - The property group that contains this property.
     * @param primaryRowID - the ID of the database row that holds the data
     *                for the primary property.
     */
    protected TableRowProperty(@NotNull PropertyGroup<C, T> group,
                               int primaryRowID) {
        this.group = group;
        this.primaryRowID = primaryRowID;
        primaryTable = group.getTable();
    }

    /** Adds a local field that maps to the specified column in the table */
    public void addField(@NotNull C colName) {
        addField(primaryTable, primaryRowID, colName);
    }

    public void addField(@NotNull C colName, @NotNull Filter<C, T> filter) {
        addField(primaryTable, primaryRowID, colName, filter);
    }

    public void addField(@NotNull C colName, @NotNull CellDataType cellDataType) {
        // Only warns when the explicit type equals the engine's own type for the cell. The field
        // is added either way.
        checkDataType(primaryTable, primaryRowID, colName, cellDataType);
        addField(primaryTable, primaryRowID, colName, cellDataType);
    }

    public void addField(C colName, @NotNull String initialValue) {
        addField(primaryTable, primaryRowID, colName, initialValue);
    }

    /** @see CellDataType */
    public void addField(@NotNull C colName, @NotNull CellDataType cellDataType, @NotNull String initialValue) {
        checkDataType(primaryTable, primaryRowID, colName, cellDataType);
        addField(primaryTable, primaryRowID, colName, cellDataType, initialValue);
    }

    public <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void addField(@NotNull T table, int rowID, @NotNull C colName, @NotNull Filter<C,T> filter) {
        // addFilter keys the filter by getFieldCount(), which is the number the field added next
        // will receive. It must run before addField; in the other order the filter would attach to
        // the following field.
        if (!fieldNumbersByColName.containsKey(colName)) {
            addFilter(table, filter);
        }
        addField(table, rowID, colName);
    }

    public <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void addField(@NotNull T table, int rowID, @NotNull C colName) {
        addField(table, rowID, colName, table.getDataType(rowID, colName));
    }

    public <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void addField(@NotNull T table, int rowID, @NotNull C colName, @NotNull CellDataType cellDataType) {
        addField(table, rowID, colName, cellDataType, "");
    }

    public <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void addField(@NotNull T table, int rowID, @NotNull C colName, @NotNull CellDataType cellDataType, @NotNull Filter<C, T> filter) {
        // Same ordering as above: the filter must be registered before the field takes its number.
        if (!fieldNumbersByColName.containsKey(colName)) {
            addFilter(table, filter);
        }
        addField(table, rowID, colName, cellDataType, "");
    }

    public <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void addField(T table, int rowID, C colName, @NotNull String initialValue) {
        CellDataType cellDataType = table.getDataType(rowID, colName);
        addField(table, rowID, colName, cellDataType, initialValue);
    }

    /** Adds a field that maps to the specified column in the specified table
     * @param table An EngineDataTable with a subclass of Enum as the column IDs
     * @param rowID The rowID of the row that this field lies in
     * @param colName The column ID
     * @param cellDataType Used to determine how the value should be displayed to the user
     * @param initialValue The initial value for the field
     */
    public <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void addField(@NotNull T table,
            int rowID,
            @NotNull C colName,
            @NotNull CellDataType cellDataType,
            @NotNull String initialValue) {

        // A duplicate column is logged and skipped. No field number is consumed and the first
        // field's mappings stay in place.
        if (fieldNumbersByColName.containsKey(colName)) {
            log.error(new IllegalArgumentException(),
                    "I already have a field named %s",
                    colName
                    );
            return;
        }

        // Every per-field map is keyed by this number. isTentative below reads rowIds, so the
        // rowIds entry must be stored before that check.
        int fieldNumber = getFieldCount();
        initializable.put(fieldNumber, table.isInitializable(colName));
        tables.put(fieldNumber, table);

        int colNumber  = table.getColumnNumber(colName);

        tableColNumbersByFieldNumber.put(fieldNumber, colNumber);
        fieldNumbersByColName.put(colName, fieldNumber);
        rowIds.put(fieldNumber, rowID);

        // A negative rowID means the table holds no value for this cell yet.
        if (isTentative(fieldNumber)) {
            // The table does not contain a value for this cell, but this may be sufficient
            // to either initialize it, or supplant the absence of a value while we await
            // an edit from the user.

            addSimpleField("", cellDataType, table.isUserEditable(rowID, colName));
            // An empty initialValue means "none supplied". Otherwise setEditValue makes it the
            // field's current value, so it differs from the empty initial value.
            if (!initialValue.isEmpty()) {
                // We have an 'initial' value from the user
                setEditValue(initialValue, fieldNumber);

            }

        } else { // The initial value comes from the filter if there is one,
        	 // otherwise from the table cell.
            addSimpleField(findInitiaValue(table, rowID, colName, fieldNumber), cellDataType, table.isUserEditable(rowID, colName));
        }
    }



    /**
     * This field gets no entries in tables, rowIds or tableColNumbersByFieldNumber. isDisabled is
     * therefore false, getRowStatus warns and reports active, validateChanges skips it, and
     * updateEngineValues never matches it. The subscriber below is its only update path.
     */
    public void addVariablesTableField(VariablesTable table, int variableID, VariablesTable.Col colName) {
        int fieldNumber = getFieldCount();
        CellDataType dataType = table.getDataType(variableID, colName);

        // Added as a simple field; the subscriber below keeps its engine value
        // in sync with the variables table.
        String initialValue = table.getCell(variableID, colName);
        addSimpleField(initialValue, dataType);

        group.subscribe(table.getTableName(),
                new VariablesTable.Subscriber() {

                    @Override
                    public void acceptRowUpdate(Set<VariablesTable.Col> colNames, int rowID) {
                        // XXX assumes only one column is of interest
                        if (rowID == variableID && colNames.contains(colName)) {
                            // Update the engine value and notify listeners.

                            updateEngineValue(table.getCell(variableID, colName), fieldNumber);
                            fireEngineValueChangeEvents(Arrays.asList(fieldNumber));
                        }
                    }
                });
    }

    public void watchColumn(Enum<?> extraField, Enum<?> existing) {
        // extraField and existing must be constants of the same enum class.
        if (! extraField.getClass().equals(existing.getClass())) {
            log.error(null,
                    "Sorry, %s.%s must be of type %s",
                    Misc.getSimpleClassName(extraField),
                    extraField,
                    Misc.getSimpleClassName(existing)
                    );
            return;
        }

        // existing must already have a field added with a filter, so call addField with a filter
        // before watchColumn. If existing has no field, the lookup yields null and this check
        // fails.
        if (filters.containsKey(fieldNumbersByColName.get(existing))) {
            // Do nothing. The user has added a field for the 'true' column along with
            // a filter that enforces its value.
        } else {
            log.error(null,
                    "You must add a field for %s using a filter for watchColumn to work",
                    existing);
            return;
        }

        // 'existing' is the actual column name from the EngineDataTable.  In this
        // case it's built to use an enum for those.

        List<Enum<?>> list = this.watchedCells.get(extraField);

        if (list == null) {
            // The list is created on first use. An extra column may watch several existing
            // columns, and repeated calls add duplicates.
            this.watchedCells.put(extraField, list = GenericTypeFactory.newLL());
        }
        list.add(existing);
    }

    /** Set the "edit value" of the specified field (which becomes its "current value") */
    public void setEditValue(int value, C colName) {
        setEditValue(String.valueOf(value), colName);
    }

    /** Set the "edit value" of the specified field (which becomes its "current value") */
    public void setEditValue(@NotNull String value, @NotNull C colName) {
        setEditValue(value, getFieldNumber(colName));
    }

    /** @return the current value of the specified field */
    public String getCurrentValue(C colName) {
        return getCurrentValue(getFieldNumber(colName));
    }

    @Override
    public boolean isDisabled(int fieldNumber) {

        // Fields without a rowID, such as variables-table fields, are never disabled. A field is
        // disabled only if it is also user-editable and its row is disabled.
        Integer rowID = rowIds.get(fieldNumber);
        if (rowID == null) {
            return false;
        }
        EngineDataTable<?, ?> table = tables.get(fieldNumber);
        return table != null
                && isUserEditable(fieldNumber)
                && table.isDisabled(rowID);
    }

    @Override
    @NotNull
    public RowStatus getRowStatus(int fieldNumber) {

        EngineDataTable<?, ?> table = tables.get(fieldNumber);

        if (table == null) {
            log.warn(new Throwable(), "I don't have a table for %s",
                    getDebugIdentifier(fieldNumber));
            // Without a table or rowID the status falls back to active after logging a warning.
            return RowStatus.active;
        }

        Integer rowID = rowIds.get(fieldNumber);
        if (rowID == null) {
            log.warn(new Throwable(), "I don't have a rowID for %s",
                    getDebugIdentifier(fieldNumber));
            return RowStatus.active;
        }
        return table.getRowStatus(rowID);
    }

    /**
     * @return {@code true} if the specified field corresponds to a table
     * cell that doesn't hold a value; {@code false} if it corresponds to one
     * that does.
     */
    @Override
    public boolean isTentative(int fieldNumber) {
        Integer rowID = rowIds.get(fieldNumber);
        // A null rowID counts as not tentative; only negative IDs are tentative.
        return rowID != null && rowID < 0;
    }

    /**
     * Applies a validation rule that requires a number to be <= {@code value}.
     * If it isn't, {@code validateChanges} will return a descriptive {@link PropertyValidationError}.
     */
    public void setMaxValue(int fieldNumber, double value) {
        // The limit is inclusive. With a max of 100, "100" passes and "100.5" fails.
        maxValues.put(fieldNumber, value);
    }

    /**
     * Applies a validation rule that requires a number to be >= {@code value}.
     * If it isn't, {@code validateChanges} will return a descriptive {@link PropertyValidationError}.
     */
    public void setMinValue(int fieldNumber, double value) {
        minValues.put(fieldNumber, value);
    }

    @Override
    public PropertyValidationError validateChanges() {

        // Only fields added through addField are checked. The loop stops at the first error, so
        // this map's iteration order decides which error is reported.
        Iterator<Integer> fieldNumbers = tableColNumbersByFieldNumber.keySet().iterator();
        PropertyValidationError error = null;

        while (error == null && fieldNumbers.hasNext()) {
            int fieldNumber = fieldNumbers.next();
            String currentValue = getCurrentValue(fieldNumber);
            String initialValue = getInitialValue(fieldNumber);

            // Unchanged fields are not validated, even if they are already out of range.
            if (!collator.equals(currentValue, initialValue)) {

                switch(getDataType(fieldNumber)) {
                case integerType:
                case doubleType:
                case byteType:
                case enumIntegerType:
                    error = validateNumberChange(currentValue, initialValue, fieldNumber);
                    break;
                // Non-numeric types get no validation here.
                default:
                }
            }
        }

        return error;

    }

    /** @returns a String containing the table, rowID, column name and fieldNumber */
    @Override
    @NotNull
    public String getDebugIdentifier(int fieldNumber) {
        String tableName;
        String columnName;

        EngineDataTable<?, ?> table = tables.get(fieldNumber);
        if (table == null) {
            columnName = tableName = "";
        } else {
            tableName = table.getTableName().toString();
            Integer colNumber = tableColNumbersByFieldNumber.get(fieldNumber);
            columnName = table.getColumnName(colNumber).toString();
        }

        return String.format("Table = '%s', rowID=%d, colName = '%s', fieldNumber = %d",
                tableName, rowIds.getOrDefault(fieldNumber, primaryRowID), columnName, fieldNumber);
    }


    @Override
    public <C extends Enum<C>> void updateEngineValues(Row<C> cells) {
        // If any incoming column is being edited, the whole update is dropped, including columns
        // that are not being edited.
        if (isModified(cells.getSortedColNames())) {
            // The engine is trying to update a value that has been altered in the data model.
            log.debug(null, "TableRowProperty is rejecting an engine change (colNames='%s', rowID='%d') because a value is being edited",
                    cells, primaryRowID);
            return;
        }

        @SuppressWarnings("unchecked")

        // XXX It would be better if updateEngineValue told us whether the engine
        // value actually changed, instead of us having to repeat yet another
        // cell-by-cell comparison.
        List<Integer> fieldNumbers = GenericTypeFactory.newAL(getFieldCount());

        for (C colName: cells.getSortedColNames()) {
            Integer fieldNumber = fieldNumbersByColName.get(colName);
            // A column with no field of its own may still be a watched extra column. Its update
            // refreshes the filtered fields it watches.
            if (fieldNumber == null) {
                updateWatchedFields(colName, fieldNumber, fieldNumbers);
                continue;
            }

            // The filter's value takes precedence over the engine's cell value
            Filter<?, ?> filter = filters.get(fieldNumber);
            String incomingValue;
            if (filter != null) {
                incomingValue = filter.getCurrentEngineValue();
            } else {
                incomingValue = cells.get(colName);
            }

            // Only values that actually differ are applied and reported, so listeners see real
            // changes only.
            if (! collator.equals(incomingValue, getCurrentValue(fieldNumber))) {
                updateEngineValue(incomingValue, fieldNumber);
                fieldNumbers.add(fieldNumber);
            }
        }

        // No event is fired when nothing changed.
        if (! fieldNumbers.isEmpty()) {
            fireEngineValueChangeEvents(fieldNumbers);
        }
    }


    public int getFieldNumber(@NotNull C colName) {
        Integer fieldNumber = fieldNumbersByColName.get(colName);
        if (fieldNumber == null) {
            log.error(new IllegalArgumentException(), "I don't have a fieldNumber for %s", colName);
            // Returns -1 for an unknown column after logging. Callers pass that on as a field
            // number.
            return -1;
        }
        return fieldNumber;
    }

    /**
     * @return a list of String or Integer containing valid values for the
     * specified field or null if there are none.
     *
     * @implNote This method accesses an EngineDataTable object to retrieve the
     * enum class. If there is not a 1-1 correspondence between TableRows
     * and Properties, and the Property stores values from another EngineDataTable,
     * this method must be overridden.
     */
    @Override @Nullable
    public EnumFactory<?> getValueChoices(int fieldNumber, boolean all) {
        EngineDataTable<?, ?> table = tables.get(fieldNumber);
        if (table != null) {
            Integer tcn = tableColNumbersByFieldNumber.get(fieldNumber);
            if (tcn != null) {
                Enum<?> colName = table.getColumnName(tcn);
                return table.getEnumValues(colName, rowIds.get(fieldNumber));
            }
        }

        return null;
    }

    @Override
    protected void saveChangesImpl() {
        new ChangeWriter<>(this).writeChanges();
    }

    @Override
    protected AuxResponseHandler getDefaultHandler() {
        return group;
    }

    @Override
    protected <C extends Enum<C>> boolean isModified(List<C> colNames) {

        for (C colName : colNames) {
            Integer fieldNumber = fieldNumbersByColName.get(colName);
            if (fieldNumber == null) {
                continue;
            }
            String currentValue = getCurrentValue(fieldNumber);
            String initialValue = getInitialValue(fieldNumber);

            // A change to or from "unknown" (any case) does not count as an edit. For example,
            // initial "Unknown" and current "5" is not modified, so engine updates are still
            // accepted.
            if (!collator.equals(currentValue, initialValue)
                    && !currentValue.toLowerCase().equals("unknown")
                    && !initialValue.toLowerCase().equals("unknown")) {
                return true;
            }
        }
        return false;
    }


    /******************************************************************/
    //                         Accessors
    /******************************************************************/


    protected EngineDataTable<?, ?> getTable(int fieldNumber) {
        return tables.get(fieldNumber);
    }

    protected int getTableColNumber(int fieldNumber) {
        // Precondition: the field was added through addField. A field without a column entry makes
        // unboxing throw NullPointerException.
        return tableColNumbersByFieldNumber.get(fieldNumber);
    }

    @SuppressWarnings({ "unchecked", "unused" })
    <C extends Enum<C>, T extends EngineDataTable<C, T>>
    T getTableWithForcedType(int fieldNumber) {
        // Unchecked cast; the caller's type arguments must match the table actually stored for the
        // field.
        T table = (T) tables.get(fieldNumber);
        return table;
    }

    Filter<?, ?> getFilter(int fieldNumber) {
        return filters.get(fieldNumber);
    }

    Integer getRowID(int fieldNumber) {
        return rowIds.get(fieldNumber);
    }


    boolean isInitializable(int fieldNumber) {
        // Only tentative fields can be initializable. A missing entry also yields false.
        if (!isTentative(fieldNumber)) {
            return false;
        }
        Boolean b = initializable.get(fieldNumber);
        if (b == null) {
            return false;
        }
        return b;
    }


    /******************************************************************/
    //                            Helpers
    /******************************************************************/


    private static <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void checkDataType(T table, int rowID, C colName, CellDataType cellDataType) {
        if (cellDataType == table.getDataType(rowID, colName)) {
            log.warn(null, "The data type (%s) you specified for %s.%s.%s is the engine's default value",
                    cellDataType, table.getTableName(), rowID, colName);
        }
    }


    private <C extends Enum<C>> void updateWatchedFields(C colName, Integer fieldNumber, List<Integer> fieldNumbers) {
        List<Enum<?>> list = watchedCells.get(colName);
        if (list != null) {
            for (Enum<?> existing : list) {
                // The fieldNumber parameter is overwritten here and only used as a loop variable.
                fieldNumber = fieldNumbersByColName.get(existing);
                if (fieldNumber == null) {
                    continue;
                }
                Filter<?, ?> filter = filters.get(fieldNumber);

                // Only filtered fields are refreshed. They are recorded as changed even if their
                // value did not differ.
                if (filter != null) {
                    String incomingValue = filter.getCurrentEngineValue();
                    updateEngineValue(incomingValue, fieldNumber);
                    fieldNumbers.add(fieldNumber);
                }
            }
        }
    }

    private PropertyValidationError validateNumberChange(String currentValue, String initialValue,
            int fieldNumber) {

        // Clearing a number that had a value is reported as a blank error rather than a format
        // error.
        if (!initialValue.trim().isEmpty() && currentValue.trim().isEmpty()) {
            return new PropertyValidationError(i18n.NUMBERBLANKERROR,
                    fieldNumber);
        }

        try {
            Double limit = maxValues.get(fieldNumber);
            // Double.valueOf trims whitespace and accepts forms like "1e3" (1000). Values equal to
            // a limit pass.
            if (limit != null && Double.valueOf(currentValue) > limit) {
                return new PropertyValidationError(
                        new Message(i18n.MAXVARIABLEVALUEEXCEEDED, limit),
                        fieldNumber);
            }
            limit = minValues.get(fieldNumber);
            if (limit != null && Double.valueOf(currentValue) < limit) {
                return new PropertyValidationError(
                        new Message(i18n.MINVARIABLEVALUEEXCEEDED, limit),
                        fieldNumber);
            }
        } catch (NumberFormatException ignored) {
            // Text that does not parse, such as "abc", yields a format error naming the value.
            return new PropertyValidationError(
                    new Message(i18n.NUMBER_FORMAT_ERROR,  currentValue),
                    fieldNumber);
        }
        return null;
    }


    private <C extends Enum<C>, T extends EngineDataTable<C, T>>
    void addFilter(T table, Filter<C, T> filter) {
        filters.put(getFieldCount(), filter);
        // The filter subscribes to the table so it sees that table's updates.
        group.subscribe(table.getTableName(), filter);
    }

    private <C extends Enum<C>, T extends EngineDataTable<C, T>>
    String findInitiaValue(T table, int rowID, C colName, int fieldNumber) {
        Filter<?, ?> filter = filters.get(fieldNumber);
        if (filter != null) {
            return filter.getCurrentEngineValue();
        } else if (!isTentative(fieldNumber)) {
        	// Find the value from whatever primary table we're using for this thing.
            return table.getCell(rowID, colName);
        } else {
        	// No value is available for a tentative field.
            return "";
        }
    }

    @Override
    public String toString() {
        return Misc.getSimpleClassName(this);
    }
}

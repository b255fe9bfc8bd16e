package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DescriptionField;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.ReservedColumnName;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.where.WhereValue;
import com.renvirel.paconsole2.model.edt.Description;
import com.renvirel.paconsole2.model.edt.SystemStatesTable;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Local copy of an engine SQL table, kept in sync with the engine through the
 * {@link SqlDriver}. This class should be accessed only within the event thread.
 */
@SuppressWarnings("EnumVariableNamingConvention")
public class EngineDataTable<C extends Enum<C>, T extends EngineDataTable<C, T>> {

  private static final String INVALID_ROW_ID =
        "Invalid rowID: %d";
  private static final String INVALID_ROW_STATUS =
        "Invalid RowStatus (%s) in %s.%d";

  protected final Map<Enum<?>, EnumFactory<?>> enumFactories =
        GenericTypeFactory.newHM(1);

  public final AppController appController;
  protected final TableName tableName;
  protected final SqlDriver driver;
  /** Whether an empty table is acceptable */
  protected boolean emptyTableOK;

  /**
   * If this is set to false, then a subscription will be released when it is
   * no longer needed. Else, it will be managed manually.
   */
  protected boolean permanent = true;

  private final DateTimeFormatter dateTimeFormatter = new DateTimeFormatter();
  private final List<SqlErrorListener> sqlErrorListeners =
        GenericTypeFactory.newLL();

  /**
   * The list of subscribers is using a plain ArrayList, as only a few
   * subscribers are expected.
   */
  private final List<TableSubscriber<C, T>> subscribers =
        GenericTypeFactory.newAL(1);

  private final FormattingLogger log = Debug.getLog(getClass());
  private final TableModel<C, T> tableModel;
  private final Collator collator = Collator.getInstance();
  /** Our column names */
  private final List<C> colNames;
  private EngineDataTable<?,?> systemStatesTable;
  protected Description<C> description;
  private boolean subscriptionValid;

  EngineDataTable(
        @NotNull final AppController appController,
        @NotNull final TableName tableName,
        @NotNull final C[] colNames,
        @NotNull final SqlDriver driver
  ) {
    this.appController = appController;
    this.tableName = tableName;
    this.driver = driver;
    // The array is copied into an independent list, so later changes to the caller's array don't
    // affect the column list.
    this.colNames = new ArrayList<>(Arrays.asList(colNames));
    // The system states table does not look itself up. For it this field stays null, so the base
    // isDatabaseReady returns false unless it is overridden.
    if (!getClass().equals(SystemStatesTable.class)) {
      final AppDataModel model = appController.getModel();
      systemStatesTable = model.get(TableName.systemstates);
    }
    // The table model is built before connecting, so any data the driver delivers back during
    // connect has a model to go into.
    this.tableModel = new TableModel<>(appController, this, driver);
    driver.connect(this);
    // Both reserved columns are mapped to RowStatus.FACTORY, which getEnumValues then returns for
    // them.
    enumFactories.put(getIdCol(), RowStatus.FACTORY);
    enumFactories.put(getRowStatusCol(), RowStatus.FACTORY);
  }

  /**
   * Handles the conversion from external to internal form: pitch out columns of
   * no interest and convert strings to enum values.
   *
   * @param columnNames the col names
   * @param modifiableData mutable list, receives all the data
   */
  public final void acceptCompleteTable(
        List<String> columnNames,
        List<String> modifiableData
  ) {
    mustBeEventThread();
    // The model is cleared first. If populateTable fails partway, the rows stored before the
    // failure stay, subscriptionValid is left as it was and no event fires.
    tableModel.clear();
    final int originalLen = columnNames.size();
    // These indices refer to the unfiltered column list, and filterOutIgnoredCols is given that
    // original width.
    Set<Integer> indices = detectIgnoredColumnNames(columnNames);
    if (!indices.isEmpty()) {
      // Remove selected columns from both name and data sets
      columnNames = filterOutIgnoredCols(indices, originalLen, columnNames);
      modifiableData = filterOutIgnoredCols(indices, originalLen, modifiableData);
    }
    if (populateTable(columnNames, modifiableData)) {
      postProcessCompleteTable();
      // subscriptionValid must be set before fireNewTableEvent, which asserts it.
      subscriptionValid = true;
      fireNewTableEvent();
    }
  }

  /**
   * Populate the table with the data.
   *
   * @param columnNames the col names
   * @param modifiableData mutable list, receives all the data
   * @return true on success; false otherwise
   */
  private boolean populateTable(
        List<String> columnNames,
        List<String> modifiableData
      ) {
    // An empty name list, an empty data list, or data shorter than one row all fall through to
    // return true. Such a table still counts as loaded and fires the new-table event.
    if (!columnNames.isEmpty()) {
      if (!modifiableData.isEmpty()) {
        if (modifiableData.size() >= columnNames.size()) {
          // Allow subclass to do arbitrary stuff to col names and data
          preProcessCompleteTable(columnNames, modifiableData);
          List<C> typedNames;
          try {
            typedNames = convertNameStrings(columnNames);
          } catch (IllegalArgumentException e) {
            log.error(null,
                  "Column name conversion failed (%s), can't initialize %s", e,
                  tableName);
            return false;
          }
          assert typedNames.size() == columnNames.size();
          if (!typedNames.isEmpty()) {
            final C idCol = typedNames.get(0);
            // The data is row-major and every row must start with the ID column, because the
            // row-start logic below reads the first datum of each row as the row ID.
            if (idCol != getIdCol()) {
              log.error(null, "Expected ID column in table contents, got %s",
                    idCol);
              return false;
            }
            int colIdx = 0;
            Row<C> row = null;
            // This starts at -1, so an unparsable ID in the first row is rejected. A later
            // unparsable ID keeps the previous row's ID.
            Integer rowID = -1;
            for (final String datum : modifiableData) {
              if (row == null) {
                // Start of a new row
                final C colName = getIdCol();
                try {
                  rowID = Integer.valueOf(datum);
                } catch (NumberFormatException ignored) { }
                // Zero and negative IDs are rejected; negative IDs are reserved for tentative
                // rows.
                if (rowID <= 0) {
                  log.error(null, INVALID_ROW_ID, rowID);
                  return false;
                }
                // The row is registered in the model before its cells are filled, so getCell can
                // already find it within this loop.
                row = new Row<>(typedNames.size(), colName, rowID);
                tableModel.put(rowID, row);
              }
              final C colName = typedNames.get(colIdx++);
              final String normalizedValue =
                    normalizeIncoming(rowID, colName, datum);
              row.put(colName, normalizedValue);
              // Once the row width is reached, the next datum starts a new row. With 3 columns,
              // data items 0, 3, 6, ... are row IDs.
              if (colIdx >= typedNames.size()) {
                colIdx = 0;
                row = null;
              }

              /* RowStatus can change how we treat a row, so record this fact. */
              if (colName.toString().equals(ReservedColumnName.rowstatus.toString())) {
                // getRowStatus reads back the cell stored just above. rowID still names this row
                // even if colIdx has just wrapped.
                final RowStatus rowStatus = getRowStatus(rowID);
                if (rowStatus != RowStatus.active) {
                  handleRowNotInService(rowID, rowStatus);
                }
              }
            }
          }
        }
      }
    }
    // Trailing data shorter than a full row is stored as a partial row without error.
    return true;
  }

  /**
   * Finds the indices of the columns to discard.
   * @param columnNames in question
   * @return moribund indices
   */
  @NotNull private
  Set<Integer> detectIgnoredColumnNames(final List<String> columnNames) {
    // Only the indices are collected here. Callers drop them from both the names and the data so
    // the two stay aligned.
    final Set<Integer> moribund = GenericTypeFactory.newHS(8);
    for (int idx = 0; idx < columnNames.size(); idx++) {
      final String columnName = columnNames.get(idx);
      // Discard the "action" and "tablename" columns and any the subclass ignores.
      if ("action".equals(columnName) || "tablename".equals(columnName) ||
          isIgnoredColName(columnName)) {
        moribund.add(idx);
      }
    }
    return moribund;
  }

  public int getSize() {
    return tableModel.getSize();
  }

  /**
   * Pitches all columns that have moribund indices.
   * @param indices to discard
   * @param numberOfColumns column count of the whole packet
   * @param data whole packet
   * @return the global list, minus selected columns
   */
  private static
  List<String> filterOutIgnoredCols(final Set<Integer> indices,
                                    final int numberOfColumns,
                                    final List<String> data) {
    // Integer division ignores a trailing partial row. When this is given the column names
    // themselves, the result is one row, which filters the header. Callers pass it only with a
    // non-empty index set, so numberOfColumns is never zero.
    final int numberOfRows = data.size() / numberOfColumns;
    // Exact capacity. For example, 4 columns by 3 rows is 12 values; dropping 1 column leaves 12 -
    // 1*3 = 9.
    final List<String> cutdown = GenericTypeFactory.newAL(
          data.size() - indices.size() * numberOfRows);
    int srcIdx = 0;
    // The source is read row-major, numberOfColumns values per row, keeping the same relative
    // order.
    for (int row = 0; row < numberOfRows; row += 1) {
      for (int col = 0; col < numberOfColumns; col += 1) {
        final String datum = data.get(srcIdx++);
        if (!indices.contains(col)) {
          cutdown.add(datum);
        }
      }
    }
    return cutdown;
  }

  public void acceptUpdateNotification(
        List<String> columnNames,
        List<String> data
  ) {
    final int originalLen = columnNames.size();
    final Set<Integer> indices = detectIgnoredColumnNames(columnNames);
    if (!indices.isEmpty()) {
      columnNames = filterOutIgnoredCols(indices, originalLen, columnNames);
      data = filterOutIgnoredCols(indices, originalLen, data);
    }
    // The same column filtering as for a complete table, so the model only ever sees accepted
    // columns.
    tableModel.acceptUpdateNotification(columnNames, data);
  }

  /**
   * Passes inserted rows, minus the ignored columns, to the table model.
   *
   * @param columnNames column names of the inserted data
   * @param data inserted data
   */
  public final void acceptInsertNotification(
        List<String> columnNames,
        List<String> data
  ) {
    final int originalLen = columnNames.size();
    final Set<Integer> indices = detectIgnoredColumnNames(columnNames);
    if (!indices.isEmpty()) {
      columnNames = filterOutIgnoredCols(indices, originalLen, columnNames);
      data = filterOutIgnoredCols(indices, originalLen, data);
    }
    tableModel.acceptInsertNotification(columnNames, data);
  }

  /**
   * Removes rows deleted by the engine and notifies the subscribers.
   *
   * @param rowIDs to purge
   */
  public final void acceptDeleteNotification(final List<Integer> rowIDs) {
    mustBeEventThread();
    // Only IDs the model actually held are reported, and the event is skipped when none were.
    final List<Integer> dead = tableModel.removeMultiple(rowIDs);
    if (!dead.isEmpty()) {
      fireDeleteEvents("external", dead);
    }
  }

  @SuppressWarnings("RedundantIfStatement")
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Equality needs the exact same class and table name, so tables of different subclasses with
    // one name are never equal. hashCode uses the table name to match.
    if ((o == null) || (getClass() != o.getClass())) return false;
    final EngineDataTable<C, T> table = (EngineDataTable<C, T>) o;
    return tableName.equals(table.tableName);
  }

  @Override
  public int hashCode() {
    return tableName.hashCode();
  }

  public boolean getBoolCell(final int rowID, final C colName) {
    return SqlTools.sqlBool(getCell(rowID, colName));
  }

  public int getIntCell(final int rowID, final C colName) {
    final String cell = getCell(rowID, colName);
    // A missing row, a missing cell and an empty value all read as 0.
    if (cell.isEmpty()) {
      return 0;
    }
    try {
      // Unparsable text is logged and also reads as 0, so 0 cannot tell failure from a stored
      // zero.
      return Integer.valueOf(cell);
    } catch (NumberFormatException e) {
      log.unexpectedError(e);
      return 0;
    }
  }

  /**
   * Looks up the cell using the given column name, returning the text value.
   *
   * @param rowID engine ID
   * @param colName column, compacted
   * @return use the cell value, empty if not found
   */
  @NotNull
  public String getCell(final int rowID, final C colName) {
    mustBeEventThread();
    final Row<C> row = tableModel.get(rowID);
    String result = null;
    if (row != null) {
      result = row.get(colName);
    }
    // Never returns null: a missing row or column gives "".
    if (result == null) {
      result = "";
    }
    return result;
  }

  public LocalSqlResult<C> selectAll(
        final List<C> selectCols,
        final C whereCol,
        final WhereValue whereVal) {
    mustBeEventThread();
    final LocalSqlResult<C> results = new LocalSqlResult<>(selectCols);
    for (final Row<C> row : tableModel.values()) {
      // Rows without whereCol pass null to matches.
      if (whereVal.matches(row.get(whereCol))) {
        final int rowID = row.getRowID();
        for (final C selectCol : selectCols) {
          results.add(rowID, selectCol, row.get(selectCol));
        }
      }
    }
    return results;
  }

  /**
   * Initiates an update of the columns in the given
   * <code>{@link Row}</code>.
   *
   * @param row containing the changes to-be
   * @param auxResponseHandlers unusual response handlers (standard handler
   * doesn't have to be included
   */
  public void updateRow(
        final Row<C> row,
        @NotNull final AuxResponseHandler ... auxResponseHandlers
  ) {
    driver.updateRow(this, row, auxResponseHandlers);
  }

  /**
   * Like {@link #updateRow(Row, AuxResponseHandler...)}
   * but only fields set by <code>updater</code> are included.
   *
   * @param updater fields to be updated
   * @param rowID to update
   */
  public void updateRow(final int rowID, final RowUpdater<C> updater) {
    // The row holds only the ID plus whatever the updater sets, so only those columns are sent.
    final Row<C> row = new Row<>(colNames.size(), getIdCol(), rowID);
    updater.updateRow(row);
    driver.updateRow(this, row);
  }

  /**
   * Like {@link #setCell}<tt>(rowid, colName, value)</tt> but for a range of
   * rows, each row being set to <tt>value</tt>.
   * <p>
   * Notably, we ignore a row if the value matches.
   *
   * @param rowIDs to set
   * @param colName column, compacted
   * @param value simple new value
   */
  public void setCellRange(final List<Integer> rowIDs, final C colName, final String value) {
    // Unknown IDs are logged and skipped, and the rest are still processed.
    final List<Integer> toEngine = GenericTypeFactory.newAL(rowIDs.size());
    for (final Integer rowID : rowIDs) {
      final Row<C> row = tableModel.get(rowID);
      if (row == null) {
        log.error(null,
              "setCellRange can't find row (id=%d, col=%s) in %s",
              rowID, colName, tableName);
      } else {
        // Unchanged cells of non-tentative rows are left alone.
        if ((rowID >= 0) && collator.equals(value, row.get(colName))) {
          // Nothing to do
        } else {
          // Tentative rows (negative) are always written, even when the value is unchanged. Row 0
          // is written locally only when it differs, and it is never sent.
          row.put(colName, value);
          if (rowID > 0) {
            // Tentative rows aren't sent to the engine.
            toEngine.add(rowID);
          }
        }
      }
    }
    // Only rows with positive IDs reach the engine, in a single call.
    if (driver == null || toEngine.isEmpty()) {
      // Nothing to send to the engine
    } else {
      // The engine value is derived once, using the first sent row's ID, and the same value is
      // applied to every row in the range.
      final String value1 = toEngineValue(toEngine.get(0), colName, value);
      driver.writeCellRangeToEngine(this, toEngine, colName, value1);
    }
  }

  public void setCell(final int rowID, @NotNull final C selectCol, final int value) {
    setCell(rowID, selectCol, String.valueOf(value));
  }

  /**
   * Writes the updated value both to model and to Engine.
   * <p>
   * Note that, if the cell contents haven't changed, don't update it.
   *
   * @param rowID row to update
   * @param selectCol column to update, compacted
   * @param value simple new value
   */
  public void setCell(final int rowID, @NotNull final C selectCol, @NotNull final String value) {
    final Row<C> row = tableModel.get(rowID);
    if (row == null) {
      log.error(null, "setCell can't find row (id=%d, col=%s) in %s", rowID, selectCol, tableName);
    } else {
      // Unchanged cells of non-tentative rows are left alone.
      if ((rowID < 0) || !collator.equals(value, row.get(selectCol))) {
        // Values are compared with the default-locale Collator, not String.equals, so strings the
        // collator ranks as equal count as unchanged.
        row.put(selectCol, value);
        if (driver == null) {
          // Model only
        } else {
          if (rowID > 0) {
            // The engine row is identified by the ID cell's stored text, and the value is
            // converted to engine form first.
            driver.writeCellToEngine(this, selectCol, toEngineValue(rowID, selectCol, value), getIdCol(), row.get(getIdCol()));
          }
        }
      }
    }
  }

  public boolean isEmpty() {
    return tableModel.isEmpty();
  }

  public Set<Integer> getRowIDs() {
    mustBeEventThread();
    // This is a read-only view of the model's keys, so it reflects later inserts and deletes.
    return Collections.unmodifiableSet(tableModel.keySet());
  }

  @Override public String toString() {
    return tableName.toString();
  }

  public TableName getTableName() {
    return tableName;
  }

  public int getColCount() {
    return colNames.size();
  }

  @SuppressWarnings("unchecked")
  @NotNull public C getColumnName(final String name) {
    // The enum class is taken from the first column, so the table needs at least one column. An
    // unknown name throws IllegalArgumentException, which populateTable catches.
    return (C) Enum.valueOf(colNames.get(0).getClass(), name);
  }

  @NotNull public C getColumnName(final int colNumber) {
    return colNames.get(colNumber);
  }

  public int getColumnNumber(final C colName) {
    // Returns -1 when the column is not in this table.
    return colNames.indexOf(colName);
  }

  /**
   * Is the physical column really only an artefact of the engine and shouldn't
   * be used/referenced in UI code anymore?
   *
   * @param engineValue value in question
   * @return true to filter it out; else false
   */
  public boolean isIgnoredColName(@SuppressWarnings("UnusedParameters")
                                  String engineValue) {
    // Default: accept every column
    return false;
  }

  public boolean isSubscriptionValid() {
    return subscriptionValid;
  }

  public void setSubscriptionValid(final boolean subscriptionValid) {
    this.subscriptionValid = subscriptionValid;
  }

  public boolean isUserEditable(final int rowID, final C colName) {
    // A null description makes this throw; setDescription must have run first.
    return !isDisabled(rowID) && description.isUserEditable(colName);
  }

  public boolean isDisabled(final int rowID) {
    // A row also counts as disabled while the database is not ready, even if it exists.
    return (!isDatabaseReady() || !tableModel.contains(rowID));
  }

  public boolean isDatabaseReady() {
    return (systemStatesTable != null) && systemStatesTable.isDatabaseReady();
  }

  /**
   * Indicates whether this column should receive default values on
   * initialization.
   *
   * @param colName column to check
   * @return true to apply default value; else false
   */
  public boolean isInitializable(@SuppressWarnings("UnusedParameters")
                                 final C colName) {
    return false;
  }

  public void setDescription(
        final List<DescriptionField> descriptionFields,
        final List<String> descriptionFieldValues
  ) {
    mustBeEventThread();
    description = new Description<>(this, descriptionFields, descriptionFieldValues);
    // Only columns expected here but missing from the engine's description are logged. Extra
    // engine columns are not reported.
    final Set<C> expected = GenericTypeFactory.newHS(colNames);
    expected.removeAll(description.getColNames());
    for (final C colName : expected) {
      log.error(null, "Did not find colName '%s' in engine's description of %s", colName, tableName);
    }
  }

  @NotNull public Description<C> getDescription() {
    assert (description != null) : "No description found for " + tableName;
    return description;
  }

  public RowStatus getRowStatus(final int rowID) {
    final String cell = getCell(rowID, getColumnName(ReservedColumnName.rowstatus.toString()));
    try {
      return RowStatus.FACTORY.fromEngineString(cell);
    } catch (Exception ignored) {
      // Any conversion failure, including an empty or missing cell, falls back to notReady.
      log.warn(null, INVALID_ROW_STATUS, cell, tableName, rowID);
      return RowStatus.notReady;
    }
  }

  public SqlStatement<C, T> sql() {
    return new SqlStatement<>((T) this);
  }

  /**
   * Creates a row in this table, ensuring that it does not conflict with any
   * existing rows. The row is marked as tentative so that updates to it do not
   * generate SQL commands to the engine.
   * <p>
   * It's usual to call {@link #commitRow} at some point.
   *
   * @return the tentative (negative) row ID of the new row.
   */
  public int createTentativeRow() {
    // Existing keys are passed in so the new negative ID does not collide with any row already
    // present.
    final Row<C> row = Row.createTentativeRow(tableModel.keySet(), getIdCol(), colNames.size());
    tableModel.put(row.getRowID(), row);
    return row.getRowID();
  }

  /**
   * Writes the tentative row data to the database.
   *
   * @param tentativeID to convert
   * @param auxResponseHandlers supplementary handlers (default handler not
   * needed here)
   * @see #createTentativeRow
   */
  public void commitRow(
        final int tentativeID,
        @NotNull final AuxResponseHandler ... auxResponseHandlers
  ) {
    tableModel.commitRow(tentativeID, auxResponseHandlers);
  }

  /**
   * Removes a tentative row. Ignores non-tentative rows.
   *
   * @param rowID to cut loose
   */
  public void removeTentativeRow(final int rowID) {
    mustBeEventThread();
    // Only negative IDs are tentative; zero and positive IDs are refused with a log message.
    if (rowID < 0) {
      tableModel.removeOne(rowID);
    } else {
      log.error(null, "%s is ignoring request to delete row %d as it's not tentative", tableName, rowID);
    }
  }

  /**
   * Removes rows from the model and from the engine.
   *
   * @param rowIds row ids to whack
   * @param auxResponseHandlers non-default response handlers
   * @see #fireDeleteEvents
   */
  public void removeRowsFromEngine(
        final Collection<Integer> rowIds,
        final AuxResponseHandler... auxResponseHandlers) {
    // Without a driver nothing is removed, not even locally. Subscribers are told before the rows
    // leave the model, so they can still read them; the engine is told last.
    mustBeEventThread();
    // Nothing is done without a driver
    if (driver != null) {
      // First delete from our own model.
      fireDeleteEvents("internal", rowIds);
      tableModel.removeMultiple(rowIds);
      // Then propagate message to engine.
      driver.removeRowsFromEngine(this, rowIds, auxResponseHandlers);
    }
  }

  public final CellDataType getDataType(final int rowID, final C colName) {
    final Description<C> td = getDescription();
    final Description<C>.ColDescription colDescription = td.get(colName);
    // A column without a description is logged with a stack trace and treated as unknownType, so
    // the value passes through unconverted.
    if (colDescription == null) {
      log.error(new Throwable(),
            "Missing a column description for %s.%s", tableName, colName);
      return CellDataType.unknownType;
    }
    return convertDataType(rowID, colName, colDescription.getDataType());
  }

  /**
   * Key method for elementary support of enums.
   *
   * @param colName label
   * @param rowID row
   * @return values or null if not an enum
   */
  public EnumFactory<?> getEnumValues(
        final Enum<?> colName,
        @SuppressWarnings("UnusedParameters") final int rowID) {
    return enumFactories.get(colName);
  }

  @NotNull public final C getIdCol() {
    // Every column enum must have a constant named like the reserved id column; otherwise
    // getColumnName throws.
    return getColumnName(ReservedColumnName.id.toString());
  }

  public final C getRowStatusCol() {
    return getColumnName(ReservedColumnName.rowstatus.toString());
  }

  /**
   * Converts local value format to engine format.
   *
   * @param rowID row (possibly for conditional decisions)
   * @param colName column name
   * @param value datum to send
   * @return updated value
   */
  public String toEngineValue(final int rowID, final C colName, final String value) {
    String result;
    // This is the reverse of normalizeIncoming. Dates and times are kept in locale form in the
    // model and are converted back here.
    switch (getDataType(rowID, colName)) {

      case _ip6address:
        result = Misc.mapIpv4ToIpv6(value);
        break;

      case enumStringType:
      case enumIntegerType:
        final EnumFactory<?> factory = getEnumValues(colName, rowID);
        if (factory == null) {
          log.warn(null, "Can't format outgoing enum '%s.%s', no factory", tableName, colName);
          result = value;
        } else {
          // Incoming enums are also stored as getEngineValue, so model enum cells are already in
          // engine form and this only passes them through the factory again.
          result = factory.fromEngineString(value).getEngineValue();
        }
        break;

      case dateType:
        result = dateTimeFormatter.localeDateToEngine(value);
        break;

      case dateTimeType:
        result = dateTimeFormatter.localeDateTimeToEngineIetf(value);
        break;

      case _dateTimeTypeUtc:
      case _timeOfDayType:
        result = dateTimeFormatter.localeTimeToEngine(value);
        break;
 
      default:
        result = value;
        break;
    }

    return result;
  }


  public void addSqlErrorListener(final SqlErrorListener listener) {
    // Duplicate listeners are ignored, so each one is notified at most once.
    if (!sqlErrorListeners.contains(listener)) {
      sqlErrorListeners.add(listener);
    }
  }

  public void fireSqlErrorEvent() {
    // The listener list is iterated directly, not through a copy, so listeners must not add
    // themselves during notification.
    for (SqlErrorListener listener : sqlErrorListeners) {
      listener.acceptSqlErrorNotice();
    }
  }

  public Row<C> getRowSubset(final Set<C> colNames, final int rowID) {
    return tableModel.getSubset(colNames, rowID);
  }

  public boolean isEmptyTableOK() {
    return emptyTableOK;
  }

  public InternationalMessage getEngineI18nKey(int rowID, C colName) {
    return new EngineI18nKey<>(this, rowID, colName);
  }

  protected void preProcessCompleteTable(
        @SuppressWarnings("UnusedParameters") List<String> columnNames,
        @SuppressWarnings("UnusedParameters") List<String> modifiableData) {
    // Default: do nothing
  }

  protected void postProcessCompleteTable() {
    // Default: do nothing
  }

  protected void handleRowNotInService(final Integer rowID, final RowStatus rowStatus) {
    // Default implementation is to log it out
    log.warn(null, "rowStatus = '%s' for %s.%d", rowStatus, tableName, rowID);
  }

  /**
   * Notifies the subscribers that a complete table has been loaded.
   */
  protected void fireNewTableEvent() {
    mustBeEventThread();
    assert subscriptionValid : "Big problem, Ollie";
    // A copy is used so subscribers may subscribe or unsubscribe from inside their callback
    // without breaking the iteration.
    final List<TableSubscriber<C, T>> safeCopy = GenericTypeFactory.newLL(subscribers);
    for (final TableSubscriber<C, T> subscriber : safeCopy) {
      subscriber.acceptNewTableData();
    }
  }

  /**
   * Generates event to indicate a update has occurred to a row.
   *
   * @param colNames changed columns
   * @param rowID changed row
   */
  void fireEngineUpdateEvent(final List<C> colNames, final int rowID) {
    mustBeEventThread();
    final List<TableSubscriber<C, T>> safeCopy = GenericTypeFactory.newLL(subscribers);
    // One read-only set is shared by all subscribers; duplicate column names collapse into one
    // entry.
    final Set<C> copy = Collections.unmodifiableSet(GenericTypeFactory.newHS(colNames));
    for (final TableSubscriber<C, T> subscriber : safeCopy) {
      subscriber.acceptRowUpdate(copy, rowID);
    }
  }

  /**
   * Fires an event for insertion of a row.
   *
   * @param rowID the new rowid
   * @param reset passed on to the subscribers
   */
  void fireInsertEvent(final int rowID, final boolean reset) {
    mustBeEventThread();
    final List<TableSubscriber<C, T>> safeCopy = GenericTypeFactory.newLL(subscribers);
    for (final TableSubscriber<C, T> subscriber : safeCopy) {
      subscriber.acceptRowAdd(rowID, reset);
    }
  }

  @NotNull
  protected CellDataType convertDataType(@SuppressWarnings("UnusedParameters") final int rowID,
                                         @SuppressWarnings("UnusedParameters")
                                         @NotNull final C colName,
                                         @NotNull final CellDataType rawDataType) {
    return rawDataType;
  }

  protected String normalizeIncomingEnum(final int rowID,
                                         final C colName,
                                         final String datum) {
    String result;
    final EnumFactory<?> factory = getEnumValues(colName, rowID);
    if (factory == null) {
      log.warn(null, "Can't format incoming enum '%s.%s', no factory",
                 tableName, colName);
      result = datum;
    } else {
      result = factory.fromEngineString(datum).getEngineValue();
    }
    return result;
  }

  /**
   * Subscription requests can come before the table has its data. By
   * introducing <i>subscriptionValid</i>, a new subscriber is only sent the
   * table data once it is available.
   *
   * @param subscriber to add
   */
  @SuppressWarnings("CallToSimpleGetterFromWithinClass")
  void subscribe(@NotNull final TableSubscriber<C, T> subscriber) {
    mustBeEventThread();
    // Subscribing twice is ignored, so data is not delivered twice.
    if (!subscribers.contains(subscriber)) {
      subscribers.add(subscriber);
      // Only hand over data that is already available.
      if (subscriptionValid) {
        // Data is handed over only if it has already loaded; otherwise fireNewTableEvent delivers
        // it later.
        new EventThreadAction() {
          @Override protected void invokeImpl() {
            subscriber.acceptNewTableData();
          }
        }.invoke();
      }
      // Connecting on every new subscriber re-establishes an engine subscription that unsubscribe
      // may have dropped.
      driver.connect(this);
    }
  }

  protected void unsubscribe(final TableSubscriber<?, ?> subscriber) {
    mustBeEventThread();
    @SuppressWarnings("unchecked") final TableSubscriber<C, T> forced = (TableSubscriber<C, T>) subscriber;
    if (subscribers.remove(forced)) {
      // A non-permanent table drops its engine subscription once nobody is
      // interested any more.
      if (!permanent) {
        // Permanent tables keep their engine subscription even with no subscribers.
        if (subscribers.isEmpty()) {
          // Do this later in case somebody subscribes in the meantime.
          new EventThreadAction() {
            @Override protected void invokeImpl() {
              // This is checked again when the action runs, so a subscriber that joined in between
              // keeps the connection.
              if (subscribers.isEmpty()) {
                log.debug(null, "Dropping %s subscription due to lack of interest", tableName);
                driver.disconnect(EngineDataTable.this);
              }
            }
          }.invoke();
        }
      }
    }
  }

  /**
   * Converts the engine's column names to column enum values.
   *
   * @param columnNames from engine
   * @return compacted col names
   */
  List<C> convertNameStrings(final List<String> columnNames) {
    final List<C> typedNames = GenericTypeFactory.newAL(columnNames.size());
    for (final String name: columnNames) {
      // An unknown engine column name throws IllegalArgumentException here, and no partial list is
      // returned.
      typedNames.add(getColumnName(name));
    }
    return typedNames;
  }

  /**
   * Converts an incoming engine value to the form used in the UI.
   *
   * @param rowID table row
   * @param colName table column
   * @param datum original string
   * @return normalized datum for UI
   */
  @NotNull
  String normalizeIncoming(final Integer rowID,
                           final C colName,
                           final String datum) {
    String result;
    switch (getDataType(rowID, colName)) {

      case enumStringType:
      case enumIntegerType:
        result = normalizeIncomingEnum(rowID, colName, datum);
        break;

      case dateType:
        result = normalizeDate(rowID, colName, datum);
        break;

      case dateTimeType:
        result = normalizeDateTime(rowID, colName, datum);
        break;

      case _dateTimeTypeUtc:
      case _timeOfDayType:
        result = normalizeTimeOfDay(rowID, colName, datum);
        break;

      default:
        result = datum;
        break;
    }
    return result;
  }

  private String normalizeTimeOfDay(final Integer rowID, final C colName, final String datum) {
    String result;
    // An empty engine value stays empty and is only logged; the date and date-time helpers below
    // do the same.
    if (datum.isEmpty()) {
      result = datum;
      log.info(null, "Empty time string at %s.%s.%d", tableName, colName, rowID);
    } else {
      result = dateTimeFormatter.engineToLocaleTime(datum);
    }
    return result;
  }

  private String normalizeDateTime(final Integer rowID, final C colName, final String datum) {
    String result;
    if (datum.isEmpty()) {
      result = datum;
      log.info(null, "Empty date-time string at %s.%s.%d", tableName, colName, rowID);
    } else {
      result = dateTimeFormatter.ietfToLocaleDateTime(datum);
    }
    return result;
  }

  private String normalizeDate(final Integer rowID, final C colName, final String datum) {
    String result;
    if (datum.isEmpty()) {
      result = datum;
      log.info(null, "Empty date string at %s.%s.%d", tableName, colName, rowID);
    } else {
      result = dateTimeFormatter.engineToLocaleDate(datum);
    }
    return result;
  }

  /**
   * Notifies the subscribers that rows have been deleted.
   *
   * @param debugMsg explains the action
   * @param rowIDs to delete
   */
  private void fireDeleteEvents(
        @NonNls final String debugMsg,
        final Collection<Integer> rowIDs) {
    mustBeEventThread();
    log.debug(null, "%s is generating an %s row delete event for rows %s", tableName, debugMsg, rowIDs);
    final List<TableSubscriber<C, T>> safeCopy = GenericTypeFactory.newLL(subscribers);
    for (final TableSubscriber<C, T> subscriber : safeCopy) {
      // Subscribers get a read-only view of the caller's collection; for internal deletes it is
      // read before the model removes the rows.
      subscriber.acceptRowDelete(Collections.unmodifiableCollection(rowIDs));
    }
  }

  private void mustBeEventThread() {
    AppController.mustBeEventThread(getClass());
  }
}

package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.core.EngineDataTable;

import java.util.List;

/**
 * Builds SQL update requests for an engine table. Column names go in through their string form
 * without escaping; only values pass through sqlEscape.
 */
public class TableCellWriteRequest<C extends Enum<C>> extends SqlRequestFactory {

  private static final String UPDATE = "%s set %s='%s' where %s='%s'";
  private static final String UPDATE_RANGE = "%s set %s='%s' %s";
  private static final String UPDATE_ROW = "%s set %s where id='%d'";
  private static final String WHERE = " where id=%d";
  private static final String OR = " or id=%d";
  private static final String SET_ONE = "%s='%s'";

  /**
   * Create an update request to update a single value
   *
   * @param table table to update
   * @param selectCol column to write
   * @param newValue value to write
   * @param whereCol column to match
   * @param whereValue value to match
   */
  public TableCellWriteRequest(EngineDataTable<?, ?> table, C selectCol, String newValue, C whereCol, String whereValue) {
    super(true);
    request.setTableName(table.getTableName());
    // Produces e.g. "T set state='it''s' where name='a'", so every row whose whereCol matches gets
    // the new value.
    request.formatQuery(SqlCommand.update, UPDATE, table.getTableName(), selectCol, sqlEscape(newValue), whereCol, sqlEscape(whereValue));
  }


  public TableCellWriteRequest(EngineDataTable<?, ?> table, List<Integer> rowIDs, C colName, String value) {
    super(true);
    request.setTableName(table.getTableName());

    // For rowIDs [3, 7] the clause reads " where id=3 or id=7". An empty list leaves no where
    // clause, so the update covers every row of the table.
    StringBuilder range = new StringBuilder(1024);
    for (Integer rowID : rowIDs) {
      if (range.length() == 0)
        range.append(String.format(WHERE, rowID));
      else
        range.append(String.format(OR, rowID));
    }

    request.formatQuery(SqlCommand.update, UPDATE_RANGE, table.getTableName(), colName, sqlEscape(value), range);
  }

  public TableCellWriteRequest(EngineDataTable<?, ?> table, Row<C> row) {
    super(true);
    request.setTableName(table.getTableName());

    StringBuilder range = new StringBuilder(1024);
    // For columns name="a'b" and state="on" the set list reads "name='a''b',state='on'".
    for (C colName : row.getSortedColNames()) {
      String value = row.get(colName);
      if (range.length() > 0)
        range.append(',');
      range.append(String.format(SET_ONE, colName, sqlEscape(value)));
    }

    request.formatQuery(SqlCommand.update, UPDATE_ROW, table.getTableName(), range, row.getRowID(), range);
  }


  /**
   * In SQL strings (denoted with single quotes), two single quotes are used to
   * signify a literal. So 'this isn''t it' is interpreted as "this isn't it"
   *
   * @param value The string to be escaped
   * @return The escaped string
   */
  private static String sqlEscape(String value) {
    // A null value throws NullPointerException.
    return value.replace("'", "''");
  }

}

/*
 * Builds an unsubscribe SQL request whose query text is only the table's name, and marks that
 * request as not bufferable.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.model.core.EngineDataTable;

public class UnsubscribeRequest extends SqlRequestFactory {

  private final static String UNSUBSCRIBE = "%s";

  public UnsubscribeRequest(EngineDataTable<?, ?> table) {
    super(true);
    request.formatQuery(SqlCommand.unsubscribe, UNSUBSCRIBE, table.getTableName());
    request.setBufferable(false);
  }

}

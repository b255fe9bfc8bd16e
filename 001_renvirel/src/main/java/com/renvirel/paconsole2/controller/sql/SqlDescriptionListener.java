/*
 * Handles the engine's reply to a table description request. On success it checks that the
 * returned column names match the DescriptionField constants, stores the description in the table,
 * then sends a subscribe request that uses the populater handler. For the applogsettings table it
 * also sets applet mode from the editable flags of the file and system columns. A failure code or
 * a malformed description is logged, and no subscription is sent.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.message.SubscribeRequest;
import com.renvirel.paconsole2.model.constants.DescriptionField;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AppLogSettingsTable;
import com.renvirel.paconsole2.model.edt.Description;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Arrays;
import java.util.List;

public class SqlDescriptionListener extends DoNothingAdapter
{

   private static final FormattingLogger log = Debug.getLog(SqlDescriptionListener.class);
   
   private final EngineDataTable<?, ?> table;
   /**
    * Passed to the subscribe request as its handler once the description is stored.
    */
   private final AuxResponseHandler populater;
   private final SqlDriver driver;
   
   public SqlDescriptionListener(SqlDriver driver, EngineDataTable<?, ?> table, AuxResponseHandler populater)
   {
      this.driver = driver;
      this.table = table;
      this.populater = populater;
   }
   
   @Override
   public void handleEngineResponse(ResponseType responseType, ResponseHandler details)
   {
      if (responseType == ResponseType.success)
      {
         List<String> fieldStrings = details.getColumnNames();
         if (fieldStrings.isEmpty())
         {
            log.error(null, "Empty table description for %s", table.getTableName());
            return;
         }
         // Only the count is checked here. Each name must then match a DescriptionField constant
         // exactly, because valueOf throws IllegalArgumentException otherwise.
         if (fieldStrings.size() != DescriptionField.values().length)
         {
            log.error(null, "Got table description list %s, expected %s", fieldStrings, Arrays.asList(DescriptionField.values()));
            return;
         }
         
         List<DescriptionField> descriptionFields = GenericTypeFactory.newAL(fieldStrings.size());
         for (String fieldString : fieldStrings)
            descriptionFields.add(DescriptionField.valueOf(fieldString));
         
         // The description is stored before the subscribe request is sent.
         table.setDescription(descriptionFields, details.getRoData());
         
         // We have to override the applet if the table cannot be editable
         log.all(null, "SqlDescriptionListener is subscribing to %s", table.getTableName());
         
         // Applet mode is set only when both columns' editable value trims to "false". Any other
         // value on either column clears it.
         if (table.getTableName().equals(TableName.applogsettings))
         {
            String appLogSettingsFileEditable = ((Description.ColDescription)table.getDescription().getDescriptionsByColname().get(AppLogSettingsTable.Col.file)).get(DescriptionField.editable);
            String appLogSettingsSystemEditable = ((Description.ColDescription)table.getDescription().getDescriptionsByColname().get(AppLogSettingsTable.Col.system)).get(DescriptionField.editable);
            if (appLogSettingsFileEditable.trim().equals("false")  && appLogSettingsSystemEditable.trim().equals("false"))
               AppController.get().setApplet(true);
            else
               AppController.get().setApplet(false);
         }
         driver.sendRequest(new SubscribeRequest(table), populater);
      }
      else
         log.error(null, "Describe request returned fail code %s for %s", details.getResponseStatus(), table.getTableName());
   }
}

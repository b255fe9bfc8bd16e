/*
 * Connects a Thermometer to the variables-table row of one temperature variable. Both tables are
 * subscribed once as fields, and each data arrival or setter call asks the base class to try
 * firing queries. configureImpl records the panel and installs a TemperatureQuery only when both
 * the thermometer and the variable are set. That query waits until both subscriptions are valid,
 * looks up the row ids whose key matches the variable, and gives the first one to the thermometer
 * as a ScaleProperty.
 */
package com.renvirel.paconsole2.temporarywidgets;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.property.SimplePropertyGroup;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.palhome.overview.ScaleProperty;
import com.renvirel.paconsole2.view.properties.core.Query;
import com.renvirel.paconsole2.view.properties.core.SimpleQueryController;

import org.jetbrains.annotations.NotNull;

public class ThermometerController extends SimpleQueryController<TlPanel>
{
  private static final FormattingLogger log = Debug.getLog(ThermometerController.class);

  /**
   * Each new batch of table data retries the queries, so data that arrives after configuration
   * still reaches the thermometer.
   */
  private final VariablesTable variablesTable =
    appController.getModel().subscribeOnce(TableName.variables,
                                           new VariablesTable.Subscriber()
                                           {
                                             public void acceptNewTableData()
                                             {
                                               tryToFireQueries(false, "variables ready");
                                             }
                                           }
    );
  private final DevicesTable devicesTable =
    appController.getModel().subscribeOnce(TableName.devices,
                                           new DevicesTable.Subscriber()
                                           {
                                             public void acceptNewTableData()
                                             {
                                               tryToFireQueries(false, "devices ready");
                                             }
                                           }
    );

  private DeviceVariableKey temperatureVariable;
  private Thermometer thermometer;
  private TlPanel parentPanel;

  public ThermometerController()
  {
    super(true);
  }

  public Thermometer getThermometer()
  {
    return thermometer;
  }

  public void setThermometer(Thermometer thermometer)
  {
    this.thermometer = thermometer;
    // Both setters retry the queries because configureImpl installs the query only once the
    // thermometer and the variable are both present.
    tryToFireQueries(false, "setThermometer");
  }

  public DeviceVariableKey getTemperatureVariable()
  {
    return temperatureVariable;
  }

  public void setTemperatureVariable(DeviceVariableKey temperatureVariable)
  {
    this.temperatureVariable = temperatureVariable;
    tryToFireQueries(false, "setTemperatureVariable");
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////
  // Super-class overrides.
  // /////////////////////////////////////////////////////////////////////////////////////////////////

  @Override protected void configureImpl(@NotNull TlPanel propertySheet, @NotNull Feedback feedback)
  {
    parentPanel = propertySheet;
    // If either is missing, no query is installed and the thermometer never receives a property.
    if (thermometer != null && temperatureVariable != null)
      setQuery(new TemperatureQuery());
  }

  class TemperatureQuery extends Query<SimplePropertyGroup>
  {
    TemperatureQuery()
    {
      setGroup(new SimplePropertyGroup(null));
    }

    @Override public boolean isQueryReady()
    {
      // The devices table isn't read here, but the query still waits until its subscription is
      // valid too.
      return devicesTable.isSubscriptionValid()
             && variablesTable.isSubscriptionValid();
    }

    @Override protected int[] executeQuery()
    {
      // Selects the ids of variables rows whose key column equals the temperature variable's key.
      return variablesTable.sql()
        .select(VariablesTable.Col.id)
        .where(VariablesTable.Col.key).isEqualToOneOf(temperatureVariable.getKey())
        .executeQuery()
        .getIntegerResults(false);
    }

    @Override protected void createAndAddProperties(SimplePropertyGroup group, int... sortedRowIds)
    {
      // With no matching row, the system property allow.fudged.thresholds set to "true" makes row
      // 1 be used. Otherwise an error is logged and the thermometer is left unchanged.
      if (sortedRowIds.length <= 0)
      {
        if (Boolean.getBoolean("allow.fudged.thresholds"))
          sortedRowIds = new int[] { 1 }; // Use row 1 as a stand-in when fudged thresholds are allowed.
        else
        {
          log.error(null, "TemperatureQuery returned no results");
          return;
        }
      }
      int variableID = sortedRowIds.length > 0 ? sortedRowIds[0] : 1;
      // If several rows match, the first sorted id is used. parentPanel was set by configureImpl
      // before the query was installed.
      ScaleProperty property = new ScaleProperty(parentPanel, variablesTable, variableID);
      thermometer.setProperty(variablesTable, variableID, property, true);
    }
  }
}

/*
 * Shared constants for the scheduling presenter: table column headers, string keys for the
 * frequency and range choices, user-facing validation messages and one integer. Each frequency and
 * range key's value is the same text as its own identifier. Any class can read them through the
 * interface.
 */
package com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter;

public interface SchedulingPresenterConstants
{
  /**
   * Nine headers in column order, from index 0 "ID" to index 8 "Count Limit".
   */
  public static final String[] columnNames =
    new String[] {"ID", "Key", "Device","Scheduled Action","Execution Date","Until","Frequency","Count","Count Limit"};

  // Scheduling Frequency Constants
  public static final String DAY_OF_EVERY_MONTH_INTERVAL = "DAY_OF_EVERY_MONTH_INTERVAL";
  public static final String THE_ORDINAL_WEEKDAY_OF_EVERY_MONTH_INTERVAL = "THE_ORDINAL_WEEKDAY_OF_EVERY_MONTH_INTERVAL";
  public static final String DAY_OF_EVERY_MONTH = "DAY_OF_EVERY_MONTH";
  public static final String THE_ORDINAL_WEEKDAY_OF_EVERY_MONTH = "THE_ORDINAL_WEEKDAY_OF_EVERY_MONTH";
  public static final String YEARLY_ON_DAY_OF_MONTH = "YEARLY_ON_DAY_OF_MONTH";
  public static final String YEARLY_ON_ORDER_ON_DAY_OF_MONTH = "YEARLY_ON_ORDER_ON_DAY_OF_MONTH";

  // Scheduling Range Constants
  public static final String NO_END_DATE = "NO_END_DATE";
  public static final String END_AFTER_NUMBER_OF_OCCURRENCES = "END_AFTER_NUMBER_OF_OCCURRENCES";
  public static final String END_BY = "END_BY";

  public static final String ERROR_TASK_MANDATORY = "A Task must be selected.";
  public static final String ERROR_DAILY_MINIMUM = "The 'Daily' figure must be at least 1 and above.";
  public static final String ERROR_DAY_OF_WEEK_MANDATORY = "A day must be selected";

  /**
   * Declared without modifiers, but still public static final, as every interface field is.
   */
  int LOAD_CONTROL_KEY = 8;
}

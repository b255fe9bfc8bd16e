/*
 * Lists the log grid's columns. Each column carries a display key, a hint for filters, a hint for
 * log entries and an optional alias key. A static block maps every key and alias to its column, so
 * getUserString can turn either kind of key into the column's localized name. An unknown key or a
 * lookup failure is logged, and the UNKNOWN text is returned instead.
 */
package com.renvirel.paconsole2.view.panels.logging;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A log grid column: it knows its localization keyword, possible "alias", hint for use with filters and with event logging
 */
public enum ColumnName
{
    /**
     * rowNumber uses ROW as its label and as both of its hints.
     */
    rowNumber(i18n.ROW, i18n.ROW, i18n.ROW, null),

    eventCategory(i18n.CATEGORY, i18n.FILTER_CATEGORY_HINT, i18n.LOG_ENTRY_CATEGORY_HINT, null),
    eventDateTime(i18n.DATE_SLASH_TIME, i18n.LOG_ENTRY_TIME_STAMP_HINT, i18n.LOG_ENTRY_TIME_STAMP_HINT, null),
    startDateTime(i18n.START_DATE_TIME, i18n.FILTER_START_DATE_TIME_HINT, i18n.FILTER_START_DATE_TIME_HINT, null),
    evEndDateTime(i18n.END_DATE_TIME, i18n.FILTER_END_DATE_TIME_HINT, i18n.FILTER_END_DATE_TIME_HINT, null),
    eventDeviceID(i18n.DEVICE, i18n.FILTER_DEVICE_HINT, i18n.LOG_ENTRY_DEVICE_HINT, null),
    entrySrcEvent(i18n.EVENT, i18n.FILTER_EVENT_HINT, i18n.LOG_ENTRY_EVENT_HINT, null),
    /**
     * Shares both event hints with entrySrcEvent and differs only in its display key.
     */
    evDescription(i18n.NAME, i18n.FILTER_EVENT_HINT, i18n.LOG_ENTRY_EVENT_HINT, null),
    acctEvtOrigin(i18n.ORIGIN, i18n.FILTER_ORIGIN_HINT, i18n.LOG_ENTRY_ORIGIN_HINT, null),
    /**
     * This is the only column with an alias, so ENTRY_TYPE also resolves to this column.
     */
    logObjectType(i18n.TYPE, i18n.FILTER_TYPE_HINT, i18n.LOG_ENTRY_TYPE_HINT, i18n.ENTRY_TYPE),
    acctEventUser(i18n.USER, i18n.FILTER_USER_HINT, i18n.LOG_ENTRY_USER_HINT, null),
    variableValue(i18n.VALUE, i18n.FILTER_VALUE_HINT, i18n.LOG_ENTRY_VALUE_HINT, null),
    variableLabel(i18n.VARIABLE, i18n.FILTER_VARIABLE_HINT, i18n.LOG_ENTRY_VARIABLE_HINT, null);

    private static final FormattingLogger log = Debug.getLog(ColumnName.class);
    /**
     * The 10 is only an initial capacity: the 13 keys and 1 alias give 14 entries, and the map
     * grows to hold them.
     */
    private static final Map<i18n, ColumnName> map = GenericTypeFactory.newHM(10);

    /**
     * Enum constants are built before the static fields and this block, so values() is complete
     * here. If two columns shared a key, the later one would overwrite the earlier one.
     */
    static
    {
        // Map each key and alias to its column for getUserString(i18n)
        for (final ColumnName columnName : values())
        {
            map.put(columnName.key, columnName);

            if (columnName.alias != null)
            {
                map.put(columnName.alias, columnName);
            }
        }
    }

    private final i18n key;
    private final i18n filterHint;
    private final i18n eventHint;
    private final i18n alias; // optional second key that also maps to this column

    ColumnName(@NotNull final i18n key, @NotNull final i18n filterHint, @NotNull final i18n eventHint, @Nullable final i18n alias)
    {
        this.key = key;
        this.filterHint = filterHint;
        this.eventHint = eventHint;
        this.alias = alias;
    }

    public i18n getKey() { return key; }
    public i18n getFilterHint() { return filterHint; }
    public i18n getEventHint() { return eventHint; }

    public static String getUserString(final i18n key)
    {
        try
        {
            final ColumnName columnName = map.get(key);
            // Always returns the text of the column's own key, so looking up the alias ENTRY_TYPE
            // yields the TYPE text.
            if (columnName != null) { return columnName.key.getUserString(); }
            else { log.unexpectedError(new IllegalAccessError("No comprendo " + key)); }
        }
        catch (final Exception e) { log.unexpectedError(e); }

        // Reached after logging, both for a key that is not in the map and for any exception
        // thrown during the lookup.
        return i18n.UNKNOWN.getUserString();
    }
}

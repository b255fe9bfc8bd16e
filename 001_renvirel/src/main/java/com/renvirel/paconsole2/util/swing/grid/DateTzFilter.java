package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.util.DateTimeFormatter;

import java.util.TimeZone;

/**
 * GridCellInputFilter that converts locale date strings to locale date strings of the given time zone.
 */
public class DateTzFilter implements GridCellInputFilter
{
    private final DateTimeFormatter localeDTF = new DateTimeFormatter();
    private final DateTimeFormatter myDTF;

    @SuppressWarnings("WeakerAccess")
    public DateTzFilter(TimeZone timeZone) {
        myDTF = new DateTimeFormatter(timeZone);
    }


    @Override
    public String convertInput(String text)
    {
        if ("\u00a0".equals(text)) {                                // a lone non-breaking space passes through unchanged
            return text;
        }

        // Parses with the no-arg formatter, then reformats the date in the given zone.
        return myDTF.formatLocaleDate(localeDTF.parseLocaleDate(text));
    }
}

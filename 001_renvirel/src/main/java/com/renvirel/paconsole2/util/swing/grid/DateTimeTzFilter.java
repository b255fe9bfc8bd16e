package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.util.DateTimeFormatter;

import java.util.Date;
import java.util.TimeZone;

/**
 * GridCellInputFilter that performs conversion between local time and tz-aware ietf date-time strings.
 */
public class DateTimeTzFilter implements GridCellInputFilter
{
    /**
     * Parses with the no-arg formatter and reformats in the given zone as an IETF string. It is
     * installed only when that zone differs from the JVM default.
     */
    private final DateTimeFormatter localeDTF = new DateTimeFormatter();
    private final DateTimeFormatter myDTF;

    @SuppressWarnings("WeakerAccess")
    public DateTimeTzFilter(TimeZone timeZone) {
        myDTF = new DateTimeFormatter(timeZone);
    }


    @Override
    public String convertInput(String text)
    {
        if ("\u00a0".equals(text)) {                                // a lone non-breaking space passes through unchanged
            return text;
        }
        
        Date dateTime = localeDTF.parseLocaleDateTime(text);
        return myDTF.formatIETF(dateTime);
    }
}

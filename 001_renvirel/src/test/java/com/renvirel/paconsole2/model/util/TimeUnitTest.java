/*
 * Checks that TimeUnit lengths are in milliseconds: a minute is 60000, and a day is 24 × 60
 * minutes, so 86400000.
 */
package com.renvirel.paconsole2.model.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TimeUnitTest {

    /** DateTimeFormatter.futureLocaleDateTime adds value * getMilliseconds() to the clock. */
    @Test
    void unitsAreMillisecondLengths() {
        assertEquals(60000L, TimeUnit.minutes.getMilliseconds());
        assertEquals(24 * 60 * TimeUnit.minutes.getMilliseconds(), TimeUnit.days.getMilliseconds());
    }
}

package com.renvirel.paconsole2.model.util;

import com.renvirel.paconsole2.model.constants.Constants;

/**
 * Units for offsets from the current time, as used by DateTimeFormatter.futureLocaleDateTime.
 * Not java.util.concurrent.TimeUnit.
 */
public enum TimeUnit {
    days(Constants.ONE_DAY),
    minutes(Constants.ONE_MINUTE);

    private final long milliseconds;

    TimeUnit(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    /**
     * @return the length of one unit in milliseconds
     */
    public long getMilliseconds() {
        return milliseconds;
    }
}

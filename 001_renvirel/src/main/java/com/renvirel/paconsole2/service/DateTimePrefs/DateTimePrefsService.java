package com.renvirel.paconsole2.service.DateTimePrefs;

import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.model.DateTimePrefs;

/**
 * The getters return nothing; results come back as events, such as the sntp settings event. The
 * reset overload takes timeSettingsId, enableDst, rtcSettingsId, sntpSettingsId, timeZoneOffset in
 * that order, not the javadoc order.
 */
public interface DateTimePrefsService {

    /**
     * Retrieves all time settings records from the database.
     */
    void getTimeSettingsList();

    /**
     * Retrieves all sntp settings records from the database.
     */
    void getSntpSettingsList();

    /**
     * Retrieves all rtc settings records from the database.
     */
    void getRtcSettingsList();

    /**
     * Saves or updates the db records based on the given parameters.
     *
     * @param prefs
     * @param orgPrefs
     */
    void saveOrUpdate(DateTimePrefs prefs, DateTimePrefs orgPrefs);
    
    /**
     * Reset the Rtc using a date from the DateTimePrefs bean.
     * @param prefs
     */
    void resetRtc(DateTimePrefs prefs);

    /**
     * Reset the Rtc with today's date/time
     * @param timeSettingsId
     * @param sntpSettingsId
     * @param rtcSettingsId
     * @param enableDst
     * @param timeZoneOffset
     */
    void resetRtc(long timeSettingsId, boolean enableDst, long rtcSettingsId, long sntpSettingsId, String timeZoneOffset);
}

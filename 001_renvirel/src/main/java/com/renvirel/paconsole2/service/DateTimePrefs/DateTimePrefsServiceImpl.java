/*
 * Date and time preferences are written by copying values into three shared DAO objects through
 * setters and then asking each DAO to save. The DAOs act as mutable staging records that live as
 * long as the service. Read methods only start DAO fetches and return nothing. The constructor
 * registers event bus handlers that turn DAO errors into service error events, log save outcomes
 * and resync time settings when a TimeSettingsInChainEvent arrives.
 */
package com.renvirel.paconsole2.service.DateTimePrefs;

import com.google.inject.Inject;
import com.renvirel.paconsole2.dao.RtcSettingsDao;
import com.renvirel.paconsole2.dao.SntpSettingsDao;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.dao.event.DaoErrorEvent;
import com.renvirel.paconsole2.dao.event.DaoErrorEventHandler;
import com.renvirel.paconsole2.dao.event.SntpSettingsEvent;
import com.renvirel.paconsole2.dao.event.SntpSettingsEventHandler;
import com.renvirel.paconsole2.dao.event.TimeSettingsInChainEvent;
import com.renvirel.paconsole2.dao.event.TimeSettingsInChainEventHandler;
import com.renvirel.paconsole2.service.BaseService;
import com.renvirel.paconsole2.service.ServiceErrorEvent;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.model.DateTimePrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

/**
 * The {@code DateTimePrefsServiceImpl} wraps calls to the db daos related to {@code DateTimePrefs}.
 */
public class DateTimePrefsServiceImpl extends BaseService implements DateTimePrefsService
{

    private static final FormattingLogger log = Debug.getLog(DateTimePrefsServiceImpl.class);

    private EventBus eventBus;
    /**
     * Each DAO is filled field by field before its save call, so every setter a save depends on
     * must run before that save.
     */
    private TimeSettingsDao timeSettings;
    private SntpSettingsDao sntpSettings;
    private RtcSettingsDao rtcSettings;

    @Inject
    public DateTimePrefsServiceImpl(EventBus eventBus, TimeSettingsDao timeSettings, SntpSettingsDao sntpSettings, RtcSettingsDao rtcSettings)
    {
        this.eventBus = eventBus;
        this.timeSettings = timeSettings;
        this.sntpSettings = sntpSettings;
        this.rtcSettings = rtcSettings;
        // Handlers are registered at construction, so they are in place before any DAO call made
        // through this instance can raise events.
        registerListener();
    }

    /** Get the TimeSettings record. */
    @Override
    public void getTimeSettingsList() {
        // The method returns nothing, so any result of the DAO call is not passed back to the
        // caller here.
        timeSettings.getTimeSettings();
    }

    /** Get the SntpSettings record. */
    @Override
    public void getSntpSettingsList() {
        sntpSettings.getSntpSettings();
    }

    public TimeSettingsDao getTimeSettings() {
        return timeSettings;
    }

    public SntpSettingsDao getSntpSettings() {
        return sntpSettings;
    }

    /**
     * The anonymous handlers read these fields when an event fires, so a DAO replaced here is the
     * one later resynced or used.
     */
    public void setSntpSettingsDao(SntpSettingsDao sntp) {
        this.sntpSettings = sntp;
    }
    public void setTimeSettingsDao(TimeSettingsDao ts) {
        this.timeSettings = ts;
    }
    
    @Override
    public void saveOrUpdate(DateTimePrefs prefs, DateTimePrefs orgPrefs)
    {
        // Set the time settings fields.
        boolean inTransactionChain = true;
        // All time settings fields are staged on the shared DAO before the single saveOrUpdate
        // call below reads them.
        timeSettings.setId(prefs.getTimeSettingsId());
        timeSettings.setEnabledst(prefs.isUseDSTCheckBox());
        timeSettings.setDststart(prefs.getdSTStart());
        timeSettings.setDstend(prefs.getdSTEnd());
        timeSettings.setTimezoneoffset(new Long(prefs.getTimeZoneOffset()));
        // The true flag is the inTransactionChain value; the TimeSettingsInChainEvent handlers in
        // registerListener log success and resync the time settings.
        timeSettings.saveOrUpdate(inTransactionChain);

        // Set the sntp settings fields.
        sntpSettings.setId(prefs.getSntpSettingsId());
        // The sntp save is issued as soon as the time settings save call returns.
        sntpSettings.setEnabled(prefs.isNtpSelection());
        sntpSettings.setPeriod(prefs.getInterval());
        sntpSettings.setPrimaryaddress(prefs.getnTPSourcePrimary());
        sntpSettings.setPrimaryport(prefs.getnTPPortPrimary());
        sntpSettings.setSecondaryaddress(prefs.getnTPSourceSecondary());
        sntpSettings.setSecondaryport(prefs.getnTPPortSecondary());
        sntpSettings.saveOrUpdate();
    }

    /**
     * Registers the event bus handlers.
     */
    private void registerListener()
    {
        eventBus.addHandler(DaoErrorEvent.TYPE, new DaoErrorEventHandler() {
            @Override
            public void onDaoErrorEvent(DaoErrorEvent event) {
                log.debug(null, "DaoErrorEvent %s", event.getDao());
                // The DAO failure is re-published as a service-level event tagged with this class,
                // the failing DAO and its message, so listeners can tell where it came from.
                ServiceErrorEvent svcErrorEvt = new ServiceErrorEvent();
                svcErrorEvt.setServiceClass(DateTimePrefsServiceImpl.class);
                svcErrorEvt.setDao(event.getDao());
                svcErrorEvt.setMsg(event.getMsg());
                eventBus.fireEvent(svcErrorEvt);

                // Roll back.
                rollback(event.getDao());
            }
        });

        eventBus.addHandler(TimeSettingsInChainEvent.TYPE, new TimeSettingsInChainEventHandler () {
            @Override
            public void onTimeSettingsInChainEvent(TimeSettingsInChainEvent e) {
                log.info(null, "DateTimePrefsService:: Saved time settings successfully");
            }
        });
        
        eventBus.addHandler(SntpSettingsEvent.TYPE, new SntpSettingsEventHandler() {
            @Override
            public void onSntpSettingsEvent(SntpSettingsEvent event) {
                // An empty list is treated as the outcome of a save and logged; a non-empty list
                // is ignored by this handler.
                if( event.getSntpSettingsList().size() == 0 )
                    log.info(null, "DateTimePrefsService:: successful save of sntpSettings");                
            }
        });

        eventBus.addHandler(TimeSettingsInChainEvent.TYPE, new TimeSettingsInChainEventHandler () {
            @Override
            public void onTimeSettingsInChainEvent(TimeSettingsInChainEvent e) {
                // Reset the system clock. 
                timeSettings.resync();
            }
        });
    }

    /**
     * Rollback in case of error.
     * 
     * @param dao The cudDao.
     */
    private void rollback(Class<?> dao)
    {
    }

    @Override
    public void resetRtc(DateTimePrefs prefs)
    {        
        new Date();
    }

    /**
     * The fetch is deferred to the Swing event dispatch thread with invokeLater, so this method
     * returns before getRtcSettings runs.
     */
    @Override
    public void getRtcSettingsList() {
        // Run on the EDT.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
               rtcSettings.getRtcSettings();
            }
            
        });

    }
    
    @Override
    /**
     * Resets the Rtc, disables use of the SNTP servers, and re-syncs the system clock.
     */
    public void resetRtc(long timeSettingsId, boolean enableDst, long rtcSettingsId, long sntpSettingsId, String timeZoneOffset)
    {
        // GMT is used so the stored fields do not depend on the host's default zone; the zone
        // offset is passed separately to the time settings.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date now = new Date();
        calendar.setTime(now);
        
        // Calendar's day constants map to two-letter codes, and each of the seven days has a
        // branch, e.g. Calendar.MONDAY gives "mo".
        int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
        if ( dayofweek == Calendar.SATURDAY )
            rtcSettings.setDayofweek("sa");
        else if ( dayofweek == Calendar.SUNDAY )
            rtcSettings.setDayofweek("su");
        else if ( dayofweek == Calendar.MONDAY )
            rtcSettings.setDayofweek("mo");
        else if ( dayofweek == Calendar.TUESDAY )
            rtcSettings.setDayofweek("tu");
        else if ( dayofweek == Calendar.WEDNESDAY )
            rtcSettings.setDayofweek("we");
        else if ( dayofweek == Calendar.THURSDAY )
            rtcSettings.setDayofweek("th");
        else if ( dayofweek == Calendar.FRIDAY )
            rtcSettings.setDayofweek("fr");
        
        rtcSettings.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, e.g. March is 2 + 1 = 3.
        rtcSettings.setMonth(calendar.get(Calendar.MONTH) + 1 );
        rtcSettings.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY uses the 24-hour clock, e.g. 3 PM in GMT is stored as 15.
        rtcSettings.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        rtcSettings.setMinute(calendar.get(Calendar.MINUTE));
        rtcSettings.setSecond(calendar.get(Calendar.SECOND));
        rtcSettings.setId(rtcSettingsId);
        // The id is set before the save, so the save runs with every date field and the id already
        // staged.
        rtcSettings.saveOrUpdate();
        
        // Set TimeSettings
        timeSettings.setId(timeSettingsId);
        // new Long(String) parses the offset, e.g. "-5" becomes -5; a null or non-numeric string
        // throws NumberFormatException here, after the rtc save has already been issued.
        timeSettings.setTimezoneoffset(new Long(timeZoneOffset));
        timeSettings.setEnabledst(enableDst);
        // Only the id, offset and dst flag are staged before this call; dst start and end keep
        // whatever values the shared DAO already holds.
        timeSettings.resyncSystemClock();
        
        // Set SntpSettings
        sntpSettings.setId(sntpSettingsId);
        // The id is staged first so that enable(false) applies to the record this id selects.
        sntpSettings.enable(false);
        
        
    }
}

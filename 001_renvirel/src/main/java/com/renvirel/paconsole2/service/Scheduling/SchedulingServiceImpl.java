/*
 * Issues SQL requests for schedules, controls and time settings through the application model, and
 * turns the rows that come back into view events. All requests share one response handler. Each
 * method sets the handler's dao class before sending; the handler fires a response event tagged
 * with that class; the listener registered at construction routes the event by class to a builder
 * that fires the matching event on the event bus. Saving converts a view schedule into a table
 * row, with start and until timestamps carrying a time zone offset, and inserts it. Deleting
 * removes tasks by id.
 */
package com.renvirel.paconsole2.service.Scheduling;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlQueryRequest;
import com.renvirel.paconsole2.dao.Controls;
import com.renvirel.paconsole2.dao.ControlsDao;
import com.renvirel.paconsole2.dao.LoadsDao;
import com.renvirel.paconsole2.dao.RtcSettingsDao;
import com.renvirel.paconsole2.dao.Schedules;
import com.renvirel.paconsole2.dao.SchedulesDao;
import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.dao.TimeSettings;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.dao.event.TimeSettingsEvent;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.pojo.CardDate;
import com.renvirel.paconsole2.service.DataAccessor;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.scheduling.event.CardDateEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.ControlsListEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.NewScheduleEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesListEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulingServiceResponseEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulingServiceResponseEventHandler;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.Schedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.swing.SwingUtilities;

public class SchedulingServiceImpl extends BasePalService implements SchedulingService {
    private static final FormattingLogger log = Debug.getLog(SchedulingServiceImpl.class);
    /**
     * Ends with "deviceid=" so that a device id can be appended. getSchedulableControls builds the
     * same text inline with the id added.
     */
    private final String SELECT_SCHEDULABLE_CONTROLS = "select * from controls where schedulable=1 and available=1 and deviceid=";
    /**
     * Holds the text that follows the select keyword and is sent with SqlCommand.select. It joins
     * each schedule to its device label and control label. It also left-joins the linkid from
     * schedulesdata rows whose schedule has key 8, so schedules without such rows still come back,
     * with a null linkid. getScheduleById appends one more condition to this text.
     */
    private final String SELECT_SCHEDULES_AND_LABELS = "schedules.*, devices.label AS deviceslabel, "
            + " controls.label AS controlslabel, "
            + " sd.linkid "
            + " from devices, controls, "
            + " schedules left outer join "
            + " (select schedulesdata.* from schedulesdata, schedules where schedulesdata.scheduleid = schedules.id and schedules.key = 8) "
            + " sd on schedules.id = sd.scheduleid "
            + " where schedules.deviceid = devices.id "
            + " and schedules.objectid = controls.id ";

    /**
     * Like the query above, this is only the part after the select keyword, sent with
     * SqlCommand.select.
     */
    private final String SELECT_TIMESETTINGS = " * from timesettings";
    private ControlsDao controls;
    private EventBus eventBus;
    private DateTimeFormatter dtf;
    private DaoBinding daoBinding;
    private RtcSettingsDao rtcSettings;
    private LoadsDao loads;
    /**
     * One handler serves every request here. Its dao class is overwritten before each send, and
     * that class decides how the response is routed.
     */
    private SchedulingServiceResponseHandler handler;

    /**
     * Guice constructor. Registering the listener here means responses that arrive through the
     * handler reach createAndPopulateDao from the first request on.
     */
    @Inject
    public SchedulingServiceImpl(EventBus eventBus,
                                 DateTimeFormatter dtf,
                                 DaoBinding daoBinding,
                                 ControlsDao controls,
                                 RtcSettingsDao rtcSettings,
                                 LoadsDao loads, SchedulingServiceResponseHandler handler) {
        this.eventBus = eventBus;
        this.dtf = dtf;
        this.daoBinding = daoBinding;
        this.controls = controls;
        this.rtcSettings = rtcSettings;
        this.loads = loads;
        this.handler = handler;
        registerListener();
    }

    @Override
    public void subscribeToSchedules() {
        // subscribe first, then ask for the current table contents
        Object arguments[] = new Object[]{TableName.schedules};
        Request[] request = new Request[1];
        request[0] = new Request();
        request[0].setMessageId(UUID.randomUUID().hashCode());
        request[0].formatQuery(SqlCommand.subscribe, "%s", arguments);
        // Rows from this subscription are tagged as Schedules, so they reach createSchedulesList,
        // which reloads any rows that lack a deviceslabel column.
        handler.setDao(Schedules.class);
        SelectSchedulesRequestFactory sqlReqFactory = new SelectSchedulesRequestFactory(request[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
        // The same Request object is reused. A fresh random message id and the query with the
        // sendthetablecontents option replace the first ones before the second send through the
        // same factory.
        request[0].setMessageId(UUID.randomUUID().hashCode());
        request[0].formatQuery(SqlCommand.subscribe, "%s sendthetablecontents", arguments);
        appController.getModel().sendRequest(sqlReqFactory, handler);
    }

    private void registerListener() {

        // Called for every SchedulingServiceResponseEvent fired on the bus, including those fired
        // by the shared handler.
        eventBus.addHandler(SchedulingServiceResponseEvent.TYPE,
                new SchedulingServiceResponseEventHandler() {
                    @Override
                    public void onSchedulingServiceResponseEvent(
                            SchedulingServiceResponseEvent event) {
                        createAndPopulateDao(event);
                    }

                });
    }

    /**
     * Chooses the list builder from the dao class the handler carried with the response. A class
     * not listed here is ignored and no event follows.
     */
    private void createAndPopulateDao(SchedulingServiceResponseEvent event) {
        if (event.getDao().equals(Controls.class)) {
            createControlsList(event.getResponseHandler().getColumnNames(),
                    event.getResponseHandler().getModifiableData());
        } else if (event.getDao().equals(Schedules.class)) {
            createSchedulesList(event.getResponseHandler().getColumnNames(),
                    event.getResponseHandler().getModifiableData());
        } else if (event.getDao().equals(TimeSettings.class)) {
            createTimeSettingsList(event.getResponseHandler().getColumnNames(),
                    event.getResponseHandler().getModifiableData());
        }else if (event.getDao().equals(CardDate.class)) {
            createCardDate(event.getResponseHandler().getColumnNames(),
                    event.getResponseHandler().getModifiableData());
        }
    }

    public SchedulingServiceImpl(AppController appController) {
    }

    @Override
    public void getAllSchedules() {
        Request[] request = new Request[1];
        request[0] = new Request();
        request[0].setMessageId(UUID.randomUUID().hashCode());
        String query = "select * from controls where schedulable=1 and available=1 and deviceid=";
        SqlQueryRequest anSqlQueryRequest = new SqlQueryRequest(query);
        handler.setDao(Controls.class);
        DataAccessor da = new DataAccessor();
        da.setAppController(appController);
        // Sends the request through a DataAccessor wired to this service's controller and the
        // shared handler, then prints whatever getDataFromService returns.
        da.setResponseHandler(handler);
        System.out.println(da.getDataFromService(anSqlQueryRequest));
    }

    @Override
    public void createSchedule(Schedules schedule) {
        try {
            controls.getSchedulableControls();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    private void createControlsList(List<String> columnNames,
                                    List<String> modifiableData) {
        List<ControlsDao> controls;
        // With no rows the event carries null instead of an empty list, so ControlsListEvent
        // listeners must handle null.
        if (modifiableData.size() > 0) {
            controls = daoBinding.getControlsList(columnNames, modifiableData);
        } else {
            controls = null;
        }
        eventBus.fireEvent(new ControlsListEvent(controls));
    }
    private void createSchedulesList(List<String> columnNames,
                                     List<String> modifiableData) {
        // a single column holds the id of a newly inserted schedule
        if (columnNames.size() == 1) {
            // runGetSchedules only queues getSchedules on the Swing event thread, so the
            // NewScheduleEvent below is fired before the refreshed list is requested. For example,
            // a single column holding "42" fires NewScheduleEvent(42).
            runGetSchedules();
            eventBus.fireEvent(new NewScheduleEvent(
                    new Integer(modifiableData.get(0)).intValue()));
        } else if (columnNames.size() > 0) {

            List<SchedulesDao> schedules = daoBinding.getSchedules(
                    columnNames, modifiableData);
            // rows without device labels are reloaded with the labelled query; no rows is an
            // empty list
            if (!schedules.isEmpty() && !columnNames.contains("deviceslabel")) {
                runGetSchedules();
            } else {
                eventBus.fireEvent(new SchedulesListEvent(schedules));
            }
        } else if (columnNames.size() == 0) {
            // With no columns at all an empty list is still sent. Schedule listeners therefore
            // always get a list, unlike the null that createControlsList can send.
            eventBus.fireEvent(new SchedulesListEvent(new ArrayList<SchedulesDao>()));
        }

    }
    private void createTimeSettingsList(List<String> columnNames,
                                        List<String> modifiableData) {

        List<TimeSettingsDao> timeSettingsList = new ArrayList<>();
        timeSettingsList = daoBinding.getTimeSettingsList(columnNames, modifiableData);
        // Fires whatever list getTimeSettingsList built from the rows and column names.
        eventBus.fireEvent(new TimeSettingsEvent(timeSettingsList));

    }
    private void createCardDate(List<String> columnNames,
                                        List<String> modifiableData) {

        // Reads the first value as the card date text and the second as the DST flag, which is
        // true only for exactly "yes". Whenever any value is present, at least two are expected.
        // With no values, no event fires.
        if (modifiableData.size() > 0) {
            CardDate cardDate = new CardDate();
            cardDate.setCardDate(modifiableData.get(0));
            cardDate.setUsingDst("yes".equals(modifiableData.get(1)));
            eventBus.fireEvent(new CardDateEvent(cardDate));
        }
    }
    
    @Override
    public ResponseHandler getSchedulableControls(long deviceid)  {
        // The numeric device id is appended to the query text, for example device 4 gives "... and
        // deviceid=4".
        String query = "select * from controls where schedulable=1 and available=1 and deviceid=" + deviceid;
        SqlQueryRequest anSqlQueryRequest = new SqlQueryRequest(query);
        handler.setDao(Controls.class);
        appController.getModel().sendRequest(anSqlQueryRequest, handler);
        // Returns the details the shared handler holds at this moment, which is the last
        // successful response it stored.
        return handler.getDetails();
    }

    @Override
    public void getSchedules() {

        Request[] request = new Request[1];
        request[0] = new Request();
        request[0].setMessageId(UUID.randomUUID().hashCode());
        // The arguments are null because the query text needs no substitution.
        request[0].formatQuery(SqlCommand.select, SELECT_SCHEDULES_AND_LABELS,
                null);
        handler.setDao(Schedules.class);
        SelectSchedulesRequestFactory sqlReqFactory = new SelectSchedulesRequestFactory(
                request[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
    }

    @Override
    public void runGetSchedules() {
        // Defers getSchedules to the Swing event thread, after any events already queued there.
        // createSchedulesList relies on this so the reload runs after the current response has
        // been handled.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                getSchedules();
            }
        });

    }

    @Override
    public void getScheduleById(int id) {

        // The id becomes text and replaces %s, so id 12 adds "and schedules.id=12" to the labelled
        // query.
        Object arguments[] = new Object[] { new Integer(id).toString() };
        Request[] request = new Request[1];
        request[0] = new Request();
        request[0].setMessageId(UUID.randomUUID().hashCode());
        request[0].formatQuery(SqlCommand.select, SELECT_SCHEDULES_AND_LABELS
                + " and schedules.id=%s", arguments);
        handler.setDao(Schedules.class);
        SelectSchedulesRequestFactory sqlReqFactory = new SelectSchedulesRequestFactory(
                request[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
    }

    @Override
    public void getTimeSettings() {
        Request[] request = new Request[1];
        request[0] = new Request();
        request[0].setMessageId(UUID.randomUUID().hashCode());
        request[0].formatQuery(SqlCommand.select,
                SELECT_TIMESETTINGS, null);
        // The response is tagged TimeSettings, so it is handled by createTimeSettingsList.
        handler.setDao(TimeSettings.class);
        SelectSchedulesRequestFactory sqlReqFactory = new SelectSchedulesRequestFactory(
                request[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
        // wait until the handler has received a response
        while (handler.getDetails() == null) {

        }

    }

    @Override
    public void getCurrentTimeOnCard() {
        // Current card time comes from the RTC settings dao, so this is the same as
        // getRtcSettingsList.
        getRtcSettingsList();
    }

    @Override
    public void getLoads() {
        loads.getLoads();
    }

    @Override
    public void saveOrUpdate(Schedule schedule) {
        SchedulesDao aSchedule = new Schedules();
        aSchedule = convert(schedule);
        Request[] request = new Request[1];
        request[0] = new Request();
        request[0].setMessageId(UUID.randomUUID().hashCode());
        // The three arguments fill the three %s slots of the insert template: table name, column
        // list and value list.
        Object[] args = new Object[3];
        args[0] = TableName.schedules;
        args[1] = new StringBuffer();
        ((StringBuffer)args[1]).append("key,date,until,deviceid,objectid,countlimit,rule");
        
        // Every value is wrapped in single quotes, numbers included, so key 3 starts the text as
        // '3',. Date, until and rule pass through escapeSqlLiteral. An empty until date becomes
        // ''.
        args[2] = new StringBuilder();
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(new Long(aSchedule.getKey()));
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(",");
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(escapeSqlLiteral(aSchedule.getDate()));
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(",");
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(escapeSqlLiteral(aSchedule.getUntil()));
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(",");
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(new Long(aSchedule.getDeviceid()));
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(",");
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(new Long(aSchedule.getObjectid()));
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(",");
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(new Long (aSchedule.getCountlimit()));
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(",");
        ((StringBuilder)args[2]).append("\'");
        ((StringBuilder)args[2]).append(escapeSqlLiteral(aSchedule.getRule()));
        ((StringBuilder)args[2]).append("\'");

        // Yields "into <table> (key,date,until,deviceid,objectid,countlimit,rule) values
        // ('3',...)", with the table name in the first slot.
        request[0].formatQuery(SqlCommand.insert, "into %s (%s) values (%s)", args);
        request[0].acquireCredentials(appController.getModel().getDriver().getSql());
        handler.setDao(Schedules.class);
        // The insert uses InsertScheduleTaskRequestFactory, while the selects and the delete here
        // use SelectSchedulesRequestFactory. The reply is tagged Schedules, so a single-column
        // reply reaches createSchedulesList as a new schedule id.
        InsertScheduleTaskRequestFactory sqlReqFactory = new InsertScheduleTaskRequestFactory(request[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);

    }

    @Override
    public List<Integer> deleteTasks(Schedule schedule) {
        // Returns the ids it asked to delete, in the order getTasksToDelete yields them.
        List<Integer> taskIds = new ArrayList<>();
        Object[] args = new Object[2];
        args[0] = TableName.schedules;
        args[1] = new StringBuilder();
        // For ids [3, 7] this builds "3,7," and the trailing comma is removed after the loop. An
        // empty list returns at once without sending a delete.
        for (Integer taskId : schedule.getTasksToDelete()) {
            ((StringBuilder) args[1]).append(taskId).append(",");
            taskIds.add(taskId);
        }
        if (taskIds.isEmpty()) {
            return taskIds;
        }
        ((StringBuilder) args[1]).deleteCharAt(((StringBuilder) args[1]).length() - 1);
        Request[] request = new Request[1];
        request[0] = new Request();
        request[0].setMessageId(UUID.randomUUID().hashCode());
        // For ids 3 and 7 this formats "from <table> where id in (3,7)".
        request[0].formatQuery(SqlCommand.delete, "from %s where id in (%s)", args);
        handler.setDao(Schedules.class);
        SelectSchedulesRequestFactory sqlReqFactory = new SelectSchedulesRequestFactory(request[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
        // Blocks the calling thread until the shared handler holds response details.
        while (handler.getDetails() == null) {
        }
        return taskIds;
    }

    /**
     * Doubles each single quote so the text stays inside its quoted literal: it's becomes it''s. A
     * null value becomes the text "null" through String.valueOf.
     */
    private static String escapeSqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Copies the plain fields and builds date and until as timestamp text. The start date is
     * always built; the until date only when one is set. Both take their offset from
     * getTimeZoneOffset, which reads the schedule's time settings and zone id.
     */
    private SchedulesDao convert(Schedule schedule) {
        SchedulesDao aSchedule = new Schedules();
        aSchedule.setKey(schedule.getKey());
        aSchedule.setDate(parseStartDate(schedule));
        aSchedule.setUntil(parseUntilDate(schedule));
        aSchedule.setDeviceid(schedule.getDeviceid());
        aSchedule.setObjectid(schedule.getObjectid());
        aSchedule.setCountlimit(schedule.getCountlimit());
        aSchedule.setRule(schedule.getRule());

        return aSchedule;
    }

    /**
     * Converts a 12-hour selected time such as "9:05 PM", plus the date model's fields, into
     * "yyyy-MM-dd HH:mm:00" followed by the zone offset. 12 AM becomes 00 and one-digit AM hours
     * get a leading zero. PM hours other than 12 gain 12, so 9 PM is 21 and 12 PM stays 12. The
     * time text must contain a colon and a space, or indexOf returns -1 and substring throws.
     */
    private String parseStartDate(Schedule schedule) {
        String ampm = schedule.getSelectedTime().substring(schedule.getSelectedTime().indexOf(" "));
        String hourOrg = schedule.getSelectedTime().substring(0, schedule.getSelectedTime().indexOf(":"));
        String hour = hourOrg;
        if (ampm.trim().equals("AM")) {
            if (hourOrg.length() == 1) {
                hour = "0" + hourOrg;
            } else {
                if (hourOrg.equals("12")) {
                    hour = "00";
                }
            }
        } else {
            if (!hourOrg.equals("12")) {
                Integer hourInt = new Integer(hourOrg).intValue() + 12;
                hour = hourInt.toString();
            } else {
                hour = hourOrg;
            }
        }
        // Minutes are the text between the colon and the space, kept as typed: "05" in "9:05 PM".
        String minutes = schedule.getSelectedTime().substring(schedule.getSelectedTime().indexOf(":") + 1, schedule.getSelectedTime().indexOf(" "));

        String year = new Integer(schedule.getDate().getModel().getYear()).toString();
        // The month is treated as zero-based: index 0 becomes 1 and is then padded to "01".
        String month = new Integer(schedule.getDate().getModel().getMonth() + 1).toString();
        String day = new Integer(schedule.getDate().getModel().getDay()).toString();
        StringBuffer dateandtimestart = new StringBuffer();
        dateandtimestart.append(year);
        dateandtimestart.append("-");
        //add leading zero to month if necessary
        if (month.length() == 1) {
            dateandtimestart.append("0");
        }
        dateandtimestart.append(month);
        dateandtimestart.append("-");
        //add leading zero to day if necessary
        if (day.length() == 1) {
            dateandtimestart.append("0");

        }
        dateandtimestart.append(day);
        dateandtimestart.append(" ");
        dateandtimestart.append(hour);
        dateandtimestart.append(":");
        dateandtimestart.append(minutes);
        dateandtimestart.append(":00");

        dateandtimestart.append(getTimeZoneOffset(schedule));
        return dateandtimestart.toString();
    }

    /**
     * Uses the same date layout as parseStartDate but is fixed at 23:59:59, so the until day
     * counts through its last second. With no until date it returns an empty string, which
     * saveOrUpdate inserts as ''.
     */
    private String parseUntilDate(Schedule schedule) {
        if (schedule.getUntil() != null) {
            String year = new Integer(schedule.getUntil().getModel().getYear()).toString();
            String month = new Integer(schedule.getUntil().getModel().getMonth() + 1).toString();
            String day = new Integer(schedule.getUntil().getModel().getDay()).toString();
            StringBuffer dateandtimestart = new StringBuffer();
            dateandtimestart.append(year);
            dateandtimestart.append("-");
            //add leading zero to month if necessary
            if (month.length() == 1) {
                dateandtimestart.append("0");
            }
            dateandtimestart.append(month);
            dateandtimestart.append("-");
            //add leading zero to day if necessary
            if (day.length() == 1) {
                dateandtimestart.append("0");

            }
            dateandtimestart.append(day);
            dateandtimestart.append(" ");
            dateandtimestart.append("23");
            dateandtimestart.append(":");
            dateandtimestart.append("59");
            dateandtimestart.append(":59");
            // The offset is decided by the start date's daylight state, not the until date's.
            dateandtimestart.append(getTimeZoneOffset(schedule));
            return dateandtimestart.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the schedule's own offset text unless DST is enabled in its time settings and the
     * start date falls in daylight time for its zone. In that case the raw offset plus DST savings
     * is formatted. For example, 3600000 ms raw plus 3600000 ms savings is 7200000, which is 200
     * hundredths and formats as "+2:00".
     */
    public String getTimeZoneOffset(Schedule schedule) {
        TimeZone tz = TimeZone.getTimeZone(schedule.getTimeZoneId());
        if (schedule.getTimeSettings().isEnabledst()) {
            if (tz.inDaylightTime((Date) schedule.getDate().getModel().getValue())) {
                int offset = tz.getRawOffset();
                long adjoffset = offset + tz.getDSTSavings();
                // milliseconds to hundredths of an hour
                long adjoffsetlabel = adjoffset / 36000;
                return getFormattedOffset(adjoffsetlabel);
            }
        }
        return schedule.getTimeZoneOffset();

    }

    /**
     * Takes an offset in hundredths of an hour and renders it as hours:minutes. The last two
     * digits are the fraction: 25, 50 and 75 map to 15, 30 and 45, and anything else to 00. So 550
     * gives "+5:30", -350 gives "-03:30" because a single negative digit is padded, -1000 gives
     * "-10:00", and 0 gives an empty string.
     */
    public String getFormattedOffset(long offset) {
        StringBuilder sb = new StringBuilder();
        if (offset > 0) {
            sb.append("+");
        }
        if (offset > 0 || offset < 0) {
            String numAsString = new Long(offset).toString();
            String hour = numAsString.substring(0, numAsString.length() - 2);
            if (hour.length() == 2 && hour.contains("-")) {
                sb.append("-0");
                sb.append(hour.substring(hour.length() - 1));
            } else {
                sb.append(hour);
            }

            sb.append(":");
            String pct = numAsString.substring(numAsString.length() - 2, numAsString.length());
            if (pct.equals("25")) {
                sb.append("15");
            } else if (pct.equals("50")) {
                sb.append("30");
            } else if (pct.equals("75")) {
                sb.append("45");
            } else {
                sb.append("00");
            }
        }
        return sb.toString();
    }

    @Override
    public AppController getAppController() {
        return null;
    }

    @Override
    public void setAppController(AppController appController) {

    }

    @Override
    public void describeSchedules() {

    }

    public RtcSettingsDao getRtcSettings() {

        return rtcSettings;
    }

    public void setRtcSettings(RtcSettingsDao rtcSettings) {
        this.rtcSettings = rtcSettings;
    }

    @Override
    public void getRtcSettingsList() {
        // Delegates to the RTC settings dao; any results come back through that dao, not through
        // this service's handler.
        rtcSettings.getRtcSettings();

    }


    @Override
    public void saveOrUpdate(final SchedulesDataDao schedulesData) {
        // Runs the dao's own saveOrUpdate later on the Swing event thread instead of in the
        // caller's thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                schedulesData.saveOrUpdate();
            }

        });

    }


}

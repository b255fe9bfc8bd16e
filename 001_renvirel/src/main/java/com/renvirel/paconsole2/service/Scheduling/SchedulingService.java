package com.renvirel.paconsole2.service.Scheduling;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.dao.Schedules;
import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.Schedule;

import java.util.List;

/**
 * Only getSchedulableControls, deleteTasks and getAppController return a value; the other calls
 * return nothing to the caller.
 */
public interface SchedulingService{  
    
    public AppController getAppController();
    public void setAppController(AppController appController);
    
    public void describeSchedules();
    
    public void getAllSchedules();
    
    public void createSchedule(Schedules createSchedule);
    
    
    /**
     * Gets the set of schedulable controls for the given device.
     * @param deviceId The id of the device.
     * @return The response handler of the sql query
     */
    ResponseHandler getSchedulableControls(long deviceId);
    
    void getSchedules();
    
    void runGetSchedules();
    
    public void getScheduleById(int scheduleId);
    
    public void getTimeSettings();
    
    /**
     * saveOrUpdate is overloaded for Schedule and SchedulesDataDao, so a bare null argument needs
     * a cast to pick one.
     */
    public void saveOrUpdate(Schedule sched);
    
    // Get current time stored on the card.
    public void getCurrentTimeOnCard();
    
    /**
     * @param sched
     * @return The list of task ids.
     */
    public List<Integer> deleteTasks(Schedule sched);
    
    public void subscribeToSchedules();
   
    
    /**
     * Retrieves all rtc settings records from the database.
     */
    void getRtcSettingsList();
    
    /**
     * Gets the schedulable loads.
     */
    public void getLoads();

    /** Save or update the SchedulesData. */
    public void saveOrUpdate(final SchedulesDataDao sch);
}

/*
 * Holds one row of the controls table as a plain bean and also fetches the schedulable rows.
 * getSchedulableControls sends a select through the application model with a new
 * ControlsResponseHandler. It then hands that same handler to HandlerChecker on a one-thread
 * executor, which polls until the handler's details are filled. The calling thread blocks on the
 * resulting future, so the handler object is shared between whatever fills it and the polling
 * thread.
 */
package com.renvirel.paconsole2.dao;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.message.SqlQueryRequest;
import com.renvirel.paconsole2.dao.handler.ControlsResponseHandler;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Controls implements ControlsDao {
    /**
     * Read once when the class is initialized; Controls does not extend BasePalDao, so it keeps
     * its own private reference.
     */
    private static AppController appController = AppController.get();
    /**
     * Picks rows whose schedulable, displayable and available columns are all 1; the text is sent
     * unchanged, with no parameters.
     */
    private final String SELECT_SCHEDULABLE_CONTROLS = "select * from controls where schedulable=1 and displayable=1 and available=1";

    private int id;
    private int agentid;
    private int rowstatus;
    private int key;
    private int deviceid;
    private String label;
    private String shortlabel;
    private boolean actionable;
    private boolean available;
    private boolean displayable;
    private boolean schedulable;
    private boolean isdefault;
    private int groupid;
    private String grouplabel;
    private boolean execute;
    private boolean loggable;

    public Controls() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(final int id) {
        this.id = id;
    }

    @Override
    public int getAgentid() {
        return agentid;
    }

    @Override
    public void setAgentid(final int agentid) {
        this.agentid = agentid;
    }

    @Override
    public int getRowstatus() {
        return rowstatus;
    }

    @Override
    public void setRowstatus(final int rowstatus) {
        this.rowstatus = rowstatus;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public void setKey(final int key) {
        this.key = key;
    }

    @Override
    public int getDeviceid() {
        return deviceid;
    }

    @Override
    public void setDeviceid(final int deviceid) {
        this.deviceid = deviceid;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(final String label) {
        this.label = label;
    }

    @Override
    public String getShortlabel() {
        return shortlabel;
    }

    @Override
    public void setShortlabel(final String shortlabel) {
        this.shortlabel = shortlabel;
    }

    @Override
    public boolean isActionable() {
        return actionable;
    }

    @Override
    public void setActionable(final boolean actionable) {
        this.actionable = actionable;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void setAvailable(final boolean available) {
        this.available = available;
    }

    @Override
    public boolean isDisplayable() {
        return displayable;
    }

    @Override
    public void setDisplayable(final boolean displayable) {
        this.displayable = displayable;
    }

    @Override
    public boolean isSchedulable() {
        return schedulable;
    }

    @Override
    public void setSchedulable(final boolean schedulable) {
        this.schedulable = schedulable;
    }

    @Override
    public boolean isIsdefault() {
        return isdefault;
    }

    @Override
    public void setIsdefault(final boolean isdefault) {
        this.isdefault = isdefault;
    }

    @Override
    public int getGroupid() {
        return groupid;
    }

    @Override
    public void setGroupid(final int groupid) {
        this.groupid = groupid;
    }

    @Override
    public String getGrouplabel() {
        return grouplabel;
    }

    @Override
    public void setGrouplabel(final String grouplabel) {
        this.grouplabel = grouplabel;
    }

    @Override
    public boolean isExecute() {
        return execute;
    }

    @Override
    public void setExecute(final boolean execute) {
        this.execute = execute;
    }

    @Override
    public boolean isLoggable() {
        return loggable;
    }

    @Override
    public void setLoggable(final boolean loggable) {
        this.loggable = loggable;
    }

    @Override
    public int saveOrUpdate() {
        return 0;
    }

    /**
     * Blocks the caller until the response handler reports details; an InterruptedException from
     * waiting on the future passes up to the caller, while an ExecutionException from the polling
     * task is only printed.
     */
    @Override
    public List<ControlsDao> getSchedulableControls() throws InterruptedException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CountDownLatch taskCountDown = new CountDownLatch(1);

        String query = SELECT_SCHEDULABLE_CONTROLS;
        SqlQueryRequest anSqlQueryRequest = new SqlQueryRequest(query);
        ControlsResponseHandler handler = new ControlsResponseHandler();

        // The request is sent before the poller starts, so the handler may already hold details
        // when HandlerChecker first checks it, and then the loop does not sleep at all.
        appController.getModel().sendRequest(anSqlQueryRequest, handler);

        // A fresh one-thread pool is made per call; calling shutdown right after submit lets the
        // already queued poll run to its end and then lets the thread finish.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        Callable<ControlsResponseHandler> worker = new HandlerChecker(handler);
        Future<ControlsResponseHandler> submit = executor.submit(worker);
        executor.shutdown();
        ControlsResponseHandler aHandler = null;
        try {
            // get() waits with no timeout, so if the handler's details never become non-null the
            // caller stays blocked here; aHandler is the same object as handler.
            aHandler = submit.get();
            System.out.println("details = " + aHandler.getDetails());
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        System.out.println("handler.getDetails() " + handler);

        return null;
    }

    /**
     * Inner, non-static class, so each instance also holds its enclosing Controls; its private
     * constructor can still be called from Controls because both sit in one top-level class.
     */
    class HandlerChecker implements Callable<ControlsResponseHandler > {
        ControlsResponseHandler handler;
        private HandlerChecker(ControlsResponseHandler handler){
            this.handler = handler;
        }
        @Override
        public ControlsResponseHandler call() throws Exception {
            // A null getDetails() counts as no reply yet; the check repeats every 500 ms, so the
            // caller sees a reply up to about half a second after it lands, and an interrupt ends
            // the loop with InterruptedException.
            while (handler.getDetails() == null) {
                System.out.println("controls sleeping");
                Thread.sleep(500);
            }
            return handler;
        }
    }

}

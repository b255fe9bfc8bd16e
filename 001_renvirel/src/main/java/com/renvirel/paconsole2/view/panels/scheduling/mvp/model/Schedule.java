/*
 * Mutable holder for one schedule's editing state: identifiers, rule text, firing counters and
 * dates, display labels, time-zone settings, two date-picker widgets, lists of ids pending
 * deletion and table vectors. Every accessor reads or writes a single field with no validation or
 * derivation, so fields that look related stay in step only if callers set each of them.
 * Collection fields start as empty instances, and their setters replace the reference rather than
 * copying.
 */
package com.renvirel.paconsole2.view.panels.scheduling.mvp.model;

import com.renvirel.paconsole2.dao.TimeSettingsDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import net.sourceforge.jdatepicker.JDatePicker;

public class Schedule {

	private int id;
	private int agentid;
	private int rowstatus;
	private int key;
	private int deviceid;
	private int objectid;

	/**
	 * A JDatePicker widget, not a plain date, so the model holds a Swing component; until is held
	 * the same way.
	 */
	private JDatePicker date;
	private String rule;
	private JDatePicker until;

	/**
	 * Both counters are stored exactly as set; nothing in this class compares countfired with
	 * countlimit or increments either.
	 */
	private int countfired;
	private int countlimit;

	/**
	 * Date objects are mutable and the getters return the stored reference, so changing a returned
	 * Date changes this schedule.
	 */
	private Date lasttimefired;
	private Date nextdate;

	private String deviceLabel;
	private String controlsLabel;
	private int controlsid;
	/**
	 * Plain text set separately from date; it is not recomputed when the picker's value changes.
	 */
	private String formattedStartDate;
	private String selectedTask;

	private String selectedTime;
	/**
	 * Time-zone id, offset and timeSettings are independent fields with no check that they agree.
	 */
	private String timeZoneId;
	private String timeZoneOffset;
	private TimeSettingsDao timeSettings;

	/**
	 * Both deletion lists start empty, so their getters return a list ready to add to until a
	 * setter replaces it, possibly with null.
	 */
	private List<Integer> tasksToDelete = new ArrayList<Integer>();
	private List<Integer> schedulesDataToDeleteByScheduleId = new ArrayList<Integer>();

	/**
	 * columnNames and data start as empty Vectors; the raw-typed setters accept any Vector and
	 * replace the reference without copying.
	 */
	private Vector<Object> columnNames = new Vector<Object>();

	private Vector<Object> data = new Vector<Object>();

	private int linkid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAgentid() {
		return agentid;
	}

	public void setAgentid(int agentid) {
		this.agentid = agentid;
	}

	public int getRowstatus() {
		return rowstatus;
	}

	public void setRowstatus(int rowstatus) {
		this.rowstatus = rowstatus;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(int deviceid) {
		this.deviceid = deviceid;
	}

	public int getObjectid() {
		return objectid;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public int getCountfired() {
		return countfired;
	}

	public void setCountfired(int countfired) {
		this.countfired = countfired;
	}

	public int getCountlimit() {
		return countlimit;
	}

	public void setCountlimit(int countlimit) {
		this.countlimit = countlimit;
	}

	public Date getLasttimefired() {
		return lasttimefired;
	}

	public void setLasttimefired(Date lasttimefired) {
		this.lasttimefired = lasttimefired;
	}

	public Date getNextdate() {
		return nextdate;
	}

	public void setNextdate(Date nextdate) {
		this.nextdate = nextdate;
	}

	public String getDeviceLabel() {
		return deviceLabel;
	}

	public void setDeviceLabel(String deviceLabel) {
		this.deviceLabel = deviceLabel;
	}

	public String getControlsLabel() {
		return controlsLabel;
	}

	public void setControlsLabel(String controlsLabel) {
		this.controlsLabel = controlsLabel;
	}

	public int getControlsid() {
		return controlsid;
	}

	public void setControlsid(int controlsid) {
		this.controlsid = controlsid;
	}

	public String getFormattedStartDate() {
		return formattedStartDate;
	}

	public void setFormattedStartDate(String formattedStartDate) {
		this.formattedStartDate = formattedStartDate;
	}

	public String getSelectedTask() {
		return selectedTask;
	}

	public void setSelectedTask(String selectedTask) {
		this.selectedTask = selectedTask;
	}

	public JDatePicker getDate() {
		return date;
	}

	public void setDate(JDatePicker date) {
		this.date = date;
	}

	public JDatePicker getUntil() {
		return until;
	}

	public void setUntil(JDatePicker until) {
		this.until = until;
	}

	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	public String getSelectedTime() {
		return selectedTime;
	}

	public void setSelectedTime(String selectedTime) {
		this.selectedTime = selectedTime;
	}

	public TimeSettingsDao getTimeSettings() {
		return timeSettings;
	}

	public void setTimeSettings(TimeSettingsDao timeSettings) {
		this.timeSettings = timeSettings;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	/**
	 * Returns the raw Vector, so callers get unchecked element types.
	 */
	public Vector getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(Vector columnNames) {
		this.columnNames = columnNames;
	}

	public Vector getData() {
		return data;
	}

	public void setData(Vector data) {
		this.data = data;
	}

	public List<Integer> getTasksToDelete() {
		return tasksToDelete;
	}

	public void setTasksToDelete(List<Integer> tasksToDelete) {
		this.tasksToDelete = tasksToDelete;
	}

	public List<Integer> getSchedulesDataToDeleteByScheduleId() {
		return schedulesDataToDeleteByScheduleId;
	}

	public void setSchedulesDataToDeleteByScheduleId(List<Integer> schedulesDataToDeleteByScheduleId) {
		this.schedulesDataToDeleteByScheduleId = schedulesDataToDeleteByScheduleId;
	}

	public int getLinkid() {
		return linkid;
	}

	public void setLinkid(int linkid) {
		this.linkid = linkid;
	}
}

/*
 * Holds one schedule as a plain bean: identity and row status, the device and object it targets, a
 * start date, a rule and an until value. It also carries firing counters and times, two display
 * labels and a link id. Unlike the other record classes here it does not extend BasePalDao, holds
 * no handler and builds no queries.
 */
package com.renvirel.paconsole2.dao;

import com.google.inject.Inject;

public class Schedules implements SchedulesDao {
	
	/**
	 * The no-argument constructor is marked for Guice injection, so the injector can create
	 * instances even though nothing is injected into them.
	 */
	@Inject
	public Schedules() {
		
	}

	private int id;

	private int agentid;

	private int rowstatus;

	private int key;

	private int deviceid;

	private int objectid;

	private String date;

	private String rule;

	private String until;

	/**
	 * Of the counters only countlimit appears in SchedulesDao.FIELD_LIST_INSERT; countfired,
	 * lasttimefired and nextdate are absent from that list.
	 */
	private int countfired;

	private int countlimit;

	private String lasttimefired;

	private String nextdate;

	/**
	 * Neither label is a column in SchedulesDao.FIELD_LIST_INSERT, so both travel with the bean
	 * without being part of that insert list.
	 */
	private String deviceLabel;

	private String controlsLabel;
	
	//schedules data
	private int linkid;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getAgentid() {
		return agentid;
	}

	@Override
	public void setAgentid(int agentid) {
		this.agentid = agentid;
	}

	@Override
	public int getRowstatus() {
		return rowstatus;
	}

	@Override
	public void setRowstatus(int rowstatus) {
		this.rowstatus = rowstatus;
	}

	@Override
	public int getKey() {
		return key;
	}

	@Override
	public void setKey(int key) {
		this.key = key;
	}

	@Override
	public int getDeviceid() {
		return deviceid;
	}

	@Override
	public void setDeviceid(int deviceid) {
		this.deviceid = deviceid;
	}

	@Override
	public int getObjectid() {
		return objectid;
	}

	@Override
	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	@Override
	public String getDate() {
		return date;
	}

	@Override
	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String getRule() {
		return rule;
	}

	@Override
	public void setRule(String rule) {
		this.rule = rule;
	}

	@Override
	public String getUntil() {
		return until;
	}

	@Override
	public void setUntil(String until) {
		this.until = until;
	}

	@Override
	public int getCountfired() {
		return countfired;
	}

	@Override
	public void setCountfired(int countfired) {
		this.countfired = countfired;
	}

	@Override
	public int getCountlimit() {
		return countlimit;
	}

	@Override
	public void setCountlimit(int countlimit) {
		this.countlimit = countlimit;
	}

	@Override
	public String getLasttimefired() {
		return lasttimefired;
	}

	@Override
	public void setLasttimefired(String lasttimefired) {
		this.lasttimefired = lasttimefired;
	}

	@Override
	public String getNextdate() {
		return nextdate;
	}

	@Override
	public void setNextdate(String nextdate) {
		this.nextdate = nextdate;
	}
	
	@Override
	public String getDeviceLabel() {
		return deviceLabel;
	}

	@Override
	public void setDeviceLabel(String deviceLabel) {
		this.deviceLabel = deviceLabel;
	}

	@Override
	public String getControlsLabel() {
		return controlsLabel;
	}

	@Override
	public void setControlsLabel(String controlsLabel) {
		this.controlsLabel = controlsLabel;
	}

	@Override
	public void saveOrUpdate() {
		
	}

	/**
	 * linkid is likewise outside that insert list; SchedulesData carries a field of the same name.
	 */
	@Override
	public int getLinkid() {
		return linkid;
	}

	@Override
	public void setLinkid(int linkid) {
		this.linkid = linkid;
	}
	
}

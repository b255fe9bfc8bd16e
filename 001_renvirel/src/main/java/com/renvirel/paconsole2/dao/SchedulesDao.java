/*
 * Declares the schedule record's properties and a saveOrUpdate action, and names the columns used
 * when a schedule is inserted.
 */
package com.renvirel.paconsole2.dao;

public interface SchedulesDao {
	/**
	 * Seven comma-separated names with no spaces; any values list built for it must follow the
	 * same order: key, date, until, deviceid, objectid, countlimit, rule. The id, countfired,
	 * lasttimefired, nextdate, labels and linkid are left out.
	 */
	static final String FIELD_LIST_INSERT = "key,date,until,deviceid,objectid,countlimit,rule";
	
	public int getId();
	public void setId(int id);

	public int getAgentid();
	public void setAgentid(int agentid);

	public int getRowstatus();
	public void setRowstatus(int rowstatus);

	public int getKey();
	public void setKey(int key);

	public int getDeviceid();
	public void setDeviceid(int deviceid);

	public int getObjectid();
	public void setObjectid(int objectid);
	
	public String getDate();
	public void setDate(String date);

	public String getRule();
	public void setRule(String rule);

	public String getUntil();
	public void setUntil(String until);

	public int getCountfired();
	public void setCountfired(int countfired);

	public int getCountlimit();
	public void setCountlimit(int countlimit);

	public String getLasttimefired();
	public void setLasttimefired(String lasttimefired);

	public String getNextdate();
	public void setNextdate(String nextdate);

	public String getDeviceLabel();
	public void setDeviceLabel(String deviceLabel);
	
	public String getControlsLabel();
	
	public void setControlsLabel(String controlsLabel);
	
	public int getLinkid();
	public void setLinkid(int linkid);
	
	public void saveOrUpdate();
}

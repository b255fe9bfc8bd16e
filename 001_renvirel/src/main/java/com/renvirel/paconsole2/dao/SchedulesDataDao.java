/*
 * Declares the schedule data record (id, agent, row status, schedule id, link id, value) with a
 * save and a bulk delete by schedule id.
 */
package com.renvirel.paconsole2.dao;

import java.util.List;

public interface SchedulesDataDao {
	/**
	 * Matches, space for space, the column list that SchedulesData writes into its insert.
	 */
	static final String FIELD_LIST_INSERT = "scheduleid, linkid, value";
	
	public int getId();
	public void setId(int id);

	public int getAgentid();
	public void setAgentid(int agentid);
	
	public int getRowstatus();
	public void setRowstatus(int rowstatus);
	
	public int getScheduleid();
	public void setScheduleid(int scheduleid);
	
	public int getLinkid();
	public void setLinkid(int linkid);
	
	public String getValue();
	public void setValue(String value);
	
	public void saveOrUpdate();
	
	/**
	 * 
	 * @param scheduleIds
	 * @return schedules you have deleted
	 */
	public List<Integer> deleteByScheduleIds(List<Integer> scheduleIds);
	
}

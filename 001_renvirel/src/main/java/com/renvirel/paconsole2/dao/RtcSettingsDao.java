/*
 * Declares the clock settings record: long id and agent id, int row status and time parts, a
 * string weekday, plus one read and one write operation.
 */
package com.renvirel.paconsole2.dao;

public interface RtcSettingsDao {
	
	public long getId();
	public void setId(long id);
	
	public long getAgentid();
	public void setAgentid(long agentid);
	
	public int getRowstatus();
	public void setRowstatus(int rowstatus);
	
	public int getYear();
	public void setYear(int year);
	
	public int getMonth();
	public void setMonth(int month);
	
	public int getDay();
	public void setDay(int day);
	
	public String getDayofweek();
	public void setDayofweek(String dayofweek);
	
	public int getHour();
	public void setHour(int hour);
	
	public int getMinute();
	public void setMinute(int minute);
	
	public int getSecond();
	public void setSecond(int second);
	
	/**
	 * Returns nothing; in RtcSettings the selected row goes to the injected response handler.
	 */
	public void getRtcSettings();
	public void saveOrUpdate();
	

}

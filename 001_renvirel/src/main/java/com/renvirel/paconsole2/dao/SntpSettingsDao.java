/*
 * Declares the column accessors of one SNTP settings row and three request methods:
 * getSntpSettings to load, saveOrUpdate to write the current values, and enable to set only the
 * enabled flag.
 */
package com.renvirel.paconsole2.dao;

public interface SntpSettingsDao {

	public long getId();
	public void setId(long value);
	public long getAgentid();
	public void setAgentid(long value);
	public int getRowstatus();
	public void setRowstatus(int value);
	public boolean isEnabled();
	public void setEnabled(boolean enabled);
	public int getPeriod();
	public void setPeriod(int period);
	public String getPrimaryaddress();
	public void setPrimaryaddress(String value);
	public int getPrimaryport();
	public void setPrimaryport(int value);
	public String getSecondaryaddress();
	public void setSecondaryaddress(String value);
	public int getSecondaryport();	
	public void setSecondaryport(int value);

	public void getSntpSettings();
	public void saveOrUpdate();
	public void enable(boolean enabled);
}

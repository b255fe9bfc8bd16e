/*
 * Lists the properties of a controls row as int, String and boolean getter and setter pairs, plus
 * two data operations; Controls implements it, with one field for each of the sixteen property
 * pairs.
 */
package com.renvirel.paconsole2.dao;

import java.util.List;

public interface ControlsDao {

	public int getId();
	public void setId(final int id);
	public int getAgentid();
	public void setAgentid(final int agentid);
	public int getRowstatus();
	public void setRowstatus(final int rowstatus);
	public int getKey();
	public void setKey(final int key);
	public int getDeviceid();
	public void setDeviceid(final int deviceid);
	public String getLabel();
	public void setLabel(final String label);
	public String getShortlabel();
	public void setShortlabel(final String shortlabel);
	public boolean isActionable();
	public void setActionable(final boolean actionable);
	public boolean isAvailable();
	public void setAvailable(final boolean available);
	public boolean isDisplayable();
	public void setDisplayable(final boolean displayable);
	public boolean isSchedulable();
	public void setSchedulable(final boolean schedulable);
	public boolean isIsdefault();
	public void setIsdefault(final boolean isdefault);
	public int getGroupid();
	public void setGroupid(final int groupid);
	public String getGrouplabel();
	public void setGrouplabel(final String grouplabel);
	public boolean isExecute();
	public void setExecute(final boolean execute);
	public boolean isLoggable();
	public void setLoggable(final boolean loggable);
	/**
	 * Returns int here, while the saveOrUpdate that Loads overrides returns void.
	 */
	public int saveOrUpdate();
	/**
	 * Has no public modifier, but interface methods are public anyway; it declares
	 * InterruptedException because an implementation may block while waiting for a reply.
	 */
	List<ControlsDao> getSchedulableControls() throws InterruptedException;
}

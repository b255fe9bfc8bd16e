/*
 * Declares the getter and setter pairs that Administration implements: three int properties, id,
 * agentid and rowstatus, and two boolean reset flags read through is-prefixed getters.
 */
package com.renvirel.paconsole2.dao;

public interface AdministrationDao {

	public int getId();
	public void setId(final int id);
	public int getAgentid();
	public void setAgentid(final int agentid);
	public int getRowstatus();
	public void setRowstatus(final int rowstatus);
	public boolean isResettofactory();
	public void setResettofactory(final boolean resettofactory);
	public boolean isResetusers();
	public void setResetusers(final boolean resetusers);

}

/*
 * Holds one row of the administration table as a plain bean that implements AdministrationDao: int
 * id, agentid and rowstatus, plus the two reset flags resettofactory and resetusers. Each value is
 * read and written through a matching getter and setter that stores or returns it as given, with
 * no checks.
 */
package com.renvirel.paconsole2.dao;

public class Administration extends BasePalDao implements AdministrationDao {

	private int id;
	private int agentid;
	private int rowstatus;
	private boolean resettofactory;
	private boolean resetusers;
	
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
	public boolean isResettofactory() {
		return resettofactory;
	}
	@Override
	public void setResettofactory(boolean resettofactory) {
		this.resettofactory = resettofactory;
	}
	@Override
	public boolean isResetusers() {
		return resetusers;
	}
	@Override
	public void setResetusers(boolean resetusers) {
		this.resetusers = resetusers;
	}
}

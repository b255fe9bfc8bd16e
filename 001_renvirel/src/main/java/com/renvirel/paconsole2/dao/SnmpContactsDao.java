/*
 * Declares getter and setter pairs for one contact entry: id, owning agent id, row status, name,
 * address, port, protocol number, community, password and a v3 auth password.
 */
package com.renvirel.paconsole2.dao;

public interface SnmpContactsDao {

	public int getId();
	public void setId(int value);
	public int getAgentid();
	public void setAgentid(int value);
	public int getRowstatus();
	public void setRowstatus(int value);
	public String getName();
	public void setName(String value);
	public String getAddress();
	public void setAddress(String value);
	/**
	 * The port is a String here, while the SNTP settings in this package keep their ports as int.
	 */
	public String getPort();
	public void setPort(String value);
	public int getSnmpprotocol();
	public void setSnmpprotocol(int value);
	public String getCommunity();
	public void setCommunity(String value);
	public String getPassword();
	public void setPassword(String value);
	public String getV3authpassword();
	public void setV3authpassword(String v3authpassword);
	
}

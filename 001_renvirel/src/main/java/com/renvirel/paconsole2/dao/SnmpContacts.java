/*
 * Carries one contact's fields behind the SnmpContactsDao accessors. Each getter returns what its
 * setter last stored, with no check between them; the int fields read 0 until set, and the String
 * fields read null.
 */
package com.renvirel.paconsole2.dao;

/**
 * Plain holder for one SNMP contacts row. DaoBinding fills it; the port stays text.
 */
public class SnmpContacts extends BasePalDao implements SnmpContactsDao {

	private int id;
	private int agentid;
	private int rowstatus;
	private String name;
	private String address;
	/**
	 * Stored as text, so whoever uses the port must parse it and check its range; a non-numeric
	 * value is kept as it is.
	 */
	private String port;
	/**
	 * Held as an int code; this class gives no meaning to its values and rejects none.
	 */
	private int snmpprotocol;
	private String community;
	private String password;
	/**
	 * Held apart from password, each with its own accessors; this class masks neither of them.
	 */
	private String v3authpassword;
	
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
	public String getName() {
		return name;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String getAddress() {
		return address;
	}
	@Override
	public void setAddress(String address) {
		this.address = address;
	}
	@Override
	public String getPort() {
		return port;
	}
	@Override
	public void setPort(String port) {
		this.port = port;
	}
	@Override
	public int getSnmpprotocol() {
		return snmpprotocol;
	}
	@Override
	public void setSnmpprotocol(int snmpprotocol) {
		this.snmpprotocol = snmpprotocol;
	}
	@Override
	public String getCommunity() {
		return community;
	}
	@Override
	public void setCommunity(String community) {
		this.community = community;
	}
	@Override
	public String getPassword() {
		return password;
	}
	@Override
	public void setPassword(String password) {
		this.password = password;
	}
	@Override
	public String getV3authpassword() {
		return v3authpassword;
	}
	@Override
	public void setV3authpassword(String v3authpassword) {
		this.v3authpassword = v3authpassword;
	}
}

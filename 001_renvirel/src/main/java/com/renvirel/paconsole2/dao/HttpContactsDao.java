/*
 * Declares getter and setter pairs for an HTTP contact row: id, agentid and rowstatus as int, and
 * name, protocol, address, port, uri, user and password as String. Port is typed as a String, not
 * an int.
 */
package com.renvirel.paconsole2.dao;

public interface HttpContactsDao {

	public int getId();
	public void setId(final int id);
	public int getAgentid();
	public void setAgentid(final int agentid);
	public int getRowstatus();
	public void setRowstatus(final int rowstatus);
	public String getName();
	public void setName(final String name);
	public String getProtocol();
	public void setProtocol(final String protocol);
	public String getAddress();
	public void setAddress(final String address);
	public String getPort();
	public void setPort(final String port);
	public String getUri();
	public void setUri(final String uri);
	public String getUser();
	public void setUser(final String user);
	public String getPassword();
	public void setPassword(final String password);
}

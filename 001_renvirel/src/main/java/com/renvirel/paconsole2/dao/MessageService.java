/*
 * Keeps the six message service fields behind the MessageServiceDao accessors. Each setter stores
 * its argument without checking or converting it, and each getter returns it as stored.
 */
package com.renvirel.paconsole2.dao;

/**
 * Plain holder for one message service row, every column kept as text. DaoBinding fills it.
 */
public class MessageService extends BasePalDao implements MessageServiceDao {

	/**
	 * Kept as text, so any ordering or date arithmetic on it must parse the string first; this
	 * class does not check its format.
	 */
	private String datetime;
	private String messageid;
	private String state;
	private String contacts;
	/**
	 * This is text too, so comparing response codes as numbers needs a parse by the caller.
	 */
	private String serverresponsecode;
	private String serverresponse;
	
	@Override
	public String getDatetime() {
		return datetime;
	}
	@Override
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	@Override
	public String getMessageid() {
		return messageid;
	}
	@Override
	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}
	@Override
	public String getState() {
		return state;
	}
	@Override
	public void setState(String state) {
		this.state = state;
	}
	@Override
	public String getContacts() {
		return contacts;
	}
	@Override
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	@Override
	public String getServerresponsecode() {
		return serverresponsecode;
	}
	@Override
	public void setServerresponsecode(String serverresponsecode) {
		this.serverresponsecode = serverresponsecode;
	}
	@Override
	public String getServerresponse() {
		return serverresponse;
	}
	@Override
	public void setServerresponse(String serverresponse) {
		this.serverresponse = serverresponse;
	}
}

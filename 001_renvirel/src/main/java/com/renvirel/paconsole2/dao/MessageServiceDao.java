/*
 * Declares a message record as six string properties, each with a getter and setter: datetime,
 * message id, state, contacts, and the server's response code and response text, with no
 * operations.
 */
package com.renvirel.paconsole2.dao;

public interface MessageServiceDao {
	public String getDatetime();

    public void setDatetime(String datetime);

    public String getMessageid();

    public void setMessageid(String messageid);

    public String getState();

    public void setState(String state);

    public String getContacts();

    public void setContacts(String contacts);

    public String getServerresponsecode();

    public void setServerresponsecode(String serverresponsecode);

    public String getServerresponse();

    public void setServerresponse(String serverresponse);
    
}

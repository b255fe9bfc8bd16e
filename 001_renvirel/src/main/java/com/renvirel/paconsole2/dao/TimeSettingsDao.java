/*
 * Declares the accessors for one time settings row and five request methods. They are a load, two
 * update variants where one also takes the in-transaction-chain choice, and two resync calls.
 */
package com.renvirel.paconsole2.dao;

public interface TimeSettingsDao {

	public long getId();
	public void setId(long id);

	public long getAgentid();
	public void setAgentid(long value);

	public int getRowstatus();
	public void setRowstatus(int value);

	public long getTimezoneoffset();
	public void setTimezoneoffset(long value);

	public boolean isEnabledst();
	public void setEnabledst(boolean isEnabledDst);

	public String getDststart();
	public void setDststart(String value);

	public String getDstend();
	public void setDstend(String value);

	public boolean isResyncsystemclock();
	public void setResyncsystemclock(boolean isResyncswitch);

	public void getTimeSettings();
	public void saveOrUpdate();
	public void saveOrUpdate(boolean inTransactionChain);
	public void resyncSystemClock();
	public void resync();
}

/*
 * Declares getter and setter pairs for a device variable message: an action, a table name, an int
 * id, and the display value and value as Strings.
 */
package com.renvirel.paconsole2.dao;

public interface DeviceVariableMessageDao {

	public String getAction();
	public void setAction(final String action);
	public String getTableName();
	public void setTableName(final String tablename);
	public int getId();
	public void setId(final int id);
	public String getDisplayvalue();
	public void setDisplayvalue(final String displayValue);
	public String getValue();
	public void setValue(final String value);
}

/*
 * Holds the five fields of one device variable message behind the DeviceVariableMessageDao
 * accessors. Each getter returns exactly what its setter last stored, with no check or conversion
 * in between.
 */
package com.renvirel.paconsole2.dao;

/**
 * Plain holder for one device variable message: action, table name, row id, value and display
 * value. DaoBinding fills it.
 */
public class DeviceVariableMessage extends BasePalDao implements DeviceVariableMessageDao {

	private String action;
	private String tableName;
	/**
	 * Stays 0 until setId is called, so an id of 0 cannot be told apart from one that was never
	 * set.
	 */
	private int id;
	private String displayvalue;
	private String value;
	
	@Override
	public String getAction() {
		return action;
	}
	@Override
	public void setAction(String action) {
		this.action = action;
	}
	@Override
	public String getTableName() {
		return tableName;
	}
	@Override
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}
	@Override
	public String getDisplayvalue() {
		return displayvalue;
	}
	@Override
	public void setDisplayvalue(String displayvalue) {
		this.displayvalue = displayvalue;
	}
	@Override
	public String getValue() {
		return value;
	}
	@Override
	public void setValue(String value) {
		this.value = value;
	}
}

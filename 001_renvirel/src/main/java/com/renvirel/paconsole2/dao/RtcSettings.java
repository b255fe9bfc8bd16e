/*
 * Holds one row of the rtcsettings table, a clock reading split into year, month, day, weekday,
 * hour, minute and second. getRtcSettings sends a select of every column. saveOrUpdate sends an
 * update of the seven clock fields keyed on id. Both go through the model's sendRequest with the
 * same injected handler, which receives the reply, and neither returns data to the caller.
 */
package com.renvirel.paconsole2.dao;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.dao.handler.RtcSettingsResponseHandler;
import com.renvirel.paconsole2.dao.requestFactory.DaoRequestFactory;
import com.renvirel.paconsole2.model.core.TableName;

import java.util.UUID;

public class RtcSettings extends BasePalDao implements RtcSettingsDao {
	/**
	 * Holds only the part after the SELECT keyword, so it starts with a space and selects every
	 * column of rtcsettings.
	 */
	private final String SELECT_RTCSETTINGS = " * from rtcsettings";
    private long id;
    private long agentid;
    private int rowstatus;
    private int year;
    private int month;
    private int day;
    private String dayofweek;
    private int hour;
    private int minute;
    private int second;
	/**
	 * Injected once and shared by both queries, so replies to a read and to a write reach the same
	 * object.
	 */
	@Inject
	RtcSettingsResponseHandler handler;
	
	@Override
	public long getId() {
		return id;
	}
	
	@Override
	public void setId(long id) {
		this.id = id;
	}
	
	@Override
	public long getAgentid() {
		return agentid;
	}
	
	@Override
	public void setAgentid(long agentid) {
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
	public int getYear() {
		return year;
	}
	
	@Override
	public void setYear(int year) {
		this.year = year;
	}
	
	@Override
	public int getMonth() {
		return month;
	}
	
	@Override
	public void setMonth(int month) {
		this.month = month;
	}
	
	@Override
	public int getDay() {
		return day;
	}
	
	@Override
	public void setDay(int day) {
		this.day = day;
	}
	
	@Override
	public String getDayofweek() {
		return dayofweek;
	}
	
	@Override
	public void setDayofweek(String dayofweek) {
		this.dayofweek = dayofweek;
	}
	
	@Override
	public int getHour() {
		return hour;
	}
	
	@Override
	public void setHour(int hour) {
		this.hour = hour;
	}
	
	@Override
	public int getMinute() {
		return minute;
	}
	
	@Override
	public void setMinute(int minute) {
		this.minute = minute;
	}
	
	@Override
	public int getSecond() {
		return second;
	}
	
	@Override
	public void setSecond(int second) {
		this.second = second;
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void getRtcSettings() {
		Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		// Passes null arguments because the select text has no %s slots to fill.
		requests[0].formatQuery(SqlCommand.select, SELECT_RTCSETTINGS, null);

		DaoRequestFactory sqlReqFactory = new DaoRequestFactory(requests[0]);				
	
		appController.getModel().sendRequest(sqlReqFactory, handler);		
	}
	
	@Override
	public void saveOrUpdate() {
		
		Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		// Every value, numbers included, is wrapped in single quotes; for hour 9, minute 5 and id
		// 7 the text contains hour='9',minute='5' and ends with where id='7'. dayofweek is the
		// only text field, so it alone goes through escapeSql, and a null one is written as
		// 'null'.
		requests[0].formatQuery(
				SqlCommand.update, " %s SET %s where id=%s", 
				new Object[] {
						TableName.rtcsettings,
						new StringBuilder().append("year").append("=").append('\'').append(getYear()).append('\'')
							.append(',').append("month").append("=").append('\'').append(getMonth()).append('\'')
							.append(',').append("day").append("=").append('\'').append(getDay()).append('\'')
							.append(',').append("dayofweek").append("=").append('\'').append(escapeSql(getDayofweek())).append('\'')
							.append(',').append("hour").append("=").append('\'').append(getHour()).append('\'')
							.append(',').append("minute").append("=").append('\'').append(getMinute()).append('\'')
							.append(',').append("second").append("=").append('\'').append(getSecond()).append('\''),
						new StringBuilder().append('\'').append(getId()).append('\'') });
		// Credentials from the driver's SQL object are attached before the request is wrapped in
		// the factory and sent.
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
		DaoRequestFactory sqlReqFactory = new DaoRequestFactory(requests[0]);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}
}

/*
 * Stores one value linked to a schedule and writes it to the schedulesdata table, or removes the
 * rows for a set of schedules. saveOrUpdate inserts only while id is zero. deleteByScheduleIds
 * builds one DELETE covering all given ids. Both pass the same injected handler to the model's
 * sendRequest. The delete then loops on the calling thread until that handler reports details, so
 * the caller stays busy until a response has been recorded.
 */
package com.renvirel.paconsole2.dao;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.dao.handler.SchedulesDataResponseHandler;
import com.renvirel.paconsole2.dao.requestFactory.DaoRequestFactory;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.List;
import java.util.UUID;

public class SchedulesData extends BasePalDao implements SchedulesDataDao {
	private static final FormattingLogger log = Debug.getLog(TimeSettings.class);
	
	@Inject
	private DaoBinding daoBinding;
	
	@Inject
	private SchedulesDataResponseHandler handler;
	
	/**
	 * Zero marks a row not yet stored; saveOrUpdate only acts while it stays zero.
	 */
	private int id = 0;

    private int agentid = 0;

    private int rowstatus = 0;

    private int scheduleid = 0;

    private int linkid = 0;

    private String value;

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public int getAgentid() {
        return agentid;
    }


    public void setAgentid(int agentid) {
        this.agentid = agentid;
    }


    public int getRowstatus() {
        return rowstatus;
    }


    public void setRowstatus(int rowstatus) {
        this.rowstatus = rowstatus;
    }


    public int getScheduleid() {
        return scheduleid;
    }


    public void setScheduleid(int scheduleid) {
        this.scheduleid = scheduleid;
    }


    public int getLinkid() {
        return linkid;
    }


    public void setLinkid(int linkid) {
        this.linkid = linkid;
    }


    public String getValue() {
        return value;
    }


    public void setValue(String value) {
        this.value = value;
    }

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
    
	@Override
	public void saveOrUpdate() {
		// A nonzero id sends nothing, so a value that is already stored is not updated here.
		if (getId() == 0) {
			Request[] requests = new Request[1];
			requests[0] = new Request();
			requests[0].setMessageId(UUID.randomUUID().hashCode());
			// For scheduleid 4, linkid 9 and value it's, the values part reads '4','9','it''s'; a
			// null value becomes the bare keyword NULL instead of a quoted string.
			requests[0].formatQuery(SqlCommand.insert, "into %s (%s) values (%s)", 
					new Object[]{TableName.schedulesdata, 
					new StringBuffer().append("scheduleid, linkid, value"),
					new StringBuilder().append('\'').append(getScheduleid()).append('\'').append(',')
					.append('\'').append(getLinkid()).append('\'').append(',')
					.append(getValue() == null ? "NULL" : "'" + escapeSql(getValue()) + "'")});
			requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
			DaoRequestFactory sqlReqFactory = new DaoRequestFactory(requests[0]);
			appController.getModel().sendRequest(sqlReqFactory, handler);
		}

	}
	
	@Override
	public List<Integer> deleteByScheduleIds(List<Integer> scheduleIds) {
		// For ids 3 and 5 the builder reads 3,5 once the trailing comma is cut. An empty list
		// leaves it empty, so deleteCharAt(-1) throws StringIndexOutOfBoundsException. A null
		// element is written as null.
		Object[] args = new Object[]{TableName.schedulesdata, new StringBuilder() };
		for (Integer scheduleId : scheduleIds) {
			((StringBuilder)args[1]).append(scheduleId).append(",");
		}
		((StringBuilder)args[1]).deleteCharAt(((StringBuilder)args[1]).length()-1);
		
		Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		// The listed values are matched against the scheduleid column.
		requests[0].formatQuery(SqlCommand.delete, "from %s where scheduleid in (%s)", args);
		
		DaoRequestFactory sqlReqFactory = new DaoRequestFactory(requests[0]);
		appController.getModel().sendRequest(sqlReqFactory, handler);
		// Spins without sleeping until the handler holds details, then returns the same list it
		// was given, not one read back from the database.
		while(handler.getDetails() == null) {//blocking
		}
		return scheduleIds;
	}

	/**
	 * Exposes the injected handler; a replacement set through setHandler is the one later sends
	 * pass to the model.
	 */
	public SchedulesDataResponseHandler getHandler() {
		return handler;
	}

	public void setHandler(SchedulesDataResponseHandler handler) {
		this.handler = handler;
	}
    
}

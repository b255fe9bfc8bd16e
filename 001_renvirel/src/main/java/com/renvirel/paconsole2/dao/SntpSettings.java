/*
 * Keeps one row of the sntpsettings table in plain fields and turns it into SQL requests sent
 * through the application model. getSntpSettings asks for the table's rows. saveOrUpdate and
 * enable each build an UPDATE for the row whose id was last given to setId. Every request gets a
 * random int message id. Each update also takes credentials from the model's driver before it is
 * sent. No method returns data; the injected response handler is passed to sendRequest with each
 * request instead.
 */
package com.renvirel.paconsole2.dao;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.dao.handler.SntpSettingsResponseHandler;
import com.renvirel.paconsole2.dao.requestFactory.SntpSettingsUpdateRequestFactory;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.service.DateTimePrefs.SelectDateTimePrefsRequestFactory;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.UUID;

public class SntpSettings extends BasePalDao implements SntpSettingsDao {
	
	private long id;
	private long agentid;
	private int rowstatus;
	private boolean enabled;
	private int period;
	private String primaryaddress;
	private int primaryport;
	private String secondaryaddress;
	private int secondaryport;

	private static final FormattingLogger log = Debug.getLog(SntpSettings.class);
	
	@Inject
	private DaoBinding daoBinding;
	
	@Inject
	private SntpSettingsResponseHandler handler;
	
	/**
	 * Only the text after the SELECT keyword; the command itself reaches formatQuery separately as
	 * SqlCommand.select.
	 */
	private final String SELECT_SNTPSETTINGS = " * from sntpsettings";
	@Override
	public long getId() {
		return this.id;
	}
	@Override
	public void setId(long id) {
		this.id = id;
	}
	@Override
	public long getAgentid() {
		return this.agentid;
	}
	@Override
	public void setAgentid(long agentid) {
		this.agentid = agentid;
	}
	@Override
	public int getRowstatus() {
		return this.rowstatus;
	}
	@Override
	public void setRowstatus(int rowstatus) {
		this.rowstatus = rowstatus;
	}
	@Override
	public boolean isEnabled() {
		return this.enabled;
	}
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	@Override
	public int getPeriod() {
		return this.period;
	}
	@Override
	public void setPeriod(int period) {
		this.period = period;
	}
	@Override
	public String getPrimaryaddress() {
		return this.primaryaddress;
	}
	@Override
	public void setPrimaryaddress(String primaryaddress) {
		this.primaryaddress = primaryaddress;
	}
	@Override
	public int getPrimaryport() {
		return this.primaryport;
	}
	@Override
	public void setPrimaryport(int primaryport) {
		this.primaryport = primaryport;
	}
	@Override
	public String getSecondaryaddress() {
		return this.secondaryaddress;
	}
	@Override
	public void setSecondaryaddress(String secondaryaddress) {
		this.secondaryaddress = secondaryaddress;
	}
	@Override
	public int getSecondaryport() {
		return this.secondaryport;
	}
	@Override
	public void setSecondaryport(int secondaryport) {
		this.secondaryport = secondaryport;
	}

	@Override
	public void getSntpSettings() {

		final Request[] requests = new Request[1];
		requests[0] = new Request();		
		// The hash of a fresh random UUID gives an int message id that has nothing to do with the
		// row id.
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		requests[0].formatQuery(SqlCommand.select, SELECT_SNTPSETTINGS, null);
		// The select is wrapped by the date-time preferences request factory, the same one
		// TimeSettings uses, but the reply goes to this class's own handler.
		SelectDateTimePrefsRequestFactory sqlReqFactory = new SelectDateTimePrefsRequestFactory(requests[0]);
		appController.getModel().sendRequest(sqlReqFactory, handler);
		
	}
	
	/**
	 * Issues only an UPDATE and never an INSERT, so if no row has the current id the table is left
	 * as it was.
	 */
	@Override
	public void saveOrUpdate() {
		
		final Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		
		// The three args fill the table, SET and id placeholders of the format string below, in
		// that order.
		Object[] args = new Object[3];
		args[0] = TableName.sntpsettings;
		// With enabled on, period 64 and primaryaddress a'b this begins
		// enabled='1',period='64',primaryaddress='a''b'. A null address is appended as an empty
		// value inside the quotes.
		args[1] = new StringBuilder()
				.append("enabled")
				.append('=')
				.append('\'').append(isEnabled() ? "1" : "0").append('\'')
				.append(',')
				.append("period")
				.append('=')
				.append('\'').append(getPeriod()).append('\'')
				.append(',')
				.append("primaryaddress")
				.append('=')
				.append('\'').append(escapeQuotes(getPrimaryaddress())).append('\'')
				.append(',')
				.append("primaryport")
				.append('=')
				.append('\'').append(getPrimaryport()).append('\'')
				.append(',')
				.append("secondaryaddress")
				.append('=')
				.append('\'').append(escapeQuotes(getSecondaryaddress())).append('\'')
				.append(',')
				.append("secondaryport")
				.append('=')
				.append('\'').append(getSecondaryport()).append('\'');
		// The id is sent quoted, so with id 7 the clause ends where id='7'. The id, agentid and
		// rowstatus columns are never written by this method.
		args[2] = new StringBuilder().append('\'').append(getId()).append('\'');
		
		requests[0].formatQuery(SqlCommand.update, " %s SET %s where id=%s", args);
		// Credentials are attached after the query text is set and before the request is wrapped
		// and sent, which matches the order in the other update methods.
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
		SntpSettingsUpdateRequestFactory sqlReqFactory = new SntpSettingsUpdateRequestFactory(requests[0]);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}
	
	@Override
	public void enable(boolean enabled) {

		final Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		
		Object[] args = new Object[3];
		args[0] = TableName.sntpsettings;
		args[1] = new StringBuilder()
				.append("enabled")
				.append('=')
				.append('\'').append(enabled ? "1" : "0").append('\'');
		args[2] = new StringBuilder().append('\'').append(getId()).append('\'');
		
		requests[0].formatQuery(SqlCommand.update, " %s SET %s where id=%s", args);
		// Same credential and factory steps as saveOrUpdate, so both updates reach the model and
		// the handler the same way.
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
		SntpSettingsUpdateRequestFactory sqlReqFactory = new SntpSettingsUpdateRequestFactory(requests[0]);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}

	// doubles single quotes so a value cannot end the quoted SQL literal
	private static String escapeQuotes(String value) {
		return value == null ? "" : value.replace("'", "''");
	}
	
}

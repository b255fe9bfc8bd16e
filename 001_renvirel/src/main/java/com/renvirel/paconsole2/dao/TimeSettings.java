/*
 * Keeps one timesettings row in fields and sends SQL requests about it through the application
 * model. Each request carries a random int message id and the injected response handler.
 * getTimeSettings selects the table. saveOrUpdate writes the time zone offset and DST flag for the
 * current id. resyncSystemClock writes those too and also sets resyncsystemclock. resync sets that
 * flag on every row with a positive id. The handler is one injected object, and three of the four
 * update paths set its in-transaction-chain flag before sending, so that flag is state these calls
 * share.
 */
package com.renvirel.paconsole2.dao;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.dao.handler.TimeSettingsResponseHandler;
import com.renvirel.paconsole2.dao.requestFactory.TimeSettingsUpdateRequestFactory;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.service.DateTimePrefs.SelectDateTimePrefsRequestFactory;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.UUID;

public class TimeSettings extends BasePalDao implements TimeSettingsDao {

	private static final FormattingLogger log = Debug.getLog(TimeSettings.class);

	@Inject
	private DaoBinding daoBinding;

	@Inject
	private TimeSettingsResponseHandler handler;

	/**
	 * Only the text after SELECT; the verb goes to formatQuery separately as SqlCommand.select.
	 */
	private final String SELECT_TIMESETTINGS = " * from timesettings";

	private long id;
	private long agentid;
	private int rowstatus;
	private long timezoneoffset;

	private boolean enabledst;
	/**
	 * dststart and dstend are held here, but none of the update methods below writes them.
	 */
	private String dststart;
	private String dstend;
	private boolean resyncsystemclock;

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
	public long getTimezoneoffset() {
		return this.timezoneoffset;
	}

	@Override
	public void setTimezoneoffset(long timezoneoffset) {
		this.timezoneoffset = timezoneoffset;
	}

	@Override
	public boolean isEnabledst() {
		return this.enabledst;
	}

	@Override
	public void setEnabledst(boolean enabledst) {
		this.enabledst = enabledst;
	}

	@Override
	public String getDststart() {
		return this.dststart;
	}

	@Override
	public void setDststart(String dststart) {
		this.dststart = dststart;
	}

	@Override
	public String getDstend() {
		return this.dstend;
	}

	@Override
	public void setDstend(String dstend) {
		this.dstend = dstend;
	}

	@Override
	public boolean isResyncsystemclock() {
		return this.resyncsystemclock;
	}

	@Override
	public void setResyncsystemclock(boolean resyncsystemclock) {
		this.resyncsystemclock = resyncsystemclock;
	}

	@Override
	public void getTimeSettings() {

		final Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		requests[0].formatQuery(SqlCommand.select, SELECT_TIMESETTINGS, null);
		// The select uses the same date-time preferences factory as the SNTP class, and the reply
		// goes to this class's handler.
		SelectDateTimePrefsRequestFactory sqlReqFactory = new SelectDateTimePrefsRequestFactory(requests[0]);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}

	/**
	 * Unlike the boolean overload, this leaves the handler's in-transaction-chain setting as an
	 * earlier call left it.
	 */
	@Override
	public void saveOrUpdate() {

		final Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		
		Object[] args = new Object[3];
		args[0] = TableName.timesettings;
		// The SET clause comes from buildUpdateSet, so only timezoneoffset and enabledst change.
		args[1] = buildUpdateSet();
		
		// The id is quoted; with id 3 the WHERE becomes id='3'.
		args[2] = new StringBuilder().append('\'').append(getId()).append('\'');
			
		requests[0].formatQuery(SqlCommand.update, " %s SET %s where id=%s", args);
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
		TimeSettingsUpdateRequestFactory sqlReqFactory = new TimeSettingsUpdateRequestFactory(requests[0]);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}

	@Override
	public void saveOrUpdate(boolean inTransactionChain) {

		final Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		
		Object[] args = new Object[3];
		args[0] = TableName.timesettings;
		args[1] = buildUpdateSet();
		
		args[2] = new StringBuilder().append('\'').append(getId()).append('\'');
			
		requests[0].formatQuery(SqlCommand.update, " %s SET %s where id=%s", args);
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
		TimeSettingsUpdateRequestFactory sqlReqFactory = new TimeSettingsUpdateRequestFactory(requests[0]);
		// The flag is set on the shared handler before sendRequest, so it is in place by the time
		// the request goes out.
		handler.setInTransactionChain(inTransactionChain);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}

	/**
	 * Builds the SET clause shared by both saveOrUpdate overloads. With offset -300 and DST on, it
	 * returns timezoneoffset='-300',enabledst='1'. The resyncsystemclock, dststart and dstend
	 * columns are left out.
	 */
	public String buildUpdateSet () {

		StringBuilder sb = new StringBuilder();
		sb
			.append("timezoneoffset")
			.append('=')
			.append('\'').append(getTimezoneoffset()).append('\'')
			.append(',')
			.append("enabledst")
			.append('=')
			.append('\'').append(isEnabledst() ? "1" : "0").append('\'');

		return sb.toString();
	}

	@Override
	public void resyncSystemClock () {

		final Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		
		Object[] args = new Object[3];
		args[0] = TableName.timesettings;
		// Puts resyncsystemclock='1' ahead of the same two columns as buildUpdateSet, so this
		// request also saves the current offset and DST flag for this id.
		args[1] = new StringBuilder()
				.append("resyncsystemclock").append('=').append('\'').append("1").append('\'')
				.append(',')
				.append("timezoneoffset").append('=').append('\'').append(getTimezoneoffset()).append('\'')
				.append(',')
				.append("enabledst").append('=').append('\'').append(isEnabledst() ? "1" : "0").append('\'');
		
		args[2] = new StringBuilder().append('\'').append(getId()).append('\'');
			
		requests[0].formatQuery(SqlCommand.update, " %s SET %s where id=%s", args);
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
		TimeSettingsUpdateRequestFactory sqlReqFactory = new TimeSettingsUpdateRequestFactory(requests[0]);
		// Always marks this request as part of a transaction chain, whatever an earlier call had
		// set.
		handler.setInTransactionChain(true);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}

	@Override
	public void resync () {
		
		final Request[] requests = new Request[1];
		requests[0] = new Request();
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		
		// Only two args, to match the two placeholders in the format below. The row id plays no
		// part, so this does not depend on setId having been called.
		Object[] args = new Object[2];
		args[0] = TableName.timesettings;
		args[1] = new StringBuilder()
				.append("resyncsystemclock").append('=').append('\'').append("1").append('\'');
		
		// flags every row, not just the current id
		requests[0].formatQuery(SqlCommand.update, " %s SET %s where id>0", args);
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());

		TimeSettingsUpdateRequestFactory sqlReqFactory = new TimeSettingsUpdateRequestFactory(requests[0]);
		// Sets the flag to false, the opposite of what resyncSystemClock sets.
		handler.setInTransactionChain(false);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}

}

/*
 * Holds one row of the localusers table as a mutable bean and can write its password back to the
 * database. changePassword builds a single SQL UPDATE from the current name and password and
 * attaches credentials from the model's driver. It then wraps the request in a DaoRequestFactory
 * and hands it to the model together with this instance's inner response handler. The reply
 * arrives at that handler, which logs a failure or keeps the response details. Setters must run
 * before changePassword, because the statement reads the fields at call time.
 */
package com.renvirel.paconsole2.dao;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.dao.requestFactory.DaoRequestFactory;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.UUID;

public class LocalUsers extends BasePalDao implements LocalUsersDao {

	@Inject
	private DaoBinding daoBinding;
	/**
	 * One handler per instance is reused for every request this object sends, so a later call
	 * overwrites its command and stored details.
	 */
	private LocalUsersResponseHandler handler = new LocalUsersResponseHandler();
	/**
	 * Command code written into the handler before a password change is sent; it is static but not
	 * final, so every instance sees any reassignment.
	 */
	private static int CMD_CHANGEPASSWORD = 1;
	
    private int id;

    private int agentid;

    private int rowstatus;

    private String name;

    private String facilities;

    private String realms;

    private int expiration;

    private int idletimeout;

    private String ipaddress;

    private String ipmask;

    private String password;

    private int snmpprotocol;

    private String v3authpassword;
   
    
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getRealms() {
        return realms;
    }

    public void setRealms(String realms) {
        this.realms = realms;
    }

    public int getExpiration() {
        return expiration;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public int getIdletimeout() {
        return idletimeout;
    }

    public void setIdletimeout(int idletimeout) {
        this.idletimeout = idletimeout;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getIpmask() {
        return ipmask;
    }

    public void setIpmask(String ipmask) {
        this.ipmask = ipmask;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSnmpprotocol() {
        return snmpprotocol;
    }

    public void setSnmpprotocol(int snmpprotocol) {
        this.snmpprotocol = snmpprotocol;
    }

    public String getV3authpassword() {
        return v3authpassword;
    }

    public void setV3authpassword(String v3authpassword) {
        this.v3authpassword = v3authpassword;
    }

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String escapeSql(String value) {
		// A null input stays null; for example it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public void changePassword() {
		Request[] requests = new Request[1];
		requests[0] = new Request();
		// The message id is the hash of a random UUID, so it is an arbitrary int that may be
		// negative.
		requests[0].setMessageId(UUID.randomUUID().hashCode());
		// Fills the three %s slots in order, so for name ann and password x'y the text after the
		// update command is localusers SET password='x''y' where name='ann'. A null password is
		// appended as the word null inside the quotes, because StringBuilder writes null that way.
		requests[0].formatQuery(SqlCommand.update, " %s SET %s where name=%s",
				new Object[] { TableName.localusers,
						new StringBuilder().append("password").append("=").append('\'').append(escapeSql(getPassword())).append('\''),
						new StringBuilder().append('\'').append(escapeSql(getName())).append('\'') });
		// Credentials come from the model's driver SQL object and are attached before the request
		// is wrapped and sent.
		requests[0].acquireCredentials(appController.getModel().getDriver().getSql());
		DaoRequestFactory sqlReqFactory = new DaoRequestFactory(requests[0]);
		// The command is set before sendRequest so it is already in place when the response
		// reaches the handler.
		handler.setCmd(CMD_CHANGEPASSWORD);
		appController.getModel().sendRequest(sqlReqFactory, handler);
	}

	class LocalUsersResponseHandler implements AuxResponseHandler
	{
		final FormattingLogger log = Debug.getLog(LocalUsersResponseHandler.class);
		private ResponseHandler details;
		private static final String QUERY_EXECUTION_ERROR = "LocalUsersResponseHandler received 'failure' in query execution";
		private int cmd;
		@Override
		public void handleNotChanged(Property property) {
			
		}

		@Override
		public void acceptRowIdChange(int tentativeID, int newRowID) {
		}

		/**
		 * Response listener handler
		 */
		@Override
		public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
			// Compares the enum constant's name, so only a constant named exactly failure is
			// logged and every other type takes the success branch.
			if (responseType.name().equals("failure")) {
				log.error(null, QUERY_EXECUTION_ERROR);
			}
			else {
				// Only successful responses replace the stored details; a failure leaves the
				// previous ones in place.
				this.details = details;
				
				if (details.getColumnNames().size() > 0)
				{
										
				}
			}
		}

		public int getCmd() {
			return cmd;
		}

		public void setCmd(int cmd) {
			this.cmd = cmd;
		}

	}
	
}

/*
 * Carries one client message to the engine: its XML-serialized fields are the client id,
 * credentials, message id and query text, while the command, table, response handler and sending
 * flags stay on the client side. Subclasses of SqlRequestFactory create it and set the query
 * through formatQuery along with any flags, and the connection later fills in credentials with
 * acquireCredentials.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.SessionInfo;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.SqlConnection;
import com.renvirel.paconsole2.model.core.TableName;

import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "request")
@XmlType(propOrder = {"clientId", "credentials", "messageId", "query"})
public class Request implements XmlMessage {
    // Matches from 'password' to the end of the line, so scrubPwd hides every argument after that
    // word.
    private static final Pattern SCRUB_PWD = Pattern.compile("password.*");
    // Last ID handed out; read and advanced only inside the synchronized getNextID, so concurrent
    // requests get distinct IDs.
    private static volatile int nextID;
    private ResponseHandler responseHandler;
    private Credentials credentials;
    private SqlCommand sqlCommand;
    private TableName tableName;
    private String query;
    private int clientId;
    private int messageId;
    // Defaults to true, so requests are held until the connection is ready unless a subclass opts
    // out.
    private boolean bufferable = true;
    private boolean ignoreAuthFailures;

    public Request() {
        this(false);
    }

    // With assignID the request takes the next sequential ID, starting at 1; otherwise it keeps
    // -1, the same marker Response.toString prints as a registration.
    public Request(boolean assignID) {
        this.query = "";
        if (assignID) {
            messageId = getNextID();
        } else {
            messageId = -1;
        }
    }

    /**
     * @return true if we should ignore a failed authentication for this request (set for Logout and Ping requests).
     */
    @XmlTransient
    public boolean isIgnoreAuthFailures() {
        return ignoreAuthFailures;
    }

    public void setIgnoreAuthFailures(boolean ignoreAuthFailures) {
        this.ignoreAuthFailures = ignoreAuthFailures;
    }

    /**
     * @return true to hold this request until the connection is ready, otherwise send it immediately
     *         (ping requests, for instance).
     */
    @XmlTransient
    public boolean isBufferable() {
        return bufferable;
    }

    public void setBufferable(boolean bufferable) {
        this.bufferable = bufferable;
    }

    @XmlTransient
    public @NotNull SqlCommand getSqlCommand() {
        return sqlCommand;
    }

    // The query is the command's string form, a space, then the formatted arguments, so an empty
    // format leaves a trailing space; for example, a delete of table T with ids 3 and 5 becomes
    // the command followed by 'from T where id=3 or id=5'.
    public void formatQuery(@NotNull SqlCommand sqlCommand, @NonNls String format, Object... args) {
        this.sqlCommand = sqlCommand;
        this.query = sqlCommand + " " + String.format(format, args);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
        throw new UnsupportedOperationException();
    }

    public @Nullable Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * @return the table this message pertains to
     */
    @XmlTransient
    public TableName getTableName() {
        return tableName;
    }

    void setTableName(TableName tableName) {
        this.tableName = tableName;
    }

    @XmlTransient
    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    // Replaces any previous credentials with a fresh set copied from the connection's current
    // session user, password, origin and auth token, which then travel in the serialized XML.
    public void acquireCredentials(SqlConnection connection) {
        this.credentials = new Credentials();
        SessionInfo sessionInfo = connection.getSessionInfo();
        this.credentials.setUser(sessionInfo.getUserName());
        // All requests include the session's credentials.
        this.credentials.setPassword(sessionInfo.getPassword());
        this.credentials.setOrigin(sessionInfo.getOrigin());
        this.credentials.setToken(sessionInfo.getAuthToken());
    }

    // Pre-increments, so the first ID is 1; the int wraps past its maximum to a negative value,
    // which triggers the reset below.
    private static synchronized int getNextID() {
        int id = ++nextID;
        if (id <= 0) {
            // ran out of requests.
            AppController.get().logoutAndShowLogin("Ran out of message IDs", true);
            // should never happen, but now we'll reset the request ID
            id = 1;
            nextID = 2;
        }
        return id;
    }

    @Override
    public @NonNls String toString() {
        StringBuilder sb = new StringBuilder(1024);
        // %03d pads to three characters, so ID 7 prints as 007 and an unassigned -1 as -01.
        sb.append(String.format("id=%03d", this.messageId));
        sb.append(", '").append(scrubPwd()).append('\'');
        sb.append(", ").append(credentials);
        return sb.toString();
    }

    private @NonNls String scrubPwd() {
        return SCRUB_PWD.matcher(query).replaceAll("password *** *** ***");
    }
}

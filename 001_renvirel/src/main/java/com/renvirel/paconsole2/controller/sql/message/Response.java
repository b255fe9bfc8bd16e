/*
 * Holds one engine reply parsed from XML: a status, the message and client IDs, credentials
 * carrying the auth token, and the query result. Its accessors pass through to the nested
 * QueryResult and Credentials, and toString picks one of three log formats from the status and
 * message ID.
 */
package com.renvirel.paconsole2.controller.sql.message;

import com.renvirel.paconsole2.controller.sql.ResponseStatus;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@XmlRootElement(name = "response")
@XmlType(propOrder = {
        "responseStatus",
        "messageId",
        "clientId",
        "credentials",
        "queryResult"
})
public class Response implements XmlMessage {
    private ResponseStatus responseStatus = ResponseStatus.RESPONSE_PARSING_ERROR;
    private Credentials credentials;
    private QueryResult queryResult;
    private int clientId;
    private int messageId;

    // Starts with an OK status and empty credentials and query result, so the pass-through getters
    // work even when the XML omits those elements.
    public Response() {
        this.responseStatus = ResponseStatus.RESPONSE_OK;
        this.credentials = new Credentials();
        this.queryResult = new QueryResult();
    }

    @NotNull
    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        // Only checked when assertions are enabled; getResponseStatus promises a non-null value.
        assert responseStatus != null;
        this.responseStatus = responseStatus;
    }

    public QueryResult getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(QueryResult queryResult) {
        this.queryResult = queryResult;
    }

    public Credentials getCredentials() {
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

    public String getAuthToken() {
        return credentials.getToken();
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public List<String> getData() {
        return queryResult.getData();
    }

    // Returns the list from GenericTypeFactory.newLL in place of null so callers can iterate
    // without a null check.
    public @NotNull List<String> getColumnNames() {
        List<String> colNames = queryResult.getColumnNames();
        if (colNames == null) {
            return GenericTypeFactory.newLL();
        }
        return colNames;
    }

    @Override
    public @NonNls String toString() {
        // Notifications log their first two cells as a heading, then dump the remaining cells from
        // index 2.
        if (responseStatus == ResponseStatus.RESPONSE_NOTIFICATION) {
            return String.format(
                    "id=%03d, %s %s, %s",
                    this.messageId,
                    this.queryResult.getCell(0, 0),
                    this.queryResult.getCell(0, 1),
                    this.queryResult.dump(2)
            );
        } else if (messageId == -1) {
            // A message ID of -1 marks a registration reply, logged with only its status and
            // token.
            return String.format("register(%s), token=%s", this.responseStatus.simpleString(), this.credentials.getToken());
        }
        // Everything else logs the full status, padded ID, all cells labelled from column 0, and
        // the credentials.
        return String.format(
                "%s, id=%03d, %s, %s, %s",
                this.responseStatus,
                this.messageId,
                this.responseStatus.simpleString(),
                this.queryResult.dump(0),
                this.credentials
        );
    }
}

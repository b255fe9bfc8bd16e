package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.Response;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.LogLevel;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;
import java.util.Map;

import javax.xml.bind.Unmarshaller;

/**
 * This class buffers requests to send. It also keeps pending requests so received responses can be dispatched to the appropriate handler.
 */

class RequestResponseBuffer extends Unmarshaller.Listener {
	private static final FormattingLogger log = Debug.getLog( RequestResponseBuffer.class, LogLevel.DEBUG, "Response.ping.log", "Notifications.log", "Notifications.variables.log", "Response.log");
	private final Map<TableName, List<Request>> subscriptions = GenericTypeFactory.newHM( 1);
	private final Map<Integer, Request> replyBuffer = GenericTypeFactory.newHM( 1); // We have to verify that the upper-level code does this right
	private final List<Request> transmitBuffer = GenericTypeFactory.newLL();
	private final SqlConnection connection;
	private final Watchdog watchdog;
	private final boolean logPingResponses, logNotificatons, logVariables, logResponses;

	RequestResponseBuffer( SqlConnection connection, Watchdog watchdog) {
		this.connection = connection;
		this.watchdog = watchdog;
		logPingResponses = Boolean.getBoolean( "Response.ping.log");
		logNotificatons = Boolean.getBoolean( "Notifications.log");
		logVariables = Boolean.getBoolean( "Notifications.variables.log");
		logResponses = Boolean.getBoolean( "Response.log");
	}

	/**
	 * Intercept a (Response) object being unmarshalled so we can process it.
	 * The response is dispatched on the AWT EventThread.
	 */

	@Override
	public void afterUnmarshal( Object target, Object parent) {
		if( target.getClass().equals( Response.class)) {
			watchdog.petTheDog( String.format( "Msg #%d", ((Response) target).getMessageId()));
			new MessageProcessor( target).invoke();
		}
	}

	private class MessageProcessor extends EventThreadAction {
		private final Response response;

		MessageProcessor( Object unmarshalledObject) { response = (Response) unmarshalledObject; }

		@Override
		protected void invokeImpl() { dispatchResponse( response); }
	}

	public void addPriorityRequest( Request request) {
		AppController.mustBeEventThread( RequestResponseBuffer.class);

		if( sendNow( true, request))
			addPendingRequest( request);
		else if( request.isBufferable())
			log.warn( null, "Discarding unexpected bufferable priority request: %s", request);
	}

	public void add( Request request) {
		AppController.mustBeEventThread( RequestResponseBuffer.class);

		if( connection.isLoggedIn() && sendNow( true, request))
			addPendingRequest( request);
		else if( request.isBufferable()) {
			log.info( null, "Buffering request, not logged in: (%s, id=%d)", request.getQuery(), request.getMessageId());
			transmitBuffer.add( request);
		}
	}

	/**
	 * Send all buffered requests to the engine and add them to the pending list.
	 */

	void flush() {
		log.info( null, "Ready to flush buffered requests");
		Request[] requests = transmitBuffer.toArray( new Request[transmitBuffer.size()]);
		transmitBuffer.clear();

		if( sendNow( true, requests))
			addPendingRequest( requests);
	}

	public void logout() {
		AppController.mustBeEventThread( RequestResponseBuffer.class);		
		log.debug( null, "Flushing due to logout");
		subscriptions.clear();
		transmitBuffer.clear();
		replyBuffer.clear();
		subscriptions.clear();
	}

	/**
	 * Dispatch a notification or a response message to the proper matching request, if it exists.
	 * If we are not logged in, expect that some dispatches will not match anything.
	 * @param response A Response message to dispatch to message handlers.
	 */

	void dispatchResponse( Response response) {
		AppController.mustBeEventThread( RequestResponseBuffer.class);
		Request request = replyBuffer.get( response.getMessageId());
		boolean isNotification = response.getResponseStatus() == ResponseStatus.RESPONSE_NOTIFICATION;
		boolean isVariable = isNotification && request != null && request.getTableName() == TableName.variables;
		boolean isPing = request != null && (request.getSqlCommand() == SqlCommand.ping || request.getSqlCommand() == SqlCommand.finger);
		boolean logIt = shouldLog( isNotification, isVariable, isPing);

		if( logIt) {
			if( isNotification)
				log.debug( null, "  Notify: %s", response);
			else if( isPing)
				log.debug( null, "    Pong: %s", response);
			else
				log.debug( null, "Response: %s", response);
		}

		if( request != null) {
			ResponseHandler handler = request.getResponseHandler();

			if( response.getResponseStatus() == ResponseStatus.RESPONSE_OK)
				recordAuthToken( response);

			handler.handleResponse( response, request);

			if( request.getSqlCommand().isOnceOnly())
				replyBuffer.remove( response.getMessageId());
		} else if( connection.isLoggedIn())
			log.warn( null, "Unexpected response: %s", response);
		// Else okay - unmatched responses are expected while not logged in
	}

	private boolean shouldLog( boolean isNotification, boolean isVariable, boolean isPing) {
		if( isPing)
			return logPingResponses;
		else if( isNotification)
			return isVariable ? logVariables : logNotificatons;
		else
			return logResponses;
	}

	/**
	 * Add sent requests to the pending list keyed by message ID, and record subscriptions by table name.
	 * Negative message IDs that are already in use are decremented until unique.
	 * @param requests The requests being transmitted.
	 */

	private void addPendingRequest( Request... requests) {
		for( Request request : requests) {
			while( request.getMessageId() < 0 && replyBuffer.containsKey( request.getMessageId()))
				request.setMessageId( request.getMessageId() - 1);

			Request oops = replyBuffer.put( request.getMessageId(), request);

			if( oops != null)
				log.error( null, "Non-unique msg ID: replacing %s with %s", oops, request);

			log.all( null, "Request has been buffered for transmission and added to pending list: (%s, id=%d)", request.getQuery(), request.getMessageId());

			if( request.getSqlCommand() == SqlCommand.subscribe) {
				List<Request> list = subscriptions.get( request.getTableName());

				if( list == null)
					subscriptions.put( request.getTableName(), list = GenericTypeFactory.newLL());

				list.add( request);
			}
		}
	}

	/**
	 * Transmit requests to the engine. If <code>initialize</code> is true,
	 * acquire the client credentials before sending.
	 * @param initialize - if true, acquire the credentials for each request.
	 * @param requests - 1 or more requests to treat as a batch
	 * @return true if a writer was available and the request(s) were sent.
	 */

	private boolean sendNow( boolean initialize, Request... requests) {
		SqlWriter writer = connection.getWriter();

		if( writer != null) {
			if( initialize) {
				for( Request request : requests)
					request.acquireCredentials( connection);
			}

			writer.send( requests);
			return true;
		} else
			return false;
	}

	private void recordAuthToken( Response response) {
		String token = response.getAuthToken();

		if( token != null && !token.isEmpty())
			connection.setAuthToken( token);
	}
}

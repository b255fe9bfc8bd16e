/*
 * Coordinates the client side of the engine connection: it owns a Watchdog and an SqlConnection,
 * starts both from run, and passes outgoing writes, inserts, removals, queries, pings, login and
 * logout to the connection as requests. Every table given to connect is remembered by name; after
 * login all of them are resubscribed, each first described and then filled by a TablePopulater,
 * while pendingSubscriptions stops a second describe from being sent while one is still waiting.
 * Incoming update, insert and delete notifications are looked up by table name and handed to the
 * matching table, and changes to the schedules table are also announced on the application event
 * bus. Logout and killConnection mark every subscription invalid, so write requests are dropped
 * until the tables are subscribed again.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.message.DescribeRequest;
import com.renvirel.paconsole2.controller.sql.message.FacilityReqest;
import com.renvirel.paconsole2.controller.sql.message.InsertRequest;
import com.renvirel.paconsole2.controller.sql.message.LogoutRequest;
import com.renvirel.paconsole2.controller.sql.message.PingRequest;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.RowRemoveRequest;
import com.renvirel.paconsole2.controller.sql.message.SqlQueryRequest;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;
import com.renvirel.paconsole2.controller.sql.message.TableCellWriteRequest;
import com.renvirel.paconsole2.controller.sql.message.UnsubscribeRequest;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.enums.Crud;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.scheduling.event.NewScheduleEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesDeleteEvent;
import com.renvirel.paconsole2.view.panels.scheduling.event.SchedulesListEvent;

import java.beans.Beans;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

// This class performs primitive protocol transactions with the engine.

public class SqlDriver implements Runnable {
	private static final FormattingLogger log = Debug.getLog(SqlDriver.class);
	/**
	 * Formatted with the table name in reloadTable, so a table named x gives the query "select *
	 * from x".
	 */
	@NonNls private static final String RELOAD_QUERY = "select * from %s";

	// This is the set of tables to which we have issued subscription requests to the engine,
	// but not yet received any results.
	private final Set<EngineDataTable<?, ?>> pendingSubscriptions = GenericTypeFactory.<EngineDataTable<?, ?>>newHS(1);

	/**
	 * Holds every table passed to connect, keyed by its name. Nothing here removes an entry, not
	 * even disconnect, so the tables are still present for handleLogin to resubscribe and for
	 * incoming notifications to be routed to.
	 */
	private final Map<TableName, EngineDataTable<?, ?>> tables = GenericTypeFactory.<TableName, EngineDataTable<?, ?>>newHM(1);

	// These are the lower-level components that we manage
	private final SqlConnection sql;
	private final Watchdog watchdog;

	private final AppController appController;

	/**
	 * Set by destroy so that a second call does nothing.
	 */
	private boolean halt;

	private EventBus eventBus;


	/**
	 * The Watchdog is built first because the SqlConnection is constructed with it and with this
	 * driver.
	 */
	public SqlDriver(@NotNull AppController appController, CmdLine cmdLine) {
		this.appController = appController;
		watchdog = new Watchdog(appController);
		sql = new SqlConnection(appController, cmdLine, watchdog, this);
	}


	/**
	 * Starts the watchdog and then hands the calling thread to the connection's runLoop.
	 */
	public void run() {
		watchdog.start();
		sql.runLoop();
	}


	// requests the engine to begin sending the named table to us
	public <C extends Enum<C>> void connect(EngineDataTable<C, ?> table) {
		// The table is registered even when no request follows, so a later login can resubscribe
		// it.
		tables.put(table.getTableName(), table);
		// A describe is sent only when the table is unsubscribed and not already pending; Set.add
		// returns false for a table that is still waiting, so repeated connects before the reply
		// send nothing more.
		if (!table.isSubscriptionValid() && pendingSubscriptions.add(table)) {
			final TablePopulater populater = new TablePopulater(table);
			// The populater goes along with the description listener; when the populater handles a
			// response it loads the rows and removes the table from pendingSubscriptions.
			sql.sendRequest(new DescribeRequest(table).getRequest(), new SqlDescriptionListener(this, table, populater));
		}
	}

	// Unsubscribes the given table from the engine and marks its subscription as invalid.
	public void disconnect(EngineDataTable<?, ?> table2) {
		// Runs on the event thread, as killConnection does, because pendingSubscriptions and the
		// subscription flags are changed without any lock.
		AppController.mustBeEventThread(getClass());

		// Clearing both the pending entry and the flag means a later connect will send a fresh
		// describe.
		pendingSubscriptions.remove(table2);
		table2.setSubscriptionValid(false);

		sendRequest(new UnsubscribeRequest(table2));
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// route outgoing commands from hither to yonder

	public <C extends Enum<C>> void updateRow(EngineDataTable<?, ?> table, Row<C> row, @NotNull AuxResponseHandler... auxResponseHandlers) {
		// Writes to a table whose subscription is not valid are dropped without notice, for
		// example after logout or a killed connection.
		if (table.isSubscriptionValid()) {
			TableCellWriteRequest<C> msg = new TableCellWriteRequest<C>(table, row);
			sql.sendRequest(msg.getRequest(), auxResponseHandlers);
		}
	}

	public <C extends Enum<C>> void writeCellToEngine(EngineDataTable<?, ?> table, C selectCol, String newValue, C whereCol, String whereValue) {
		// Same validity guard as updateRow, but no response handler is attached, so the caller
		// never learns the outcome.
		if (table.isSubscriptionValid()) {
			TableCellWriteRequest<C> msg = new TableCellWriteRequest<C>(table, selectCol, newValue, whereCol, whereValue);
			sql.sendRequest(msg.getRequest());
		}
	}

	public <C extends Enum<C>> void writeCellRangeToEngine(EngineDataTable<?, ?> table, List<Integer> rowIDs, C colName, String value) {
		if (table.isSubscriptionValid()) {
			TableCellWriteRequest<C> msg = new TableCellWriteRequest<C>(table, rowIDs, colName, value);
			sql.sendRequest(msg.getRequest());
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Add row request
	public <C extends Enum<C>, T extends EngineDataTable<C, T>>
	void sendInsertRequest(@NotNull EngineDataTable<C, T> table, @NotNull final Row<C> row, @NotNull final RowAddCallback callback, @NotNull AuxResponseHandler... auxResponseHandlers) {
		// The callback is passed ahead of the aux handlers, and it is never invoked when the
		// subscription is invalid because no request is sent.
		if (table.isSubscriptionValid()) {
			InsertRequest<C, T> msg = new InsertRequest<C, T>(table, row);
			sql.sendRequest(msg.getRequest(), callback, auxResponseHandlers);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Remove row request

	public <C extends Enum<C>> void removeRowsFromEngine(EngineDataTable<C, ?> table, Collection<Integer> rowIds, AuxResponseHandler... auxResponseHandlers) {
		// An empty removal is not sent: its delete would have no where clause and empty the table.
		if (table.isSubscriptionValid() && !rowIds.isEmpty()) {
			RowRemoveRequest msg = new RowRemoveRequest(table.getTableName(), rowIds);
			sql.sendRequest(msg.getRequest(), auxResponseHandlers);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// data quality listeners

	public void hookPermanentDqListener(DataQualityListener listener) {
		// Listener bookkeeping lives in the watchdog, which is also what fires the data quality
		// events.
		watchdog.hookPermanentDqListener(listener);
	}

	public void unhookAllDqListeners(TlPanel owner) {
		watchdog.unhookAllDqListeners(owner);
	}

	public void hookOwnedDqListener(@NotNull final TlPanel owner, DataQualityListener listener) {
		watchdog.hookOwnedDqListener(owner, listener);
	}

	public void destroy() {
		// The halt flag makes destroy run once; the watchdog is stopped before the connection.
		if (!halt) {
			halt = true;
			log.info(null, "Driver.destroy");
			watchdog.destroy();
			sql.destroy();
		}
	}


	public void sendPingRequest() {
		// sent from the event thread as a priority request
		new EventThreadAction() {
			protected void invokeImpl() {
				sql.sendPriorityRequest(new PingRequest().getRequest());
			}
		}.invoke();
	}


	// Invalidates all subscriptions and reports the socket error off the event thread.
	public void killConnection(@NonNls DataQualityEvent.Type reason) {
		AppController.mustBeEventThread(getClass());

		// Subscriptions are invalidated at once on the event thread, while the socket error
		// report, carrying reason.toString() as its message, is scheduled as background work so
		// the event thread does not run it.
		invalidateSubscriptions();
		appController.scheduleWork(new Runnable() {
			public void run() {
				sql.reportSocketError(reason.toString());
			}
		});
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// The methods in this section deal with state changes in our internal table model.
	public void acceptUpdateNotification(TableName tableName, List<String> columnNames, List<String> data) {
		// Finds the table registered by connect and passes the raw column names and the flat value
		// list on to it.
		EngineDataTable<?, ?> table = tables.get(tableName);
		table.acceptUpdateNotification(columnNames, data);
	}

	public void acceptInsertNotification(TableName tableName, List<String> columnNames, List<String> data) {
		EngineDataTable<?, ?> table = tables.get(tableName);

		// The schedules event is fired before the table takes the new row, whereas the delete path
		// fires only after the rows are removed.
		fireEventBusNotification(tableName, Crud.CREATE);

		table.acceptInsertNotification(columnNames, data);
		log.debug(null, "Driver is dispatching a row insert notification for %s", tableName);
	}


	public void acceptDeleteNotification(TableName tableName, List<String> columnNames, List<String> data) {
		EngineDataTable<?, ?> table = tables.get(tableName);
		try {
			// data is one flat list holding columnNames.size() values per row, so this capacity is
			// the row count: 6 values and 3 columns give 2 rows.
			List<Integer> rowIDs = GenericTypeFactory.newAL(data.size() / columnNames.size());

			// Only the first three fields of each row are read (action, table name, row id); the
			// stride skips any further columns. A row "delete", "plat1", "17" adds id 17.
			for (int idx = 0; idx < data.size(); idx += columnNames.size()) {
				// verify cmd string is "delete", name is e.g. "plat1", row id is some positive int
				String action = data.get(idx);
				// A single malformed row abandons the whole batch, so no rows are removed from the
				// table and no event is fired.
				if (!"delete".equals(action)) {
					log.error(null, "Expected 'delete', got %s in %s", action, data);
					return;
				}
				String name = data.get(idx + 1);
				if (!name.equals(tableName.toString())) {
					log.error(null, "Expected '%s', got %s in %s", tableName, name, data);
					return;
				}

				int rowID = SqlTools.toLenientInt(data.get(idx + 2));
				// Ids of zero or below reject the batch in the same way.
				if (rowID <= 0) {
					log.error(null, "Invalid rowID in %s", data);
					return;
				}
				rowIDs.add(rowID);
			}
			log.debug(null, "Driver is dispatching a row delete notification for %s, rowIDs: %s", tableName, rowIDs);
			table.acceptDeleteNotification(rowIDs);

			fireEventBusNotification(tableName, Crud.DELETE);

		}
		catch(Exception e) {
			// Short rows end up here through IndexOutOfBoundsException, and an empty column list
			// through the ArithmeticException thrown when dividing by its size of zero.
			log.error(e, "Unexpected error while handling delete notification for %s: cols=%s data=%s", tableName, columnNames, data);
		}
	}


	// Fires event bus events for create and delete notifications on the schedules table.
	private void fireEventBusNotification(TableName tableName, Crud crudType) {
		// Only the schedules table gets bus events: CREATE fires NewScheduleEvent, DELETE fires
		// SchedulesDeleteEvent, and any other Crud value fires nothing.
		if (tableName.equals(TableName.schedules)) {
			if (crudType == Crud.CREATE) {
				appController.getEventBus().fireEvent(new NewScheduleEvent());
			}
			else if (crudType == Crud.DELETE) {
				appController.getEventBus().fireEvent(new SchedulesDeleteEvent());
			}
		}
	}

	private void fireEventBusNotification(TableName tableName) {
		if (tableName.equals(TableName.schedules)) {
			appController.getEventBus().fireEvent(new SchedulesListEvent());
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Let the outside world worry about populating complex requests.

	public void sendRequest(SqlRequestFactory request, @NotNull AuxResponseHandler... auxResponseHandlers) {
		// General route for request factories built by callers, such as FacilityReqest at login or
		// UnsubscribeRequest in disconnect.
		sql.sendRequest(request.getRequest(), auxResponseHandlers);
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////


	// logout actions to simply turn back into a normal "logged out table" state with no active subscriptions going on
	public void logout(boolean fireEvent) {
		// When not logged in nothing is sent, though the loggedOut event still fires if fireEvent
		// is set. Subscriptions are invalidated first so that writes issued meanwhile are dropped,
		// and the logout message goes out as a priority request before the connection's own
		// logout.
		if (sql.isLoggedIn()) {
			invalidateSubscriptions();
			sql.sendPriorityRequest(new LogoutRequest().getRequest());
			sql.logout();
		}
		if (fireEvent) {
			watchdog.fireDqEvent(DataQualityEvent.Type.loggedOut);
		}
	}


	// login action
	public void sendLoginMsg(String userName, String password) {
		sql.sendLoginMsg(userName, password);
	}


	public SessionInfo getSessionInfo() {
		return sql.getSessionInfo();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  utility method for reloading a complete table from the engine
	public void reloadTable(EngineDataTable<?, ?> table, @NotNull AuxResponseHandler... auxResponseHandlers) {
		// Unlike connect, this sends a plain query whatever the subscription state and adds
		// nothing to pendingSubscriptions, although the populater still removes the table from it
		// when the reply arrives.
		String msg = String.format(RELOAD_QUERY, table.getTableName());
		Request request = new SqlQueryRequest(msg).getRequest();
		sql.sendRequest(request, new TablePopulater(table), auxResponseHandlers);
	}

	public void fireDqEvent(DataQualityEvent.Type type) {
		watchdog.fireDqEvent(type);
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Private methods

	// Requests the facility list, resubscribes all known tables and announces the login.
	void handleLogin() {
		// The facilities object from the session info is passed as the response handler for the
		// facility request.
		sendRequest(new FacilityReqest(), sql.getSessionInfo().getEngineFacilities());

		// The preceding logout or killConnection cleared every flag and pending entry, so each
		// registered table is described again here.
		for (EngineDataTable<?, ?> entry : tables.values()) {
			connect(entry);
		}

		// loggedIn is announced only after the resubscription requests have been queued, and it
		// carries the session's user name.
		watchdog.fireDqEvent(DataQualityEvent.Type.loggedIn, sql.getSessionInfo().getUserName());
	}


	/**
	 * Called on logout and killConnection; the tables stay in the map so that handleLogin can
	 * reconnect them.
	 */
	void invalidateSubscriptions() {
		pendingSubscriptions.clear();
		for (EngineDataTable<? extends Enum<?>, ?> entry : tables.values()) {
			entry.setSubscriptionValid(false);
		}
	}


	/**
	 * Response handler that loads a complete table reply, used both for subscriptions started in
	 * connect and for reloadTable.
	 */
	private class TablePopulater extends DoNothingAdapter {
		final EngineDataTable<?, ?> table;
		TablePopulater(EngineDataTable<?, ?> table) {
			this.table = table;
		}

		/**
		 * Whatever the response type, the table leaves pendingSubscriptions, so the next connect
		 * can retry a failed subscription.
		 */
		@Override public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
			switch (responseType) {
				case success:
					acceptCompleteTable(details);
					break;
				case failure:
					log.error(null, "Failed to populate %s (%s)", table.getTableName(), details.getResponseStatus());
					break;
			}
			pendingSubscriptions.remove(table);
		}

		private void acceptCompleteTable(ResponseHandler details) {
			TableName tableName = table.getTableName();
			List<String> columnNames = details.getColumnNames();
			List<String> modifiableData = details.getModifiableData();
			// The four branches choose only a log message; in every case the lists, empty or not,
			// are passed on to the table. For 12 values and 4 columns the log reports 3 rows.
			if (modifiableData.isEmpty() && columnNames.isEmpty()) {
				if (!table.isEmptyTableOK())  log.warn(null, "Received empty %s table", tableName);
			}
			else if (modifiableData.isEmpty()) {
				log.warn(null, "Received empty data but non-empty columnNames for %s", tableName);
			}
			else if (columnNames.isEmpty()) {
				log.warn(null, "Received empty columnNames but non-empty data for %s", tableName);
			}
			else {
				// Beans.isDesignTime is true inside a GUI builder, where the row count log is left
				// out.
				if (!Beans.isDesignTime())  log.info(null, "Received %d rows for '%s' table", modifiableData.size()/columnNames.size(), tableName);
			}
			table.acceptCompleteTable(columnNames, modifiableData);
		}
	}


	/**
	 * @return the SQL connection used by this driver
	 */
	public SqlConnection getSql() {
		return sql;
	}
}

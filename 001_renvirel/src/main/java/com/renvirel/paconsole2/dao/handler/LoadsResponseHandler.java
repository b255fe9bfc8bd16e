/*
 * Turns a query-engine response for loads into event-bus traffic. On failure, handleEngineResponse
 * logs the error and publishes a DaoErrorEvent. On success, it passes the column names and flat
 * row data to DaoBinding.getLoads and publishes the resulting LoadsDao list in a LoadsEvent. The
 * EventBus and DaoBinding fields are filled by Guice field injection, so an instance has to come
 * from the injector before any response reaches it. acceptRowIdChange and handleNotChanged have
 * empty bodies.
 */
package com.renvirel.paconsole2.dao.handler;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.dao.LoadsDao;
import com.renvirel.paconsole2.dao.event.DaoErrorEvent;
import com.renvirel.paconsole2.dao.event.LoadsEvent;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoadsResponseHandler implements AuxResponseHandler{
	private static final FormattingLogger log = Debug.getLog(LoadsResponseHandler.class);
	private static final String QUERY_EXECUTION_ERROR = "LoadsResponseHandler received 'failure' in query execution";
	
	private ResponseHandler details;
	@Inject private EventBus eventBus;
	@Inject private DaoBinding daoBinding;
	
	@Override
	public void acceptRowIdChange(int tentativeID, int newRowID) {}
	/** Method to handle the engine's response to a query execution;
	 * fires a LoadsEvent with the loaded rows, or a DaoErrorEvent on failure.
	 * @param responseType (parameter) Response of the Query execution
	 * @param details(parameter) Details of the response from engine
	 */
	@Override
	public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
		// Matches the enum constant's name exactly, so only a constant named failure takes this
		// path. Every other response type is handled as success.
		if(responseType.name().equals("failure")) {
			log.error(null, QUERY_EXECUTION_ERROR);
			eventBus.fireEvent(new DaoErrorEvent(QUERY_EXECUTION_ERROR));
		}else{
			this.details = details;
			// No columns means an empty result. Listeners still receive a LoadsEvent, but with an
			// empty list rather than null, so they can always iterate it.
			if (details.getColumnNames().size() > 0) {
				createLoadsList(details.getColumnNames(), details.getModifiableData());
			} else {
				eventBus.fireEvent(new LoadsEvent(new ArrayList<LoadsDao>()));
			}
		}
	}
	
	private void createLoadsList(List<String> columnNames, List<String> modifiableData) {
		List<LoadsDao> loadsList = new ArrayList<LoadsDao>();
		loadsList = daoBinding.getLoads(columnNames, modifiableData);
		eventBus.fireEvent(new LoadsEvent(loadsList));
	}

	@Override
	public void handleNotChanged(Property property) {
	}
}

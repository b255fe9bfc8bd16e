/*
 * Handles the query engine's reply for SNTP settings and reports the outcome on the injected
 * EventBus. handleEngineResponse either logs a failure and fires a DaoErrorEvent, or keeps the
 * response and fires an SntpSettingsEvent. That event holds either the DAOs that
 * DaoBinding.getSntpSettingsList built, or an empty list when no columns came back. EventBus and
 * DaoBinding arrive through Guice field injection, so a handler constructed with new would reach
 * fireEvent with a null bus. The row-id and not-changed callbacks are empty.
 */
package com.renvirel.paconsole2.dao.handler;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.dao.SntpSettingsDao;
import com.renvirel.paconsole2.dao.event.DaoErrorEvent;
import com.renvirel.paconsole2.dao.event.SntpSettingsEvent;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SntpSettingsResponseHandler implements AuxResponseHandler {
	private static final FormattingLogger log = Debug.getLog(SntpSettingsResponseHandler.class);
	private static final String QUERY_EXECUTION_ERROR = "SntpSettingsResponseHandler received 'failure' in query execution";
	private ResponseHandler details;
	@Inject private EventBus eventBus;
	@Inject private DaoBinding daoBinding;
	@Override
	public void acceptRowIdChange(int tentativeID, int newRowID) {}
	
	/** Method to handle the engine's response to a query execution;
	 * fires an SntpSettingsEvent with the loaded rows, or a DaoErrorEvent on failure.
	 * @param responseType (parameter) Response of the Query execution
	 * @param details(parameter) Details of the response from engine
	 */
	@Override
	public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
		// Only an enum constant whose name is exactly failure is treated as an error. The
		// DaoErrorEvent carries just the message, and getDao stays null.
		if(responseType.name().equals("failure")) {
			log.error(null, QUERY_EXECUTION_ERROR);
			eventBus.fireEvent(new DaoErrorEvent(QUERY_EXECUTION_ERROR));
		}else{
			this.details = details;
			// A response with columns goes to DaoBinding for mapping. An empty result still
			// notifies listeners, through an SntpSettingsEvent with an empty list rather than
			// null.
			if (details.getColumnNames().size() > 0) {
				createSntpSettingsList(details.getColumnNames(), details.getModifiableData());
			} else {
				eventBus.fireEvent(new SntpSettingsEvent(new ArrayList<SntpSettingsDao>()));
			}
		}
	}

	@Override
	public void handleNotChanged(Property property) {}
	
	/**
	 * Column names and the flat data list are handed to DaoBinding. The list it returns replaces
	 * the initial ArrayList and is published in the event as is.
	 */
	private void createSntpSettingsList(List<String> columnNames, List<String> modifiableData) {
		List<SntpSettingsDao> sntpSettingsList = new ArrayList<SntpSettingsDao>();
		sntpSettingsList = daoBinding.getSntpSettingsList(columnNames, modifiableData);			
		eventBus.fireEvent(new SntpSettingsEvent(sntpSettingsList));
	}
}

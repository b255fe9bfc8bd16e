package com.renvirel.paconsole2.dao.handler;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.dao.TimeSettings;
import com.renvirel.paconsole2.dao.event.DaoErrorEvent;
import com.renvirel.paconsole2.dao.event.SchedulesDataEvent;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a schedules query result into a SchedulesDataEvent and keeps the last successful details
 * for getDetails.
 */
public class SchedulesDataResponseHandler implements AuxResponseHandler {
	private static final FormattingLogger log = Debug.getLog(TimeSettingsResponseHandler.class);
	private static final String QUERY_EXECUTION_ERROR = "SchedulesDataResponseHandler received 'failure' in query execution";
	private ResponseHandler details;
	@Inject private EventBus eventBus;
	@Inject private DaoBinding daoBinding;
	
	@Override
	public void acceptRowIdChange(int tentativeID, int newRowID) {}
	
	/** Method to handle the engine's response to a query execution;
	 * fires a SchedulesDataEvent when rows were returned, or a DaoErrorEvent on failure.
	 * @param responseType (parameter) Response of the Query execution
	 * @param details(parameter) Details of the response from engine
	 */
	@Override
	public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
		// Any ResponseType other than the one named "failure" is handled as success.
		if(responseType.name().equals("failure")) {
			log.error(null, QUERY_EXECUTION_ERROR);
			DaoErrorEvent daoErrorEvt = new DaoErrorEvent(QUERY_EXECUTION_ERROR);
			// Listeners read getDao to tell which DAO failed. Here the event is tagged
			// SchedulesDataDao.class.
			daoErrorEvt.setDao(SchedulesDataDao.class);
			eventBus.fireEvent(daoErrorEvt);
		}else{
			this.details = details;
			// Unlike the other handlers, an empty result fires nothing, so listeners waiting for
			// schedules data get no reply.
			if (details.getColumnNames().size() > 0) {
				createSchedulesDataList(details.getColumnNames(), details.getModifiableData());
			}
		}
	}
	/**
	 * daoBinding maps the column names and flat row values into SchedulesDataDao objects, and the
	 * result is fired as it is.
	 */
	private void createSchedulesDataList(List<String> columnNames, List<String> modifiableData) {
		List<SchedulesDataDao> schedulesDataList = new ArrayList<SchedulesDataDao>();
		schedulesDataList = daoBinding.getSchedulesDataList(columnNames, modifiableData);			
		eventBus.fireEvent(new SchedulesDataEvent(schedulesDataList));
	}
	
	@Override
	public void handleNotChanged(Property property) {}

	public ResponseHandler getDetails() {
		return details;
	}

	public void setDetails(ResponseHandler details) {
		this.details = details;
	}
}

package com.renvirel.paconsole2.dao.handler;

import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

/**
 * Keeps the latest successful response for reading through getDetails. Unlike the other response
 * handlers, it fires no events.
 */
public class ControlsResponseHandler implements AuxResponseHandler{
	private static final FormattingLogger log = Debug.getLog(ControlsResponseHandler.class);
	private static final String QUERY_EXECUTION_ERROR = "ControlsResponseHandler received 'failure' in query execution";

	private ResponseHandler details;

	
	public ResponseHandler getDetails() {
		return details;
	}

	public void setDetails(ResponseHandler details) {
		this.details = details;
	}


	/**
	 * Row id changes and unchanged properties need no handling here.
	 */
	@Override
	public void acceptRowIdChange(int tentativeID, int newRowID) {}

	/** Method to handle the engine's response to a query execution;
	 * keeps the response details unless the query failed.
	 * @param responseType (parameter) Response of the Query execution
	 * @param details(parameter) Details of the response from engine
	 */
	@Override
	public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
		System.out.println(responseType+", "+details);
		// Compares the enum constant's name, so a failure leaves the previously stored details in
		// place.
		if(responseType.name().equals("failure")) {
			log.error(null, QUERY_EXECUTION_ERROR);
		}else{
			this.details = details;
		}
	}

	@Override
	public void handleNotChanged(Property property) {}
}

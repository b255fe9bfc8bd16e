package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.model.property.Property;

/**
 * An interface to connect a response handler with a specific View Controller.
 */

public interface AuxResponseHandler extends CommitListener {
	void handleEngineResponse( ResponseType type, ResponseHandler forwardTo);
	void handleNotChanged( Property prop);
}

/*
 * Implements AuxResponseHandler so that row ID changes and engine responses are ignored, and an
 * unmodified property passed for writing is only logged as a warning.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

public class DoNothingAdapter implements AuxResponseHandler {
	private static final FormattingLogger log = Debug.getLog( DoNothingAdapter.class);

	@Override
	public void acceptRowIdChange( int tentative, int actual) {
	}

	/**
	 * The response is dropped here, and forwardTo is never called.
	 */
	@Override
	public void handleEngineResponse( ResponseType type, ResponseHandler forwardTo) {
	}

	@Override
	public void handleNotChanged( Property prop) {
		log.warn( null, "Attempt to write unmodified property: %s", prop); // TODO - deal with this.
	}
}

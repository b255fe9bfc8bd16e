package com.renvirel.paconsole2.controller.sql;

/**
 * An interface which allows the caller to finish unfinished business after the engine acknowledges committing a change.
 */

public interface CommitListener {

	/**
	 * Notify the listener that an inserted row's tentative ID should change to its true value.
	 * @param tentative the tentative row ID
	 * @param actual the new row ID
	 */

	void acceptRowIdChange( int tentative, int actual);
}

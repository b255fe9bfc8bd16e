package com.renvirel.paconsole2.model.core;

/**
 * Interface for notifying listeners of a SQL error.
 */
public interface SqlErrorListener 
{

	/**
	 * Takes no arguments, so no error details reach the listener.
	 */
	public void acceptSqlErrorNotice();

}

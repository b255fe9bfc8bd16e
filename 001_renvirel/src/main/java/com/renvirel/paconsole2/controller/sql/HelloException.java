package com.renvirel.paconsole2.controller.sql;

import java.io.IOException;

/**
 * A simple Exception thrown so we can look for a Hello failure in order to log it.
 */

@SuppressWarnings( "serial")
public class HelloException extends IOException {
	public HelloException( String msg) { super( msg); }
}

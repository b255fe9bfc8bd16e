package com.renvirel.paconsole2.model.core;

import org.jetbrains.annotations.NonNls;

/**
 * Engine XML response tags and attributes.
 */    
public interface EngineXml 
{

	/** Column holding the table name in the response */
	@NonNls public static final String TABLENAME = "tablename";
	/**
	 * Matched exactly, like TABLENAME, against names in engine responses.
	 */
	public static final String ACTION = "action";
	
}

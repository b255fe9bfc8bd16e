package com.renvirel.paconsole2.model.core;

/**
 * Listener notified of a security schema.
 */
public interface EngineSecuritySchemaListener 
{

	/**
	 * Called with a schema built from a security table response.
	 */
	public void acceptSchema(EngineSecuritySchema schema);

}

/*
 * Checked exception that carries nothing but a message string.
 */
package com.renvirel.paconsole2.model.property;

public class PropertySaveFailedException
	extends Exception
{
	public PropertySaveFailedException(String msg) {
		super(msg);
	}
}

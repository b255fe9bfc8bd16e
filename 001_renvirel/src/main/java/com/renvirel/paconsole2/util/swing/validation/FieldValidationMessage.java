/*
 * Concrete JGoodies validation message holding text and a severity, and optionally a key that the
 * base class associates with the message.
 */
package com.renvirel.paconsole2.util.swing.validation;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.message.AbstractValidationMessage;

public class FieldValidationMessage extends AbstractValidationMessage {
	public FieldValidationMessage(String text, Severity severity) {
		super(text, severity);
	}
	public FieldValidationMessage(String text, Severity severity, Object key) {
		super(text, severity, key);
	}
}

/*
 * Holds a validation failure's reason message and the number of the field that failed. Both are
 * set once by the constructor and only read back.
 */
package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.resources.InternationalMessage;

public class PropertyValidationError
{
    protected final InternationalMessage reason;
    protected final int fieldNumber;

    public PropertyValidationError(InternationalMessage reason, int fieldNumber) {
        this.reason=reason;
        this.fieldNumber=fieldNumber;
    }

    public InternationalMessage getReason() {
        return reason;
    }

    public int getFieldNumber() {
        return fieldNumber;
    }
}

/*
 * Enumerates the four table operations a permission can refer to.
 */
package com.renvirel.paconsole2.model.constants;

public enum EngineTablePermission {
    insert,
    update,
    delete,
    select,
}

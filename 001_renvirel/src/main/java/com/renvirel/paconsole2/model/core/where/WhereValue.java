/*
 * Predicate on a text value, with a readable form for debug output.
 */
package com.renvirel.paconsole2.model.core.where;

import org.jetbrains.annotations.NotNull;

public interface WhereValue {
	boolean matches(@NotNull String text);
	String toDebugString();
}

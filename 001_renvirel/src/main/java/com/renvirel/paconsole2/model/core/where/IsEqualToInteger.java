/*
 * Matches text whose value, as converted by SqlTools.toLenientInt, equals one fixed int; the debug
 * string is that int in decimal.
 */
package com.renvirel.paconsole2.model.core.where;

import com.renvirel.paconsole2.model.util.SqlTools;

import org.jetbrains.annotations.NotNull;

public class IsEqualToInteger implements WhereValue {

	private final int value;

	public IsEqualToInteger(int value) {
		this.value = value;
	}

	@Override
	public boolean matches(@NotNull String text) {
		return SqlTools.toLenientInt(text) == value;
	}

	@Override
	public String toDebugString() {
		return String.valueOf(value);
	}

}

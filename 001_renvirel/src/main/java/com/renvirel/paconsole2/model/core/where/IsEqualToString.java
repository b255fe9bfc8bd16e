/*
 * Matches text equal to one string under the default-locale Collator, so texts the collator ranks
 * as equal match even where String.equals would differ.
 */
package com.renvirel.paconsole2.model.core.where;

import java.text.Collator;

import org.jetbrains.annotations.NotNull;

public class IsEqualToString implements WhereValue {

	private final Collator collator = Collator.getInstance();
	private final String value;

	public IsEqualToString(@NotNull String value) {
		this.value = value;
	}

	@Override
	public boolean matches(@NotNull String text) {
		return collator.equals(value, text);
	}

	@Override
	public String toDebugString() {
		return value;
	}

}

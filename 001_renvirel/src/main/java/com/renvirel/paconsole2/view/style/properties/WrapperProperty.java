/*
 * Style property that wraps a value fixed at construction and hands it back unchanged from
 * createValue.
 */
package com.renvirel.paconsole2.view.style.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WrapperProperty<T> extends SimpleStyleProperty<T> {

	private final T value;

	public WrapperProperty(@NotNull StylePropertyName name, @Nullable T value) {
		super(name);
		this.value = value;
	}

	@Override
	@NotNull
    public String getTrimmedText() {
		// A null value yields the text "null" here.
		return String.valueOf(value);
	}

	@Override
	@NotNull T createValue() {
		return value;
	}
}

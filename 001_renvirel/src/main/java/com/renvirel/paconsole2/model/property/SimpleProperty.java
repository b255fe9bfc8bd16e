/*
 * A Property with no engine backing: engine updates and saves do nothing, no field is ever
 * tentative, no field offers value choices, and every row reports as active. Its debug identifier
 * joins the class name and the field's current value.
 */
package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.util.debug.Misc;

import org.jetbrains.annotations.NotNull;

public class SimpleProperty
	extends Property
{
	@Override
	public <C extends Enum<C>> void updateEngineValues(Row<C> cells)
	{}

	@Override
	protected void saveChangesImpl() {}

	@Override
	protected AuxResponseHandler getDefaultHandler() {
		return new DoNothingAdapter();
	}

	@Override
	protected boolean isTentative(int fieldNumber) {
		// Returns false for every field number, so no field here is treated as tentative.
		return false;
	}

	@Override
	public EnumFactory<?> getValueChoices(int fieldNumber, boolean all) {
		// Returns null for every field, whatever the value of all.
		return null;
	}

	@Override
	@NotNull
	public String getDebugIdentifier(int fieldNumber) {
		return String.format("%s:%s",
				Misc.getSimpleClassName(this),
			getCurrentValue(fieldNumber));
	}

	@Override
	@NotNull
	public RowStatus getRowStatus(int fieldNumber) {
		// simple properties are always active
		return RowStatus.active;
	}

}

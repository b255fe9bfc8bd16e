/*
 * Matches text whose SqlTools.toLenientInt value equals the numeric key of any given
 * DeviceVariableKey. The constructor reads each key once through getKey and keeps it in a Set, so
 * matching compares ints rather than enum constants and the debug string shows numbers.
 */
package com.renvirel.paconsole2.model.core.where;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class IsEqualToOneOfKey implements WhereValue {

	private final Set<Integer> whereVals;

	public IsEqualToOneOfKey(DeviceVariableKey[] whereVals) {
		this.whereVals = GenericTypeFactory.newHS(whereVals.length);
		for (DeviceVariableKey val : whereVals) {
			this.whereVals.add(val.getKey());
		}
	}

	@Override
	public boolean matches(@NotNull String text) {
		return whereVals.contains(SqlTools.toLenientInt(text));
	}

	@Override
	public String toDebugString() {
		return whereVals.toString();
	}

}

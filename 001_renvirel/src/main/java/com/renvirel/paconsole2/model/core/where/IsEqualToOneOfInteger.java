/*
 * Matches text whose SqlTools.toLenientInt value is in a fixed set of integers. Both constructors
 * gather the given values into a Set, so duplicates collapse and matching is a single contains
 * check. The debug string is the set's toString.
 */
package com.renvirel.paconsole2.model.core.where;

import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class IsEqualToOneOfInteger implements WhereValue {

	private final Set<Integer> whereVals;

	public IsEqualToOneOfInteger(Integer[] whereVals) {
		this.whereVals = GenericTypeFactory.newHS(Arrays.asList(whereVals));
	}

	public IsEqualToOneOfInteger(Collection<Integer> whereVals) {
		this.whereVals = GenericTypeFactory.newHS(whereVals);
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

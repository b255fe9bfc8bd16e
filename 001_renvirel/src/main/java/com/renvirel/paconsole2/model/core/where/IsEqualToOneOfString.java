/*
 * Matches text that equals any string in a fixed set, compared with String equality, so case
 * counts. The values come from a string array, a collection or i18n constants. For i18n constants,
 * each getUserString result is taken once at construction, so later changes to those strings are
 * not seen by matches. Duplicates collapse in the set.
 */
package com.renvirel.paconsole2.model.core.where;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class IsEqualToOneOfString implements WhereValue {

	private final Set<String> whereVals;

	public IsEqualToOneOfString(String[] whereVals) {
		this.whereVals = GenericTypeFactory.newHS(Arrays.asList(whereVals));
	}

	public IsEqualToOneOfString(i18n[] whereVals) {
		this.whereVals = GenericTypeFactory.newHS(whereVals.length);
		for (i18n whereVal : whereVals) {
			this.whereVals.add(whereVal.getUserString());
		}
	}

	public IsEqualToOneOfString(Collection<String> whereVals) {
		this.whereVals = GenericTypeFactory.newHS(whereVals);
	}

	@Override
	public boolean matches(@NotNull String text) {
		return whereVals.contains(text);
	}

	@Override
	public String toDebugString() {
		return whereVals.toString();
	}

}

/*
 * Package-private column types. Each maps to an i18n key and, except TIMETICK, sends its
 * upper-case name.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

enum SqlColType implements EngineEnum {
	INTEGER,
	BOOLEAN,
	VARCHAR,
	TIMETICK,
	DATE,
	DATETIME,
	DECIMAL,
	UNKNOWN;

	@Override
	public i18n i18n() {
		switch (this){
			case INTEGER:		return i18n.INTEGER;
			case BOOLEAN:		return i18n.BOOLEAN;
			case VARCHAR:		return i18n.STRING;
			case TIMETICK:		return i18n.TIME;
			case DATE:			return i18n.DATE;
			case DATETIME:		return i18n.DATETIME;
			case DECIMAL:		return i18n.DECIMAL;
			case UNKNOWN:		return i18n.UNKNOWN;
			default: return i18n.UNKNOWN;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		// TIMETICK sends the text returned by i18n.TIME.getUserString() instead of a fixed name;
		// every other constant sends name(), such as "DECIMAL".
		return this==TIMETICK? i18n.TIME.getUserString() : name();
	}
	public static final EnumFactory<SqlColType> FACTORY = new EnumFactory<>(SqlColType.values(), SqlColType.VARCHAR);
}

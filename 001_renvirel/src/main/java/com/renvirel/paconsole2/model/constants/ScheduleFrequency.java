/*
 * Schedule repeat intervals. Each interval except once becomes a "freq=" string for the engine,
 * and a lenient factory parses such strings back.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ScheduleFrequency implements EngineEnum {
	secondly,
	minutely,
	hourly,
	daily,
	weekly,
	monthly,
	yearly,
	once;

	@Override
	public i18n i18n() {
		switch (this){
			case secondly:			return i18n.SECONDLY;
			case minutely:			return i18n.MINUTELY;
			case hourly:			return i18n.HOURLY;
			case daily:				return i18n.DAILY;
			case weekly:			return i18n.WEEKLY;
			case monthly:			return i18n.MONTHLY;
			case yearly:			return i18n.YEARLY;
			case once:				return i18n.ONCE;
			default:				return i18n.ONCE;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		// Every interval except once returns "freq=" plus its name, so weekly gives "freq=weekly";
		// once returns an empty string.
		switch (this){
			case secondly:		return fmt();
			case minutely:		return fmt();
			case hourly:		return fmt();
			case daily:			return fmt();
			case weekly:		return fmt();
			case monthly:		return fmt();
			case yearly:		return fmt();
			case once:			return "";
			default: {
				if (this==once){
					return "";
				}
				return String.valueOf(ordinal());
			}
		}
	}

	/**
	 * String.format puts the constant's toString into the %s of FORMAT.
	 */
	private String fmt(){
		return String.format(FORMAT, this);
	}
	private static final String FORMAT = "freq=%s";

	private static class HackedEnumFactory extends EnumFactory<ScheduleFrequency>{
		HackedEnumFactory(ScheduleFrequency[] values, @NotNull ScheduleFrequency defaultValue, ScheduleFrequency... ignores) {
			super(values, defaultValue, ignores);
		}

		// drops everything from the first ';' on before the lookup
		@Override
		@NotNull
		public ScheduleFrequency fromEngineString(@Nullable String engineString){
			// Null goes to the base lookup untouched, while "freq=daily;x=2" reaches it as
			// "freq=daily".
			if(engineString == null){
				return super.fromEngineString(engineString);
			}else{
				return super.fromEngineString(LOP_OFF.matcher(engineString).replaceAll(""));
			}
		}
		private static final Pattern LOP_OFF = Pattern.compile(";.*");
	}
	/**
	 * Built with once as the default value and hourly, secondly and minutely as ignores, following
	 * the constructor's parameter order.
	 */
	public static final EnumFactory<ScheduleFrequency> HACKED_FACTORY = new HackedEnumFactory(ScheduleFrequency.values(), ScheduleFrequency.once, ScheduleFrequency.hourly, ScheduleFrequency.secondly, ScheduleFrequency.minutely);
}

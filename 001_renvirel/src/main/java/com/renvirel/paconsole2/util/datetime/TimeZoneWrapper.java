package com.renvirel.paconsole2.util.datetime;

import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;

import java.text.Collator;
import java.util.TimeZone;

/**
 * A wrapper for a time zone so we can put it in the various lists
 * without having to always retype the time zone all the time.
 */
public class TimeZoneWrapper
{
	// CONSTANTS
	private final Collator  collator = Collator.getInstance();

	// MEMBERS
	private final int       maxNameLength;
	private final TimeZone  tz;

	// METHODS
	public TimeZoneWrapper(final TimeZone tz, final int maxNameLength)
	{
		this.tz = tz;
		this.maxNameLength = maxNameLength;
	}

	public InternationalMessage getLongName()
	{
		// Zones without daylight saving get a different message, with the unclipped label in both
		// cases.
		if (tz.getDSTSavings() == 0)
			return new Message(i18n.DST_NOT_SUPPORTED, this.toString(false));
		return new Message(i18n.TIME_ZONE_HINT, toString(false));
	}

	/*
	 * The raw offset of the time zone, in seconds.
	 */
	public int getEngineOffset()
	{
		final int tzofs = tz.getRawOffset();
		// Msec to seconds: +5:30 is 19,800,000 msec, which gives 19800.
		return tzofs / 1000;
	}

	public TimeZone getTimeZone()
	{
		return tz;
	}

	@Override
	public String toString()
	{
		return toString(true);
	}

	@Override
	public int hashCode()
	{
		return tz.getID().hashCode();
	}

	/**
	 * Compares IDs through the default-locale collator. hashCode uses the plain ID string.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		/**
		 * 按照区域时区的ID进行比较.
		 */
		return obj instanceof TimeZoneWrapper && collator.equals(tz.getID(), ((TimeZoneWrapper) obj).tz.getID());
	}

	private String toString(final boolean clip)
	{
		final String name = tz.getDisplayName(false, TimeZone.LONG);
		final int seconds = getEngineOffset();
		final String sign = seconds < 0 ? "-" : "+";
		final int hours = Math.abs(seconds / 3600);
		// Holds minutes. For -12600 s, hours is 3 and this is 60 * -1800 / 3600 = -30, made
		// positive, giving "-03:30".
		final int secs = Math.abs(60 * (seconds % 3600) / 3600);
		final String offset = String.format("%s%02d:%02d", sign, hours, secs);
		String text = String.format("[UTC%s] %s (%s)", offset, tz.getID(), name);
		// With maxNameLength 58, a 70-character label keeps 55 characters plus "...", 58 in all.
		// Zero or less disables clipping.
		if (clip && maxNameLength > 0 && text.length() > maxNameLength)
			text = String.format("%s...", text.substring(0, maxNameLength - 3));
		return text;
	}
}

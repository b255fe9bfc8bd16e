package com.renvirel.paconsole2.view.properties.dateandtime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SpinnerDateModel;

import org.jetbrains.annotations.NotNull;

/**
 * Date model for a spinner.
 * This version of this model steps the chosen calendar field by a configurable increment
 * and rounds values of that field up to a multiple of the increment.
 */
class IncrementableSpinnerDateModel extends SpinnerDateModel {

	/**
	 * The calendar.
	 */
	private final Calendar cal;

	/**
	 * The calendar field to be incremented.
	 */
	private final int incrementField;

	/**
	 * The field amount to increment by.
	 */
	private int increment = 1;

	/**
	 * Create new model.
	 *
	 * @param timeZone  the time zone, required
	 * @param start     the start date or null
	 * @param end       the end date or null
	 * @param field     the calendar field to increment
	 */
	IncrementableSpinnerDateModel(TimeZone timeZone, Date start, Date end, int field) {
		// The initial value passed to the base model is null; callers set the value afterwards
		// through setValue.
		super(start, null, end, field);
		cal = Calendar.getInstance(timeZone);
		incrementField = field;
	}

	/**
	 * Get the <code>value</code> plus <code>increment</code> of the <code>calendarField</code> property.
	 * Return null if <code>value</code> + <code>increment</code> is greater than <code>end</code>.
	 *
	 * @return <code>value + increment</code> Date
	 */
	@Override
	public Object getNextValue() {
		// Only the field given at construction steps by the increment; any other calendar field
		// set later steps by one through the base model.
		if (incrementField != getCalendarField()) {
			return super.getNextValue();
		}
		cal.setTime((Date)getValue());
		// Calendar.add carries into larger fields: with increment 15, second 50 steps to second 5
		// of the next minute.
		cal.add(getCalendarField(), increment);
		Date next = cal.getTime();
		@SuppressWarnings("unchecked")
		Comparable<Date> end = getEnd();
		// A value equal to end is allowed; null tells the spinner there is no next value.
		return (end == null || end.compareTo(next) >= 0) ? next : null;
	}

	/**
	 * Get the <code>value - increment</code> of the <code>calendarField</code> property.
	 * Return null if <code>value - increment</code> is less than <code>start</code>.
	 *
	 * @return <code>value - increment</code> Date
	 */
	@Override
	public Object getPreviousValue() {
		if (incrementField != getCalendarField()) {
			return super.getPreviousValue();
		}
		cal.setTime((Date)getValue());
		cal.add(getCalendarField(), -increment);
		Date prev = cal.getTime();
		@SuppressWarnings("unchecked")
		Comparable<Date> start = getStart();
		// A value equal to start is allowed; null tells the spinner there is no previous value.
		return (start == null || start.compareTo(prev) <= 0) ? prev : null;
	}

	/**
	 * Sets the new value of this model object.
	 * <p>
	 * The onus is on the model to ensure that the new object is valid.
	 * If <code>value</code> is not a <code>Date</code>
	 * instance an <code>IllegalArgumentException</code> is thrown.
	 *
	 * @param value   the new <code>value</code> property of this model
	 * @throws IllegalArgumentException if <code>value</code> was not a <code>Date</code>
	 */
	@Override
	public void setValue(@NotNull Object value) {
		// The base model rejects a value that is not a Date before anything is rounded.
		super.setValue(value);
		Date date = (Date)getValue();
		cal.setTime(date);
		final int fld = cal.get(incrementField);
		// The increment must not be zero, or this remainder throws ArithmeticException.
		final int mod = fld % increment;
		if (mod != 0) {
			// Rounds up to the next multiple: with increment 15, second 37 becomes 45, and second
			// 50 becomes 60, which the lenient calendar carries into the next minute.
			cal.set(incrementField, fld + increment - mod);
			super.setValue(cal.getTime());
		}
	}

	/**
	 * Get the date field increment amount.
	 *
	 * @return the date field increment amount
	 */
	public int getIncrement() {
		return increment;
	}

	/**
	 * Set the date field increment amount.
	 *
	 * @param increment  the date field increment amount
	 */
	public void setIncrement(final int increment) {
		// No rounding happens here; the current value is rounded only on the next setValue.
		this.increment = increment;
	}
}

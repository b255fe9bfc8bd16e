package com.renvirel.paconsole2.view.properties.dateandtime;

import com.renvirel.paconsole2.model.util.DateTimeFormatter;

import java.awt.Color;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Spinner for selecting a time.
 */
public class TimeSpinner extends JSpinner {

		/**
		 * Supplies the time zone and formats shared by the model and the editor.
		 */
		private final DateTimeFormatter dtf = new DateTimeFormatter();

		/**
		 * The time mode used for this spinner.
		 */
		private TimeMode timeMode;

		public TimeSpinner() {
			this(TimeMode.mmss);
		}

		public TimeSpinner(final @NotNull TimeMode timeMode) {
			setTimeMode(timeMode);
		}

		/**
		 * @return the time mode used for this spinner as set with setTimeMode()
		 */
		public TimeMode getTimeMode() {
			return timeMode;
		}

		/**
		 * Focus goes to the editor's text field, so listeners are added there. A later setTimeMode
		 * replaces the editor, and listeners added before that stay on the old text field.
		 */
		@Override
		public synchronized void addFocusListener(final FocusListener fl) {
			((DefaultEditor) getEditor()).getTextField().addFocusListener(fl);
		}

		/**
		 * Set the mode of the time selector.
		 *
		 * @param mode the time mode
		 */
		public final void setTimeMode(final TimeMode mode) {
			timeMode = mode;
			// lo and hi come from separate calls, so changing hi leaves lo unchanged.
			final Date lo = dtf.createExactDate(null, null).getTime();
			final Calendar hi = dtf.createExactDate(null, null);
			hi.set(Calendar.MINUTE, 59);
			hi.set(Calendar.SECOND, 59);
			switch (mode) {
				case mmss:
					// For mmss the hour stays as created, so the range covers only minutes and
					// seconds within that hour.
					create(lo, hi.getTime(),
						new SimpleDateFormat("mm:ss", getLocale()), Calendar.SECOND);
					break;
				case hhmmss:
					hi.set(Calendar.HOUR_OF_DAY, 23);
					create(lo, hi.getTime(),
						dtf.getLocaleTimeFormat(), Calendar.SECOND);
					break;
				case hhmmssUTC:
					hi.set(Calendar.HOUR_OF_DAY, 23);
					create(lo, hi.getTime(),
						dtf.getEngineTimeFormat(), Calendar.SECOND);
					break;
				default:
					break;
			}
		}

		/**
		 * Get the minutes and seconds of the time as a number of seconds.
		 *
		 * @return number of seconds
		 */
		public int getSeconds() {
			final Calendar cal = dtf.createExactDate(null, null);
			cal.setTime((Date) getValue());
			// Hours are dropped: 1:02:03 gives 123.
			return 60 * cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND);
		}

		/**
		 * Set the time as a number of seconds.
		 */
		public void setSeconds(final int sec) {
			final Calendar cal = dtf.createExactDate(null, null);
			final Date d = cal.getTime();
			// The value becomes sec seconds past the epoch, whatever time the calendar held; 125
			// gives 00:02:05 UTC. setValue then rounds it to the increment.
			d.setTime(sec * 1000L);
			setValue(d);
		}

		/**
		 * Get the time selection increment.
		 * @return the time selection increment
		 */
		public int getTimeIncrement() {
			// This cast holds only while the model is the one installed by create.
			return ((IncrementableSpinnerDateModel)getModel()).getIncrement();
		}

		/**
		 * Set the time selection increment.
		 * @param val  the time selection increment
		 */
		public void setTimeIncrement(final int val) {
			((IncrementableSpinnerDateModel)getModel()).setIncrement(val);
		}

		/**
		 * Create spinner with a specific min, max, format, and field.
		 */
		private void create(final Date min, final Date max,
			            final SimpleDateFormat fmt,
			            final int fld) {
			final TimeZone tz = dtf.getTimeZone();
			// The formatter and the model share one zone, so the text shows the same fields the
			// model steps.
			fmt.setTimeZone(tz);
			final IncrementableSpinnerDateModel m =
				new IncrementableSpinnerDateModel(tz, min, max, fld);
			setModel(m);
			// DateEditor reads the spinner's model, so it must come after setModel.
			final JSpinner.DateEditor e = new JSpinner.DateEditor(this);
			final JFormattedTextField tf = e.getTextField();
			final DefaultFormatterFactory fac = new DefaultFormatterFactory(new DateFormatter(fmt));
			tf.setFormatterFactory(fac);
			setEditor(e);
			m.setCalendarField(fld);
			// Zero columns lets the preferred width follow the formatted text.
			tf.setColumns(0);
			tf.setHorizontalAlignment(JFormattedTextField.CENTER);
			// The alpha is zero, so the background is fully transparent.
			e.setBackground(new Color(0, 0, 0, 0));
			setBackground(new Color(0, 0, 0, 0));
		}

	}

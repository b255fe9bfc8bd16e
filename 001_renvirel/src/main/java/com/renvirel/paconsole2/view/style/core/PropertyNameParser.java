package com.renvirel.paconsole2.view.style.core;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Split a property name into the style name and property suffix.
 * Periods inside a double quoted style name do not count as the property delimiter.
 * <li>
 * <ul>"Button Icon.Border Style"</ul>
 * <ul>"Group1.Group2.Icon"</ul>
 * </li>
 * A quoted style name without square brackets or periods is also looked up as a ZOOT style.
 */
class PropertyNameParser {

	/**
	 * Provides access to the program output console.
	 */
	private static final FormattingLogger log = Debug.getLog(PropertyNameParser.class);

	/**
	 * The parsed style name from the input property name text.
	 */
	private final String styleName;

	/**
	 * The named style is enclosed in double quotes.
	 */
	private final boolean namedStyle;

	/**
	 * A simple style name can be parsed to fit in a single enumerated style.
	 */
	private final ZootStyle simpleStyleName;

	PropertyNameParser(@NotNull final String propertyName) {
		String tempStyleName = propertyName.trim();
		// Only a leading double quote marks a named style; empty input is not named.
		namedStyle = !tempStyleName.isEmpty() && tempStyleName.charAt(0) == '"';

		// A missing closing quote is only logged, and parsing continues with the text as given.
		if (namedStyle && tempStyleName.indexOf('\"', 1) == -1) {
			log.error(null, "Named style lacks closing quote: %s", propertyName);
		}

		// Make a backward search for the last period, and cut off the text from there if it lies after the last
		// double quote. The propertyName portion after the last period is not used to find a style.

		final int idx1 = tempStyleName.lastIndexOf('.');
		final int idx2 = tempStyleName.lastIndexOf('\"');

		// Cuts the suffix only when the last period lies after the last quote. "Button
		// Icon".Border Style becomes "Button Icon", while "A.B" keeps its inner period. With no
		// period, idx1 is -1 and nothing is cut.
		if (idx1 > idx2) {
			tempStyleName = tempStyleName.substring(0, idx1);
		}

		styleName = tempStyleName;

		// Only a quoted name without square brackets or periods can be a simple ZOOT style.
		final boolean notZoot = !namedStyle || styleName.contains("[") || styleName.contains(".");

		// noinspection ConstantConditions
		simpleStyleName = notZoot ? null : ZootStyle.parse(styleName);
	}

	/**
	 * Get the fully qualified property name.
	 * <li>
	 * Examples of Fully Qualified Property Names
	 * <ul>"Button Icon.Border Style" == EnumeratedStyle == ZootStyle</ul>
	 * <ul>Group1.Group2.Group3[Property Name]</ul>
	 * <ul>Group1.Group2.Group3["Property [Name]"]</ul>
	 * <ul>Widgets.Small HD Channel Status.Icon Image</ul>
	 * <ul>Widgets[Small HD Channel Status].Icon Image</ul>
	 * <ul>Main Menu List[Channel List].Group1[Title].Icon Image</ul>
	 * </li>
	 *
	 * @param propertyName  a property name
	 * @param showRoot      true to include the root or unknown style name
	 * @return the fully qualified property name
	 */
	@NotNull
	public String getFullyQualifiedPropertyName(final StylePropertyName propertyName, boolean showRoot) {
		// 128 is only the starting capacity; longer names still fit.
		final StringBuilder buffer = new StringBuilder(128);

		// Prepend the style name.
		if (showRoot
			|| (!styleName.equals(ZootStyle.root.getCanonicalName()) && !styleName.equals(ZootStyle.unknown.getCanonicalName()))
		) {
			buffer.append(styleName);
		}

		// If there's anything beside the style name, then add a period.
		if (buffer.length() > 0) {
			buffer.append('.');
		}

		// Append the property name.
		buffer.append(propertyName);

		return buffer.toString();
	}

	/**
	 * Get the style name.
	 * @return the style name parsed from the propertyName string given to the constructor
	 */
	@NotNull
	public String getStyleName() {
		return styleName;
	}

	/**
	 * Check if the style name is quoted.
	 * @return true when the style name is in quoted form
	 */
	public boolean isNamedStyle() {
		return namedStyle;
	}

	/**
	 * Get the ZOOT style name, if any, for the original propertyName.
	 * @return the ZootStyle if the styleName is a ZOOT style name, otherwise null
	 */
	@Nullable
	public ZootStyle getSimpleStyleName() {
		return simpleStyleName;
	}

	@Override
	public String toString() {
		return styleName;
	}
}

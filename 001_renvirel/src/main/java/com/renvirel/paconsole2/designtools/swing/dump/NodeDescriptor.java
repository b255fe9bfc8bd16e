package com.renvirel.paconsole2.designtools.swing.dump;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for the descriptors of various types of Component.
 * 
 * @param <C> Generic type parameter identifies the type of component this
 * node describes.
 */
abstract class NodeDescriptor<C>
{
	/**
	 * Get value to be displayed for this descriptor.
	 * 
	 * @param component. Never null.
	 * @return String to display in the tool tip. May be empty.
	 */
	@NotNull
	protected abstract String getValue(C component);

	/**
	 * Get label for this component. Will be displayed in the tool tip
	 * followed by a ' : '.  May be the empty string.
	 */
	@NotNull
	protected abstract String getLabel();

	/**
	 * Gets value for tooltip text for this component
	 */
	@NotNull
	@SuppressWarnings ({"unchecked"})
	public String getToolTip(Component c)
	{
		String label= getLabel();
		String value= getValue((C)c);
		// An empty value gives no tooltip even when a label is set. Otherwise a label of "text"
		// and a value of "OK" give "text : OK".
		if ( value.isEmpty() )
			return "";
		if ( label.isEmpty() )
			return value;
		return String.format("%s : %s", label, value);
	}
}

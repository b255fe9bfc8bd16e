package com.renvirel.paconsole2.designtools.swing.dump;

import org.jetbrains.annotations.NotNull;

/**
 * Descriptor for any Java Object.
 * Used if there isn't a better descriptor for any particular type of object.
 */
class ObjectDescriptor extends NodeDescriptor<Object>
{
	@Override
	@NotNull
	protected String getValue(Object component)
	{
		return component.toString();
	}

	@Override
	@NotNull
	protected String getLabel()
	{
		return "obj";
	}
}

/*
 * Supplies the tooltip for any JTextComponent subclass, such as fields and areas, as "text : "
 * followed by its current text.
 */
package com.renvirel.paconsole2.designtools.swing.dump;

import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

class JTextComponentDescriptor extends NodeDescriptor<JTextComponent>
{
	private static final String TEXT= "text";

	@Override @NotNull
	public String getValue(JTextComponent component)
	{
		return component.getText();
	}

	@Override @NotNull
	protected String getLabel()
	{
		return TEXT;
	}
}

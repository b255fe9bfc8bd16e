/*
 * Supplies a button's tooltip: the label "text" followed by the button's own text, found by the
 * hover lookup on AbstractButton.
 */
package com.renvirel.paconsole2.designtools.swing.dump;

import javax.swing.AbstractButton;

import org.jetbrains.annotations.NotNull;

class AbstractButtonDescriptor extends NodeDescriptor<AbstractButton>
{
	private static final String TEXT= "text";

	@Override @NotNull
	public String getValue(AbstractButton button)
	{
		return button.getText();
	}

	@Override @NotNull
	protected String getLabel()
	{
		return TEXT;
	}
}

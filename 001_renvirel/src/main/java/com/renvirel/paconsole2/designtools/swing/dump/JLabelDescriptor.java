/*
 * Supplies a label's tooltip as "text : <label text>", mapping null text to empty so the base
 * class returns no tooltip.
 */
package com.renvirel.paconsole2.designtools.swing.dump;

import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

class JLabelDescriptor extends NodeDescriptor<JLabel>
{
	private static final String TEXT= "text";

	@Override @NotNull
	public String getValue(JLabel label) { String text= label.getText(); return text == null ? "" : text; }

	@Override @NotNull
	protected String getLabel() { return TEXT; }
}

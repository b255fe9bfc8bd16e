/*
 * Gives every popup menu the same fixed tooltip, "JPopupMenu : <container>".
 */
package com.renvirel.paconsole2.designtools.swing.dump;

import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

class JPopupMenuDescriptor extends NodeDescriptor<JPopupMenu>
{
	@Override @NotNull
	public String getValue(JPopupMenu c)
	{
		return "<container>";
	}

	@Override @NotNull
	protected String getLabel()
	{
		return "JPopupMenu";
	}
}

/*
 * Panel holding one group of menu buttons, named for card layout lookup and linked to the button
 * that opens it; buttons added to it inherit that parent link.
 */
package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.util.swing.panel.StylablePanel;

import java.awt.Component;

/**
 * The panel containing the menu and submenu buttons.
 */
public class MenuPanel extends StylablePanel
{
	private StylableMenuButton parentMenu;
	private String subMenuName;


	public String getSubMenuName()
	{
		return subMenuName;
	}


	public void setSubMenuName( String subMenuName )
	{
		this.subMenuName = subMenuName;
	}


	public StylableMenuButton getParentMenu()
	{
		return parentMenu;
	}


	public void setParentMenu( StylableMenuButton parentMenu )
	{
		this.parentMenu = parentMenu;
	}


	@Override
	protected void addImpl( Component comp, Object constraints, int index )
	{
		if( comp instanceof StylableMenuButton) {
			StylableMenuButton button = (StylableMenuButton)comp;
			// Only buttons added after setParentMenu receive the parent; buttons added earlier
			// keep whatever was set before.
			button.setParentMenu( parentMenu );
		}
		super.addImpl( comp, constraints, index );
	}
}

/*
 * Back button that returns to a remembered menu. While it holds a breadcrumb it is enabled and
 * listens to its own clicks, and a click asks the button controller to jump to that menu.
 */
package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.Nullable;

/**
 * A back button.
 */
@SuppressWarnings("SpellCheckingInspection")
public class BackButton extends StylableButton implements ActionListener
{
	private ButtonController buttonController;
	private StylableMenuButton breadcrumb;

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Passing false keeps this jump from storing a new breadcrumb.
		buttonController.jumpToMenuSelection(breadcrumb, false);
	}


	void setButtonController(ButtonController controller)
	{
		buttonController = controller;
		// Starts with no breadcrumb, so the button begins disabled.
		setBreadCrumb(null);
	}


	void setBreadCrumb(@Nullable StylableMenuButton crumb) {
		breadcrumb = crumb;
		final boolean enabled = crumb != null;
		if (enabled) {
			// Listen for clicks and let the animator fade the background in.
			this.addActionListener(this);
			AppController.get().getSimpleAnimator().addBackgroundFader(this);
		} else {
			this.removeActionListener(this);
		}
		setEnabled(enabled);
	}
}

/*
 * Gives the application a standalone frame as its view. initAndShowAppWindow stores the
 * controller, lets the subclass build its content, restores the saved window state unless running
 * at design time, and makes closing the frame exit the JVM. closeAppWindow relies on that close
 * operation by posting a closing event to the frame itself. Applet-only features such as page
 * reload are logged and ignored.
 */
package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.windows.StylableFrame;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.core.FrameWindowState;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.text.MessageFormat;

import javax.swing.WindowConstants;

import org.jetbrains.annotations.NonNls;

/**
 * Base class for a Frame-based implementation of AppView.
 */
public abstract class JFrameAppWindow extends StylableFrame implements AppView {
	private static final FormattingLogger log;

	static {
		Debug.appBoot();
		log = Debug.getLog(JFrameAppWindow.class);
	}

    private final String windowName;

    protected AppController appController;

	protected i18n appTitle;

	protected JFrameAppWindow() {
		this("");
	}

	protected JFrameAppWindow(@NonNls String windowName) {
		this.windowName = windowName;
	}

	@Override
	public boolean isApplet() {
		return false;
	}

	/**
	 * Initializes and shows the application window, restoring its saved state.
	 * @param appController the app controller
	 */
	@Override
	public final void initAndShowAppWindow(final AppController appController) {
		this.appController = appController;
		initAndShowAppWindowImpl();

		if (!Beans.isDesignTime()) {
			// Skipped when Beans reports design time, so a GUI builder preview doesn't apply saved
			// window state. The subclass content is already built by this point.
			new FrameWindowState(this, windowName, true).restore(null);
		}

		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	@Override
	public void closeAppWindow(final boolean graceful) {
		log.warn(null, "Halting the application");
		// Goes through the normal window-closing path, so once EXIT_ON_CLOSE is set this ends the
		// process just as a user closing the frame would.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	@Override
	public Window getWindowHandle() {
		return this;
	}

	public i18n getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(final i18n appTitle) {
		this.appTitle = appTitle;
		// appTitle must not be null. Its text is a MessageFormat pattern whose {0} is filled with
		// the fixed literal, so any quotes in it follow MessageFormat quoting rules.
		setTitle(MessageFormat.format(appTitle.getUserString(), "12.06.0062"));
	}

	@Override
	public void reloadApp() {
		log.warn(null, "reloadApp is not implemented for standalone");
	}

	protected abstract void initAndShowAppWindowImpl();
}

/*
 * Builds the application's main frame. The constructor creates a Guice injector from PalModule and
 * stores that injector's EventBus. initAndShowAppWindowImpl later builds a PalMain panel on that
 * bus and fills the content pane with it. The abstract window operations all forward to that
 * PalMain, so they rely on initComponents having run first. Presenters come from the injector on
 * each request, except a scheduling presenter that a caller has set.
 */
package com.renvirel.paconsole2.controller.startup;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.guice.PalModule;
import com.renvirel.paconsole2.model.network.PalNetworkModel;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter.DateTimePrefsPresenter;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter.SchedulingPresenter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * <b>Description:</b> The PALConsole2 application window = PALConsole2 application main.
 */
public class PAL extends JFrameAppWindow
{

	/* Guice injector built from PalModule; it supplies the presenters and the event bus. */
	private final Injector palInjector;
	/**
	 * Stays null until setSchedulingPresenter is called, and while it is null
	 * getSchedulingPresenter asks the injector instead.
	 */
	private SchedulingPresenter schedulingPresenter;
	/**
	 * Static, so each new PAL replaces it, and getEventBus on any instance returns the bus of the
	 * most recently constructed frame.
	 */
	private static EventBus  eventBus;
	/**
	 * Null until initComponents runs, and the forwarding overrides below dereference it without a
	 * check.
	 */
	private PalMain palMain;

	//----------------------------------------------------------------------------
	//engine
	//----------------------------------------------------------------------------

	/**
	 * PALConsole2 main method.
	 */
	public static void main(final String[] args)
	{
		// Parsing, frame creation and the controller start all run on the Swing event thread,
		// because they create components.
		SwingUtilities.invokeLater(new Runnable() { public void run()
		{
			final CmdLine cmdLine = new CmdLine(args);
			final boolean success = cmdLine.parse();
			final PAL pal = new PAL();
			AppController.create(pal, cmdLine, new PalNetworkModel()).run();
			// Help is shown only after the controller has run, so the application still starts
			// even when parsing reports failure.
			if (!success) cmdLine.help();
		}});
	}


	/**
	 * This method returns an instance of PAL for use in an IDE.
	 */
	public static PAL getFormPreview()
	{
		final PAL pal = new PAL();
		// Builds and shows the window with whatever controller AppController.get() currently
		// holds.
		pal.initAndShowAppWindow(AppController.get());
		return pal;
	}


	/**
	 * Creates a new PALConsole2 frame.
	 */
	public PAL()
	{
		super("palconsole2_frame");
		setMinimumSize(new Dimension(1044 , 795));
		// The injector must exist before the next line, and before initComponents, which passes
		// the event bus to PalMain.
		palInjector = Guice.createInjector(new PalModule());
		eventBus  =  palInjector.getInstance(EventBus.class);
	}


	//----------------------------------------------------------------------------
	// abstract methods implementation
	//----------------------------------------------------------------------------

	@Override public void showPanel(@NotNull final TlPanelFactory<?> factory) {palMain.showPanelImpl(factory);}
	@Override public void showPanel(final JComponent panel) {palMain.showPanelImpl(panel);}
	@Override public void autoShowHomePanel() {palMain.autoShowHomePanelImpl();}
	@Override public void showLogin(final String debugMsg) {palMain.showLoginImpl(debugMsg);}
	@Override public void setDeviceSelectionEnabled(final boolean b) {palMain.setDeviceSelectionEnabled(b);}
	@Override public String getCommStatusMsg() {return palMain.getCommStatusMsg();}
	@Override public void setSessionExpiryTime(final InternationalMessage expiresIn) { palMain.setSessionExpiryTime(expiresIn);}

	//----------------------------------------------------------------------------
	// raw implementation
	//----------------------------------------------------------------------------

	@Override
	public boolean isInternetExplorer() { return false;}

	@Override
	public boolean isFireFox()
	{
		return false;
	}

	@Override
	public boolean isChrome()
	{
		return false;
	}

	@Override
	protected void initAndShowAppWindowImpl()
	{
		// This call is what creates palMain, so none of the forwarding overrides may be called
		// before it.
		initComponents();
		if (Debug.isTraditionalMenu())
		{
		}
	}

	//----------------------------------------------------------------------------
	// helper methods
	//----------------------------------------------------------------------------

	public Injector getpalInjector() { return palInjector; }

	/**
	 * Prefers the stored instance. Otherwise it asks the injector, and the result is not saved in
	 * the field.
	 */
	@Override
	public SchedulingPresenter getSchedulingPresenter() { return schedulingPresenter != null ? schedulingPresenter : palInjector.getInstance(SchedulingPresenter.class); }

	/**
	 * Sets the scheduling presenter instance.
	 */
	public void setSchedulingPresenter(final SchedulingPresenter schedulingPresenter) { this.schedulingPresenter = schedulingPresenter;}

	//----------------------------------------------------------------------------
	// generated method
	//----------------------------------------------------------------------------

	private void createUIComponents()
	{
	}


	private void initComponents()
	{
		// Uses the bus set in the constructor, which is why construction must come before showing
		// the window.
		palMain = new PalMain(eventBus);

		this.setAppTitle(i18n.PALCONSOLE);
		final Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));

		// A single 1x1 cell with FILL_BOTH and CAN_GROW on both axes lets PalMain take all of the
		// content pane as the frame is resized.
		contentPane.add(palMain, new GridConstraints(0, 0, 1, 1,
		                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
		                GridConstraints.SIZEPOLICY_CAN_GROW,
		                GridConstraints.SIZEPOLICY_CAN_GROW,
		                null, null, null));
	}

	@Override
	public DateTimePrefsPresenter getDateTimePrefsPresenter() {
		// Nothing is cached here, so every call goes to the injector.
		return palInjector.getInstance(DateTimePrefsPresenter.class);
	}

	@Override
	public EventBus getEventBus() {
		return eventBus;
	}


}

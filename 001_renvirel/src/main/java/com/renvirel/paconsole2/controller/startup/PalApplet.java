/*
 * Builds the main applet. The constructor creates a Guice injector and takes the event bus from
 * it. init parses the command line on the event thread and starts the AppController. Building the
 * window puts a PalMain panel, which shares that event bus, into a one-cell grid. Most AppView
 * methods simply forward to that PalMain, which exists only after initAndShowAppWindowImpl has
 * run, so calling them earlier throws NullPointerException. Presenters come from the injector,
 * except a scheduling presenter that was set explicitly.
 */
package com.renvirel.paconsole2.controller.startup;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.guice.PalModule;
import com.renvirel.paconsole2.model.network.PalNetworkModel;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter.DateTimePrefsPresenter;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter.SchedulingPresenter;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The main JApplet.
 */
public class PalApplet extends JAppletAppWindow {
    private static final FormattingLogger log = Debug.getLog(PalApplet.class);

	/**
	 * Builds a preview instance without the browser's init call, using the controller returned by
	 * AppController.get(). The layout is built, but no command line is parsed.
	 */
	public static PalApplet getFormPreview() {
		PalApplet pal = new PalApplet();
		pal.initAndShowAppWindow(AppController.get());
		return pal;
	}

	private final Injector palInjector;
    private SchedulingPresenter schedulingPresenter;
	private EventBus eventBus;
	private StylablePanel contentPane;
	private PalMain palMain;

    /**
     * Each PalApplet creates its own injector, so separate instances don't share injector-scoped
     * objects.
     */
    public PalApplet() {
        palInjector = Guice.createInjector(new PalModule());

        eventBus = palInjector.getInstance(EventBus.class);
    }


	@Override
	public void init() {
		super.init();

		// Start the application on the event dispatch thread.
		new EventThreadAction() {
			@Override
			protected void invokeImpl() {
				// The page's host and the arguments gathered by getAppletArgs feed the command
				// line. The controller runs even when parsing fails, and help is shown only after
				// that.
				CmdLine cmdLine = new CmdLine(PalApplet.this.getDocumentBase().getHost(), getAppletArgs());
				boolean success = cmdLine.parse();
				AppController.create(PalApplet.this, cmdLine, new PalNetworkModel()).run();
				if (!success) {
					cmdLine.help();
				}
			}
		}.invoke();
	}

	@Override
	public void showLogin(String debugMsg) {
		palMain.showLoginImpl(debugMsg);
	}

	@Override
	public void setDeviceSelectionEnabled(boolean enabled) {
		palMain.setDeviceSelectionEnabled(enabled);
	}

	@Override
	public String getCommStatusMsg() {
		return palMain.getCommStatusMsg();
	}

    @Override
    public void setSessionExpiryTime(InternationalMessage message) {
        palMain.setSessionExpiryTime(message);
    }

	@Override
	public void showPanel(TlPanelFactory<?> viewFactory) {
		palMain.showPanelImpl(viewFactory);
	}

	@Override
    public void showPanel(JComponent panel) {
        palMain.showPanelImpl(panel);
    }

	@Override
	public void autoShowHomePanel() {
		palMain.autoShowHomePanelImpl();
	}

	public Injector getpalInjector() {
		return palInjector;
	}

    @Override
    public SchedulingPresenter getSchedulingPresenter() {
        // Returns the presenter given to the setter; otherwise looked up from the injector on every
        // call, and whether that returns the same instance each time depends on the PalModule
        // binding.
        return schedulingPresenter != null ? schedulingPresenter : palInjector.getInstance(SchedulingPresenter.class);
    }

    public void setSchedulingPresenter(SchedulingPresenter schedulingPresenter) {
        this.schedulingPresenter = schedulingPresenter;
    }

    @Override
	protected void initAndShowAppWindowImpl() {
		initComponents();
		add(contentPane);

		Window w = GraphicUtils.getOwnerWindow(this);
		if (w != null) {
			w.setIconImage(i18n.getImage(ImageName.ApplicationLogoSmall, 64, 64));
			if (Debug.isTraditionalMenu()) {
				if (w instanceof JFrame) {
				}
			}

			// Warns when either the window or the maximum window bounds fall below 1024x768. For
			// example, a 1280x720 window on a 1920x1080 screen warns because 720 < 768.
			final Rectangle ss = GraphicUtils.getMaxWindowBounds(getGraphicsConfiguration());
			if (w.getWidth() < 1024 || ss.getWidth() < 1024
					|| w.getHeight() < 768 || ss.getHeight() < 768) {
				log.error(null, "app window width=%d", w.getWidth());
				log.error(null, "app window height=%d", w.getHeight());
				log.error(null, "screen width=%d", ss.width);
				log.error(null, "screen height=%d", ss.height);
				String msg = i18n.formatMsg(i18n.APP_WINDOW_SIZE, 1024, 768).getUserString();
				JOptionPane.showMessageDialog(this, msg, i18n.WARNING.getUserString(), JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	private void initComponents() {

		contentPane = new StylablePanel();

		palMain = new PalMain(eventBus);

		// One cell with no insets. FILL_BOTH together with the grow and shrink policies makes
		// PalMain follow the content pane's size in both directions.
		contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));
		contentPane.add(palMain, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

	}

	@Override
    public DateTimePrefsPresenter getDateTimePrefsPresenter() {
        // Unlike getSchedulingPresenter, there is no override field here, so each call asks the
        // injector. Whether it returns one shared instance depends on the PalModule binding.
        return palInjector.getInstance(DateTimePrefsPresenter.class);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }
}

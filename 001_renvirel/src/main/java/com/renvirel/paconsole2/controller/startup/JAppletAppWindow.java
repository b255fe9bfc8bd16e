package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.constants.Constants;
import com.renvirel.paconsole2.model.constants.JvmProperty;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.core.AppView;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.jetbrains.annotations.NonNls;

/**
 * Base class for an Applet-based implementation of AppView.
 */
@SuppressWarnings({"AbstractClassWithoutAbstractMethods"})
public abstract class JAppletAppWindow extends JApplet implements AppView {
	// Assigned in the static block only after Debug.appBoot and Debug.setIsApplet have run, so the
	// logger is fetched once debug setup has been attempted.
	private static final FormattingLogger log;
	private static final String BROWSE_TO_RENVIREL = "document.location='http://www.vendor.example/'";
	private static final String DEFERRING_DO_LAYOUT = "Deferring doLayout call from thread %s";

	private static final String APPLET_WIDTH = "width";
	private static final String APPLET_HEIGHT = "height";

    @Override
    public boolean isApplet() {
        return true;
    }

	static {
		// A NoClassDefFoundError from the boot calls is caught so the class still loads and log is
		// still assigned; only the nimbus State case shows a dialog, and any other such error
		// passes without a message.
		try {
			Debug.appBoot();
			Debug.setIsApplet(true);
		} catch (NoClassDefFoundError e) {
			if (e.toString().contains("com/sun/java/swing/plaf/nimbus/State")) {
				JOptionPane.showMessageDialog(null, i18n.APPLET_JDK6_CFG_ERROR_HELP.getUserString(), i18n.APPLET_JDK6_CFG_ERROR.getUserString(), JOptionPane.ERROR_MESSAGE);
			}
		}

		log = Debug.getLog(JAppletAppWindow.class);
	}

	private AppController appController;
	private int preferredWidth;
	private int preferredHeight;
	private boolean ie;
	private boolean firefox;
	private boolean chrome;

    /**
     * Called by browser start/enter applet.
     */
    @Override
    public void init() {
	    log.debug(null, "applet.init()");

	    // A value that is not a plain integer, such as a percentage, leaves the field at 0, as
	    // does a missing parameter, so getPreferredSize keeps the default size.
	    if (getParameter(APPLET_WIDTH) != null) preferredWidth = parseSize(getParameter(APPLET_WIDTH));
	    if (getParameter(APPLET_HEIGHT) != null) preferredHeight = parseSize(getParameter(APPLET_HEIGHT));
    }

	private static int parseSize(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// start with the default preferred size
		Dimension ps = super.getPreferredSize();

		// Grow to the applet's width/height parameters if they are larger
		ps.width = Math.max(preferredWidth, ps.width);
		// Example: a width parameter of 800 with a default width of 300 gives 800; a parameter
		// smaller than the default never shrinks it.
		ps.height = Math.max(preferredHeight, ps.height);

		return ps;
	}

	/**
     * Called by browser re-enter (restart) applet.
     */
    @Override
    public void start() {
	    log.debug(null, "applet.start()");
    }

    /**
     * Initializes and shows the application window.
     * 
     * @param appController app controller object
     */
    @Override
    public final void initAndShowAppWindow(final AppController appController) {
        this.appController = appController;

        // The subclass builds its components first; under appletviewer this is the only step,
        // because the JSObject calls below need a browser page.
        initAndShowAppWindowImpl();
	    if (!isAppletViewer()) {
		    final AppletContext appletContext = getAppletContext();

		    // Find out if we are running in Internet Explorer
		    final JSObject window = getWindow(this);

		    // Each browser check runs only when the earlier ones were false, so at most one of ie,
		    // firefox and chrome ends up true.
		    ie = window.eval("navigator.appName").toString().contains("Internet Explorer");
		    firefox = false;
		    chrome = false;

		    // Check for firefox.
		    if (!ie) {
			    firefox = window.eval("navigator.appName").toString().contains("Netscape");
		    }

		    if ((ie == false) && (firefox == false)) {
			    chrome = window.eval("navigator.appName").toString().contains("Chrome");
		    }

		    /*
			* Show the plugin warning on the page when not running in the
			* next-generation (Plugin2) Java plugin and the plugin version is older than 1040.
			*/
		    if (!appletContext.getClass().getName().contains("Plugin2")
					&& JvmProperty.JAVA_PLUGIN_NO_DOT_VERSION.getInteger(0) < 1040) {


			    // The warning is set through scheduled controller work, where a JSException is
			    // only logged. The hiding call in the else branch runs directly, so a JSException
			    // there reaches the caller.
			    appController.scheduleWork(new Runnable() {
				    @Override
				    public void run() {
					    try {
						    // force pluginWarning to appear
						    window.eval("pluginWarning.style.display='inline';");
					    } catch (JSException e) {
						    log.unexpectedWarn(e);
					    }
				    }
			    });
		    } else {
			    // hide the applet help
			    window.eval("appletHelp.style.display='none';");
		    }
	    }
    }

	@Override
	public void doLayout() {
		// Layout runs only on the event dispatch thread. From any other thread the call is handed
		// to EventThreadAction, and a rerun of doLayout on the dispatch thread takes this first
		// branch.
		if (SwingUtilities.isEventDispatchThread()) {
			super.doLayout();
		} else {
			// Don't lay out the panel now.  Wait until we're back in the EDT.
			log.debug(null, DEFERRING_DO_LAYOUT, Thread.currentThread().getName());
			new EventThreadAction() {
				@Override
				protected void invokeImpl() {
					doLayout();
				}
			}.invoke();
		}
	}

	@Override
	public void closeAppWindow(final boolean graceful) {
		log.debug(null, "closeAppWindow(voluntary=%s)", graceful);
		// A non-graceful close does nothing in an applet.
		if (graceful) {
			if (isAppletViewer()) {
				// appletviewer does not leave on its own, so the JVM is ended here with status -1.
				log.debug(null, "Running in appletviewer, exit app manually");
				//appletviewer doesn't do what user expects, so force exit
				System.exit(-1);
			} else {
				// The page navigation runs on a new thread so the caller does not wait on the
				// browser; a JSException is only logged.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							final JSObject win = getWindow(JAppletAppWindow.this);
							log.debug(null, "loading vendor page");
							win.eval(BROWSE_TO_RENVIREL);
						} catch (JSException e) {
							log.unexpectedWarn(e);
						}
					}
				}).start();
			}
		}
	}

	@Override
	public void reloadApp() {
		getWindow(this).eval("window.location.reload()");
	}

	/**
	 * The page's window object, from the browser plug-in's JSObject.getWindow, which JDK 9 took
	 * out of the JDK's own JSObject; outside a browser this throws JSException.
	 */
	private static JSObject getWindow(final Applet applet) {
		try {
			return (JSObject) JSObject.class.getMethod("getWindow", Applet.class).invoke(null, applet);
		} catch (ReflectiveOperationException e) {
			throw new JSException(e.toString());
		}
	}

	private static boolean isAppletViewer() {
		return JvmProperty.BROWSER.get("").contains("sun.applet.AppletViewer");
	}

    /**
     * Called by browser exit applet (but no dispose or destroy).
     */
    @Override
    public void stop() {
	    log.debug(null, "applet.stop()");
	    
	    // Disposes every window owned by the applet's frame so that none stays open after the
	    // browser leaves the page; the applet itself is left alone.
	    for (Window window : getWindowHandle().getOwnedWindows()) {
		    window.dispose();
	    }
    }

    /**
     * Called by browser when the applet is destroyed.
     */
    @Override
    public void destroy() {
	    log.debug(null, "applet.destroy()");

	    // destroy can be called when initAndShowAppWindow never ran, leaving appController null.
	    if (appController != null) {
		    appController.destroy(false);
	    }
    }

	@Override
	public Window getWindowHandle() {
		return JOptionPane.getFrameForComponent(this);
	}

	@Override
	public boolean isInternetExplorer() {
		return ie;
	}

	@Override
	public boolean isFireFox() {
		return firefox;
	}

	@Override
	public boolean isChrome() {
		return chrome;
	}

	/**
     * Returns the passed arguments.
     * Collects arguments from the system properties ap0, ap1, ... followed by the known applet parameters.
     */
    String[] getAppletArgs() {
	    final List<String> args = GenericTypeFactory.newAL(16);
	    String arg;
	    int cnt = 0;
	    // Reads ap0, ap1, ... in order and stops at the first missing index, so with ap0 and ap2
	    // set, ap2 is never read. Quotes are removed before each value is split with Constants.WS.
	    do {
		    arg = System.getProperty("ap" + cnt++, null);
		    if (arg != null) {
			    String[] split = Constants.WS.split(arg.replace("\"", "").trim());
			    args.addAll(Arrays.asList(split));
		    }
	    } while (arg != null);

	    // Applet parameters come after the property arguments, each added as name then value, and
	    // only when the page supplies it.
	    getParameter(args, "-agentID");
	    getParameter(args, "-cto");
	    getParameter(args, "-a");
	    getParameter(args, "-ssl");
	    getParameter(args, "-p");
	    getParameter(args, "-c");
	    getParameter(args, "-to");
	    getParameter(args, "-u");
	    getParameter(args, "-wdp");
	    getParameter(args, "-wdto");

	    return args.toArray(new String[args.size()]);
    }

	// Looks up one applet parameter and appends both its name and its value, or nothing when the
	// parameter is absent.
	private void getParameter(List<String> args, @NonNls String name) {
		String value = getParameter(name);
		if (value != null) {
			args.add(name);
			args.add(value);
		}
	}

	protected abstract void initAndShowAppWindowImpl();


}

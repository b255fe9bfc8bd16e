package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.designtools.controller.DesignTimeAppController;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.animation.simple.SimpleAnimator;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.menus.PalMenuController;
import com.renvirel.paconsole2.view.panels.palhome.overview.VariablesGroupMeterKey;

import java.awt.Window;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Top-level controller for the app
 */
public class AppController {

    @NonNls
    private static final FormattingLogger log;

    static {
        // when running inside a design tool, boot the debug subsystem before obtaining the logger
        if (Beans.isDesignTime()) {
            Debug.appBoot();
        }
        // The logger is fetched after the design-time boot, so at design time the debug subsystem
        // is already up when getLog runs.
        log = Debug.getLog(AppController.class);
    }

    /** The model for the app */
    protected final AppDataModel appDataModel;

    /** The view for the app */
    protected final AppView appView;

    /** A thread pool for the app */
    private final AppThreadPool threadPool = new AppThreadPool();

    private final NetworkModel networkModel;

    /** A timer-driven animator for the app */
    private final SimpleAnimator simpleAnimator;

    final private CmdLine cmdLine;

    /**
     * Has {@link #destroy} been called?
     */
    private volatile boolean halt;

    /**
     * Menu controller
     */
    private PalMenuController menuController;

    private EventBus eventBus;

    private ArrayList<Integer> deviceIds = new ArrayList<Integer>();

    private int selectedDeviceId;

    private String selectedDeviceName;

    private String selectedDeviceProtocol;

    private Boolean lastACCommand = null;

    private boolean acUnitChanging = false;

    private String temperatureUnit;

    private boolean isApplet = false;

    private List<VariablesGroupMeterKey> outputVariables;

    /**
     * Install the application menu
     */
    public void installAppMenu(@NotNull PalMenuController menuController) {
        this.menuController = menuController;

        menuController.registerButtons();
    }

    public SimpleAnimator getSimpleAnimator() {
        return simpleAnimator;
    }

    public void displayDefaultMenu() {
        menuController.displayDefaultMenu();
    }

    public void jumpToMenuSelection(i18n item, boolean breadcrumb) {
        menuController.jumpToMenuSelection(item, breadcrumb);
    }

    /**
     * Create an app controller.  This can be called only once.
     * Must be called from the event thread.
     *
     * @param appView
     * @param cmdLine
     * @param networkModel
     * @return the instance
     */
    public static AppController create(@NotNull AppView appView,
                                       @NotNull CmdLine cmdLine,
                                       @NotNull NetworkModel networkModel) {

        mustBeEventThread(AppController.class);
        // Only checked when assertions are enabled. Without them, a second call replaces the
        // existing instance.
        assert Singleton.instance == null : "This can only happen once";

        if (Beans.isDesignTime()) {
            // At design time get() builds the design-time instance itself. The appView, cmdLine
            // and networkModel arguments are then ignored.
            Singleton.instance = get();  // get() must be called to create the design-time instance
        } else {
            Singleton.instance = new AppController(appView, cmdLine, networkModel);
        }

        return Singleton.instance;
    }

    /**
     * @return the app controller singleton, created on demand at design time
     */
    public static AppController get() {       // can't validate yet because this could happen on design-time thread

        if (Beans.isDesignTime()) {
            // Locks on the class object so concurrent design-time callers create only one
            // instance.
            synchronized(AppController.class) {
                if (Singleton.instance == null) {
                    Singleton.instance = new DesignTimeAppController();
                }
            }
        }

        // Outside design time this is whatever create() stored. It is null before create()
        // returns, and also after destroy() in applet mode.
        assert Singleton.instance != null : "AppController singleton will not be valid until ctor concludes";
        return Singleton.instance;
    }

    /**
     * The one instance of the singleton.
     */
    private static class Singleton {
        /**
         * Volatile so a value stored on the event thread is seen by pool and JVM threads that call
         * get(), such as the uncaught-exception handler.
         */
        static volatile AppController instance;
    }

    /**
     * Ctor
     * Must be called from the event thread.
     *
     * @param appView      app window
     * @param cmdLine      command line options
     * @param networkModel the network model; we'll take final hookup of the network model
     */
    protected AppController(@NotNull AppView appView,
                            @NotNull CmdLine cmdLine,
                            @NotNull NetworkModel networkModel) {

        this.appView = appView;
        this.cmdLine = cmdLine;
        this.networkModel = networkModel;
        this.eventBus = appView.getEventBus();
        // Registered before checkParams and the model start, so a fatal error later in
        // construction still shuts the pool down. threadPool is a field initializer, so it already
        // exists here.
        Debug.addFatalErrorHandler(
                new Runnable() {
                    public void run() {
                        threadPool.destroy();
                    }
                }
        );

        // check all params coming from outside (panels & cmdLine) BEFORE doing stuff with them
        checkParams(appView, cmdLine);

        this.appDataModel = new AppDataModel(cmdLine);
        // start receives this before the constructor finishes. At that point simpleAnimator is
        // still null and Singleton.instance is not yet set, because create() assigns it only after
        // the constructor returns.
        appDataModel.start(this);

        this.simpleAnimator = new SimpleAnimator();

        // This runs inside the constructor, so get() still cannot return this instance while these
        // operations run.
        if (!Beans.isDesignTime()) {
            // do the remaining startup tasks
            new AuxStartupOperations(this, cmdLine.getAgentID()).invoke();
        }
    }

    /**
     * Verify that this is being called on the event thread.
     * Generates an exception on failure.
     *
     * @param caller whatever that was
     */
    public static void mustBeEventThread(Class<?> caller) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException(String.format("%s must be accessed on the event thread", Misc.getSimpleClassName(caller)));
        }
    }

    /**
     * Verify that this is being called on a thread other than the event thread.
     * Generates an exception on failure.
     *
     * @param caller whatever called this method
     */
    public static void mustNotBeEventThread(Class<?> caller) {
        if (SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException(String.format("%s must not be modified on the event thread", Misc.getSimpleClassName(caller)));
        }
    }

    /**
     * @return the app data model
     */
    public AppDataModel getModel() {
        return appDataModel;
    }

    /**
     * Run the app.
     */
    public void run() {
        if (!Beans.isDesignTime()) {
            log.info(null, "Booting the app controller");
        }

        try {

            // perform the final steps of network model initialization
            networkModel.start(this);

            appView.initAndShowAppWindow(this);

            // listen for a data quality event that will prevent us from continuing to animate
            appDataModel.hookPermanentDataQualityListener(new DQL());

        } catch (Exception e) {
            log.forceFatal(this, e, "Boot failure");
        }

        if (!Beans.isDesignTime()) {
            log.info(null, "Booted the app controller");
        }
    }

    private static void checkParams(AppView appView, CmdLine cmdLine) {
        assert appView != null;
        assert cmdLine != null;
    }

    /**
     * @return the active window handle
     */
    public Window getAppWindowHandle() {
        return appView.getWindowHandle();
    }

    /**
     * @return the command line
     */
    public CmdLine getCmdLine() {
        return cmdLine;
    }

    /**
     * @return the network model
     */
    @NotNull
    public NetworkModel getNetworkModel() {
        return networkModel;
    }

    /**
     * Schedule work on the thread pool.
     *
     * @param runnable the work to be scheduled
     */
    public void scheduleWork(Runnable runnable) {
        // Work submitted after destroy, or once the pool is shut down, is silently dropped.
        if (!halt && !threadPool.isShutdown()) {
            threadPool.submit(runnable);
        }
    }

    /**
     * Create a thread that is a member of the app thread group, and name it.
     *
     * @param runnable   the runnable that the thread will run
     * @param threadName the name of the thread
     * @param priority thread priority
     * @return the thread
     */
    public Thread createAppThread(Runnable runnable, AppThreadName threadName, ThreadPriority priority) {
        // create the app's thread
        if (!halt) {
            return threadPool.createAppThread(runnable, threadName, priority);
        } else {
            if (!Beans.isDesignTime()) {
                // After destroy, runtime callers get an exception instead of a thread.
                throw new RuntimeException("Shutting down, can't create " + threadName);
            } else {
                // This thread is in the default group and keeps the default priority.
                return new Thread(runnable, threadName.toString());  // in design mode, just return a default thread
            }
        }
    }

    /**
     * @return the app view
     */
    public AppView getAppView() {
        return appView;
    }

    /**
     * Tell the controller to shutdown and clean everything up.  Only the first
     * call has an effect.
     *
     * @param graceful tell UI that it is getting a graceful shutdown and should do whatever it needs
     *                 to do to get into a final state of quiescence.
     */
    public void destroy(boolean graceful) {

        if (!halt) {
            // Set first, so scheduleWork and createAppThread refuse new work while the rest of
            // teardown runs.
            halt = true;
            log.debug(null, "rtac.destroy");

            // Order is model, then pool, then window.
            appDataModel.destroy();
            threadPool.destroy();

            // Memory leaks are anathema to applets.  We have reached this point
            // because we are no longer visible in the UI, so delete the
            // appController instance so that we may be reclaimed.
            if (appView.isApplet()) {
                // After this, get() returns null outside design time, and its assertion fails if
                // assertions are enabled.
                Singleton.instance = null;
            }

            appView.closeAppWindow(graceful);

            log.debug(null, "rtac.destroy.exiting");
        }
    }

    /**
     * User has logged out.  Clear out our existing data model and return to the login
     * page.
     * <p/>
     * Must be called from the event thread.
     *
     * @param debugMsg explain why we are showing the login card.
     */
    public void logoutAndShowLogin(@NonNls String debugMsg, boolean fireDataQuality) {
        // Throws a RuntimeException if called off the event thread.
        mustBeEventThread(getClass());

        appDataModel.logout(fireDataQuality);
        new EventThreadAction() {

            protected void invokeImpl() {
                appView.showLogin(debugMsg);
            }
        }.invoke();
    }

    public ArrayList<Integer> getDeviceIds() {
        // Returns the stored list itself, so changes made by callers change the controller's
        // state.
        return deviceIds;
    }

    public void setDeviceIds(ArrayList<Integer> deviceIds) {
        // Keeps the caller's list reference rather than a copy.
        this.deviceIds = deviceIds;
    }

    public int getSelectedDeviceId() {
        return selectedDeviceId;
    }

    public void setSelectedDeviceId(int selectedDeviceId) {
        this.selectedDeviceId = selectedDeviceId;
    }

    public String getSelectedDeviceName() {
        return selectedDeviceName;
    }

    public void setSelectedDeviceName(String selectedDeviceName) {
        this.selectedDeviceName = selectedDeviceName;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Listen for a data quality event that will prevent us from continuing to animate.
     */
    class DQL implements DataQualityListener {
        public void handleDataQualityEvent(@NotNull DataQualityEvent event) {
            // Only these four event types stop the animator. Nothing here restarts it.
            switch (event.getType()) {
                case watchdogTimeout:
                case sessionExpired:
                case commError:
                case loggedOut:
                    simpleAnimator.stop();
                    break;
                default:
                    break;
            }
        }
    }

    public Boolean getLastACCommand() {
        return lastACCommand;
    }

    public void setLastACCommand(Boolean lastACCommand) {
        this.lastACCommand = lastACCommand;
    }

    public String getSelectedDeviceProtocol() {
        return this.selectedDeviceProtocol;
    }

    public void setSelectedDeviceProtocol(String selectedDeviceProtocol) {
        this.selectedDeviceProtocol = selectedDeviceProtocol;
    }

    public boolean isAcUnitChanging() {
        return acUnitChanging;
    }

    public void setAcUnitChanging(boolean acUnitChanging) {
        this.acUnitChanging = acUnitChanging;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public boolean isApplet() {
        return isApplet;
    }

    public void setApplet(boolean isApplet) {
        this.isApplet = isApplet;
    }

    public List getOutputVariables() {
        return outputVariables;
    }

    public void setOutputVariables( final List<VariablesGroupMeterKey> variablesGroupMeterKeys) {
        this.outputVariables = variablesGroupMeterKeys;
    }
}

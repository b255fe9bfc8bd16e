package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.core.ThreadPriority;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.core.ListenerList;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.timer.SimpleTimer;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.beans.Beans;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps a watchdog timer running which fires a watchdogTimeout event when it times-out. Exposes an interface for
 * hooking and unhooking listeners of DataQualityEventS. (Those listeners are used to inform views what the state of
 * the data quality is.)
 */
class Watchdog implements Runnable {
    private static final FormattingLogger log = Debug.getLog(Watchdog.class);
    private static final @NonNls String WD_DESTROY = "Watchdog.destroy";
    private static final @NonNls String WATCHDOG_TIMED_OUT = "Watchdog timed-out";
    private static final @NonNls String START_WATCHDOG = "Start watchdog";
    private static final @NonNls String FIRING_EVENT = "Firing %s event";
    private final ListenerList<DataQualityListener> dataQualityListeners =
            new ListenerList<DataQualityListener>("DataQualityListeners");
    private final AppDataModel appDataModel;
    private final SimpleTimer timer;
    private final Thread pingThread;
    private final int timeout;
    private final int pingTime;
    private volatile boolean halt;
    private DataQualityEvent.Type dataQuality = DataQualityEvent.Type.initial;
    private boolean paused;
    private int strokes;

    /**
     * The timeout and ping period come from the command line, and both are in milliseconds as
     * passed to SimpleTimer.schedule and Thread.sleep.
     */
    Watchdog(@NotNull final AppController appController) {
        this.appDataModel = appController.getModel();
        this.timeout = appController.getCmdLine().getWdTimeout();
        this.pingTime = appController.getCmdLine().getWdPeriod();

        // Timer will fire ERROR message when watchdog times out.
        timer = new SimpleTimer(appController, AppThreadName.WatchdogTimer, new Runnable() {
            public void run() {
                // While paused after a commError, expiry restarts the countdown instead of
                // reporting a timeout. This repeats until enable() clears the flag.
                if (paused) {
                    // This watchdog was paused due to a communication error. Resume the countdown.
                    appController.scheduleWork(new Runnable() {
                        public void run() {
                            timer.schedule(timeout);
                        }
                    });
                } else {
                    // Only an unpaused expiry reports watchdogTimeout, and listeners receive it on
                    // the event thread.
                    log.error(null, WATCHDOG_TIMED_OUT);
                    new EventThreadAction() {
                        @Override
                        protected void invokeImpl() {
                            fireDqEvent(DataQualityEvent.Type.watchdogTimeout);
                        }
                    }.invoke();
                }
            }
        });
        pingThread = appController.createAppThread(this, AppThreadName.WatchdogPing, ThreadPriority.pokey);
        pingThread.setPriority(Thread.NORM_PRIORITY + 1);
    }

    public void start() {
        log.info(null, START_WATCHDOG);
        // The timer starts before the ping thread, so the countdown is already running when the
        // first ping goes out.
        timer.start();
        pingThread.start();
    }

    // Pre-conditions:
    //  * <none>
    // post-conditions:
    //  * A PING message has been scheduled.
    @Override
    public void run() {
        // We need this thread in order to keep sending ping requests at regular intervals. In order to accommodate
        // irregular SQL/model interactions, we track connection strokes and send a ping only if strokes have
        // stopped. (In all other successful-server-response cases, the petTheDog() method must be called to reset
        // the timer.)
        try {
            // A ping is sent only when no petTheDog() call happened during the last full sleep.
            // For example, if strokes goes from 3 to 4 during a sleep, no ping is sent. If it is
            // still 4 after the next sleep, a ping goes out.
            int lastStrokes = 0;
            while (!halt) {
                Thread.sleep(this.pingTime);
                // halt is checked again after sleeping, so no ping is sent once destroy() has
                // begun.
                if (!halt) {
                    if (lastStrokes == strokes) {
                        appDataModel.sendPingRequest();
                    } else {
                        lastStrokes = strokes;
                    }
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Every call counts a stroke for the ping thread, restarts the full timeout countdown and
     * fires watchdogUpdate.
     */
    public final void petTheDog(@NonNls String debug) {
        AppController.mustNotBeEventThread(getClass());
        strokes++;
        if (!Beans.isDesignTime()) {
            log.all(null, "petTheDog: %s", debug);
        }
        timer.schedule(this.timeout);
        new EventThreadAction() {
            @Override
            protected void invokeImpl() {
                fireDqEvent(DataQualityEvent.Type.watchdogUpdate);
            }
        }.invoke();
    }

    public void hookPermanentDqListener(DataQualityListener listener) {
        // The last known quality is replayed only when the hook call returns true and an event has
        // already been fired. Until the first event, dataQuality stays initial and nothing is
        // replayed.
        if (dataQualityListeners.hookPermanentListener(listener) && (dataQuality != DataQualityEvent.Type.initial)) {
            // The data quality is already known. Tell the new listener about it now.
            final DataQualityListener fListener = listener;
            new EventThreadAction() {
                @Override
                protected void invokeImpl() {
                    fListener.handleDataQualityEvent(new DataQualityEvent(dataQuality));
                }
            }.invoke();
        }
    }

    public void hookOwnedDqListener(@NotNull TlPanel owner, @NotNull DataQualityListener listener) {
        // Same replay rule as for permanent listeners.
        if (dataQualityListeners.hookOwnedListener(owner, listener) && (dataQuality != DataQualityEvent.Type.initial)) {
            // The data quality is already known. Tell the new listener about it now.
            final DataQualityListener fListener = listener;
            new EventThreadAction() {
                @Override
                protected void invokeImpl() {
                    fListener.handleDataQualityEvent(new DataQualityEvent(dataQuality));
                }
            }.invoke();
        }
    }

    public void unhookAllDqListeners(TlPanel owner) {
        dataQualityListeners.unhookAll(owner);
    }

    // Send out a data quality notification of the given type.
    public void fireDqEvent(DataQualityEvent.Type type) {
        // watchdogUpdate fires on every petTheDog(), so it is logged at the most verbose level to
        // keep the log quiet.
        if (type == DataQualityEvent.Type.watchdogUpdate) {
            log.all(null, FIRING_EVENT, type);
        } else {
            log.info(null, FIRING_EVENT, type);
        }
        fire(new DataQualityEvent(type));
    }

    /**
     * This overload does not log.
     */
    public void fireDqEvent(DataQualityEvent.Type type, String userName) {
        fire(new DataQualityEvent(type, userName));
    }

    public void enable() {
        // Clears the pause set by a commError, so the next expiry reports a timeout again.
        paused = false;
    }

    public void destroy() {
        // A second call does nothing, because halt is already set.
        if (!halt) {
            log.info(null, WD_DESTROY);
            halt = true;
            pingThread.interrupt();
            timer.destroy();
        }
    }

    private void fire(DataQualityEvent event) {
        // A commError pauses timeout reporting until enable() is called.
        if (event.getType() == DataQualityEvent.Type.commError) {
            this.paused = true;
        }
        AppController.mustBeEventThread(getClass());
        // The last type is kept so that listeners hooked later can be told the current quality.
        dataQuality = event.getType();
        for (DataQualityListener listener : this.dataQualityListeners) {
            listener.handleDataQualityEvent(event);
        }
    }
}

/*
 * Runs a callback once, on its own application thread, after a delay set by schedule; a later
 * schedule replaces any pending one. The caller and the timer thread share only the atomic due
 * time and the halt flag. schedule writes the due time and interrupts the thread, and run re-reads
 * it on each pass and sleeps until it is reached. start must be called before anything can fire,
 * and destroy ends the loop.
 */
package com.renvirel.paconsole2.util.timer;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.ThreadPriority;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A simple timer class based on Thread.sleep
 */

public class SimpleTimer implements Runnable
{
    private static final FormattingLogger log = Debug.getLog(SimpleTimer.class);
    private static final String CAN_T_SCHEDULE = "Can't schedule %s, %s";

    private final Runnable callback;
    /**
     * Absolute due time in epoch milliseconds; 0 means nothing is pending, so a real deadline is
     * never stored as 0.
     */
    private final AtomicLong tta = new AtomicLong();
    private final Thread thread;

    private volatile boolean halt;

    public SimpleTimer(final AppController appController, final AppThreadName threadName, Runnable callback)
    {
        assert callback != null;
        this.callback = callback;
        thread = appController.createAppThread(this, threadName, ThreadPriority.normal);
    }

    public void start()
    {
        thread.start();
    }

    public void schedule(long timeout)
    {
        AppController.mustNotBeEventThread(getClass());
        if ( !halt && thread.getState() == Thread.State.TERMINATED )
            log.error(new Throwable(), CAN_T_SCHEDULE, thread.getName(), thread.getState());
        long newTTA = System.currentTimeMillis() + timeout;
        // Keeps the 0 sentinel free: a computed deadline of exactly 0 is moved to 1.
        if ( newTTA == 0 )
            newTTA = 1;
        tta.set(newTTA);
        // Wakes a sleeping run loop so it recomputes its delay; e.g. schedule(500) at time 10000
        // stores 10500, and the loop then sleeps 500 ms.
        thread.interrupt();
    }

    public void run()
    {
        while( ! halt )
        {
            final long currentTTA = tta.get();
            if ( currentTTA == 0 )
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch( InterruptedException ignored )
                {
                }
                continue;
            }
            final long delay = currentTTA - System.currentTimeMillis();
            if ( delay > 0 )
            {
                try
                {
                    //noinspection BusyWait
                    Thread.sleep(delay);
                }
                catch( InterruptedException ignored )
                {
                }
                continue;
            }
            // Claims the deadline only if schedule has not replaced it meanwhile; otherwise the
            // loop goes round for the newer one, so each deadline fires at most once.
            if ( ! tta.compareAndSet(currentTTA, 0) )
                continue;
            if ( ! halt )
                fireTimerEvent();
        }
        log.info( null, "SimpleTimer halting" );
    }

    public void destroy()
    {
        if( !halt )
        {
            halt = true;
            thread.interrupt();
        }
    }

    private void fireTimerEvent()
    {
        try
        {
            callback.run();
        }
        catch( Throwable t )
        {
            log.unexpectedError(t);
        }
    }
}

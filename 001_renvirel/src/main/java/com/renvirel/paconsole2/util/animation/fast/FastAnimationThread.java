package com.renvirel.paconsole2.util.animation.fast;

import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A non-interactive animation thread that runs a 25Hz clock, except
 * when paused with the suspend() method.
 */
public class FastAnimationThread implements Runnable
{
  private static final FormattingLogger log = Debug.getLog(FastAnimationThread.class);
  private static final int DEFAULT_PERIOD = 500;

  private long period = DEFAULT_PERIOD;
  /**
   * A 40 ms frame interval gives the 25Hz clock.
   */
  private static final int updateInterval = 40;
  private final AppThreadName threadName;
  private final Object haltLock = new Object();
  private AnimationRenderer renderer;
  /**
   * halt is volatile because the loop checks it outside haltLock while halt() runs on another
   * thread.
   */
  private volatile boolean halt;
  public boolean pleasewait = false;
  public long duration;
  private Timer durationTimer;

  public FastAnimationThread(AppThreadName threadName)
  {
    this.threadName = threadName;
  }

  // ////////////////////////////////////////////////////////////
  // EDT methods that affect the thread
  // ////////////////////////////////////////////////////////////

  public void setRenderer(AnimationRenderer renderer)
  {
    this.renderer = renderer;
  }

  public void setPeriod(long milliseconds)
  {
    // Zero or a negative value falls back to DEFAULT_PERIOD.
    if (milliseconds <= 0)
      milliseconds = DEFAULT_PERIOD;
    period = milliseconds;
  }

  public void halt()
  {
    synchronized (haltLock)
    {
       halt = true;
       haltLock.notifyAll(); // Bring it back so it sees the halt.
    }
  }

  /**
   * The duration is the number of msecs it runs for after being resumed, after which it is paused.
   * Only a longer duration replaces the current one.  With no duration set, it runs
   * until it is suspended again.
   */
  public void suspend(boolean suspend, long duration)
  {
    // duration only grows while pending. Each resume with a positive duration starts a new
    // one-shot Timer, replacing any pending one, which re-suspends and clears duration when it
    // fires. The loop notices at its next wait check.
    synchronized (haltLock)
    {
       pleasewait = suspend;
       // If both have been set, the longer duration expires LATER.
       if (duration>this.duration)
        this.duration = duration;
       if (!suspend)
       {
         haltLock.notifyAll(); // Wake it so it sees the change.
         if (this.duration>0)
         {
           if (durationTimer != null)
             durationTimer.cancel();
           final Timer t = new Timer(true);
           durationTimer = t;
           t.schedule(new TimerTask() {
              public void run()
              {
                synchronized (haltLock)
                {
                  if (durationTimer == t)
                  {
                    pleasewait = true;
                    FastAnimationThread.this.duration = 0;
                    durationTimer = null;
                  }
                }
                t.cancel();
              }
           }, this.duration);
         }
       }
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////
  // Thread run loops
  // /////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void run()
  {
    long lastReport = System.currentTimeMillis();
    // Reports a progress from 0 to 1 like a ProgressBar.
    long nextFrameTime = lastReport + updateInterval;
    // Starting at Float.MAX_VALUE makes the first frame report wrap as true.
    float lastProgress = Float.MAX_VALUE; // For detecting wrap around.
    while (!halt)
    {
      try
      {
        long tNow = System.currentTimeMillis();
        // Overdue frames are skipped rather than replayed. If 95 ms late, nextFrameTime advances
        // 40 three times to 120 ahead of the old value, and progress is reported once.
        if (tNow >= nextFrameTime)
        {
          // We are overdue; skip a frame or two to catch up.
          do
          {
            nextFrameTime += updateInterval;
          }
          while (nextFrameTime < tNow);
          lastProgress = reportProgress(lastProgress, tNow, 1500);
        }
        long desiredSleep = nextFrameTime - tNow;
        // A timed wait on haltLock, rather than sleep, lets halt() and resume wake the loop early.
        synchronized(haltLock)
        {
          if (desiredSleep>0)
            haltLock.wait(desiredSleep);
          while (pleasewait && !halt)
          {
            try
            {
              haltLock.wait(); // Waits until resumed or halted.
            }
            catch (Exception e) { e.printStackTrace(); }
          }
        }
      }
      catch (InterruptedException e)
      {
        break;
      }
    }
    if (Boolean.getBoolean("animation.log"))
      log.warn(null, "Halted the %s thread", threadName);
  }

  private float reportProgress(float lastProgress, long tNow, long period)
  {
    // Progress depends only on wall-clock time. With period 1500, tNow%1500 = 749 gives 749/1499 ≈
    // 0.5. Wrap is true when progress falls below the previous value, after a multiple of the
    // period.
    long msecs = tNow%period;
    final float progress = (float)msecs/(float)(period-1);
    final boolean wrap = progress<lastProgress;
    // The renderer is read and called on the event thread. progress and wrap are final locals
    // captured for that call.
    new EventThreadAction()
    {
      @Override protected void invokeImpl()
      {
        renderer.updateAnimationProgress(progress, wrap);
      }
    }.invoke();
    return progress;
  }
}

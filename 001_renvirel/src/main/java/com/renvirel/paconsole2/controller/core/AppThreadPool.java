package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool for the app
 */
class AppThreadPool implements Thread.UncaughtExceptionHandler {

    private static final FormattingLogger log = Debug.getLog(AppThreadPool.class);

    private static final String THREAD_NAME = "%s:%d";

    /**
     * Number of threads in the pool.
     */
    private static final int POOL_SIZE = 20;

    /**
     * The app thread pool.
     */
    private final ExecutorService threadPool;

    private final AtomicInteger active = new AtomicInteger();

    private final AtomicInteger jobNumber = new AtomicInteger();

    /**
     * Thread groups for app threads and pool threads.
     */
    private final ThreadGroup appThreadGroup, poolThreadGroup;

    /**
     * This thread has no Runnable, so it does nothing when started. The same instance is handed
     * out on every failure.
     */
    private final Thread dummyThread = new Thread();    // instead of returning a null when thread creation fails,
                                                        // return one of these.  This is in harmony with the Null Object Pattern

    /**
     * Ctor
     */
    AppThreadPool() {

        // This replaces the JVM-wide default handler, so the last pool constructed handles every
        // thread's uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Create thread groups for the app
        poolThreadGroup = new ThreadGroup(ThreadGroupName.PaConsole2ThreadPool.toString());
        appThreadGroup = new ThreadGroup(ThreadGroupName.PaConsole2AppThreads.toString());

        // Fixed at 20 threads, and jobs beyond that wait in the queue.
        threadPool = Executors.newFixedThreadPool(POOL_SIZE, new MyThreadFactory());
    }

    /**
     * JVM callback on unexpected exception
     *
     * @param t
     * @param e
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (e instanceof OutOfMemoryError) {
            // AppController.get() may return null here, before create() returns or after an applet
            // destroy.
            log.forceFatal(AppController.get(), e, "OutOfMemoryError in thread '%s'", t.getName());
        } else {
            log.error(e, "Uncaught exception in thread '%s'", t.getName());
        }
        e.printStackTrace();
    }

    public boolean isShutdown() {
        return threadPool.isShutdown();
    }

    public void submit(final Runnable runnable) {
        threadPool.submit(new Runnable() {
            public void run() {
                // getAndIncrement returns the earlier count. With POOL_SIZE 20, the warning fires
                // when 16 or more jobs were already running, i.e. from the 17th concurrent job.
                if (active.getAndIncrement() > POOL_SIZE - 5) {
                    log.warn(null, "Thread pool is using %d of %d threads, stack dump follows (on stderr)", active.get(), POOL_SIZE);
                    Misc.threadDump();
                }

                // Catching Throwable keeps the worker thread alive and lets the counter below be
                // decremented.
                try {
                    runnable.run();
                } catch (Throwable t) {
                    log.unexpectedError(t);
                }

                active.decrementAndGet();
            }
        });
    }

    /**
     * Tell all pool threads to go down
     */
    public void destroy() {
        // shutdownNow interrupts running jobs and discards queued ones. Later submissions are
        // rejected.
        threadPool.shutdownNow();
        log.info(null, "threadpool.destroy");
    }

    /**
     * Create a thread while tolerating any problem.
     *
     * @param r          the runnable to run
     * @param threadName thread name
     * @param priority thread priority
     * @return the thread
     */
    Thread createAppThread(Runnable r, AppThreadName threadName, ThreadPriority priority) {
        Thread t;

        try {
            t = new Thread(appThreadGroup, r, threadName.toString());
            // setPriority throws for out-of-range values, and the dummy thread is returned
            // instead.
            t.setPriority(priority.getPriority());
        } catch (Throwable throwable) {
            log.unexpectedError(throwable);
            t = dummyThread;
        }

        return t;
    }

    /**
     * Thread factory for the thread pool.
     */
    class MyThreadFactory implements ThreadFactory {

        /**
         * Creates a new {@code Thread}.  (Never created directly by application code)
         *
         * @param r a runnable to be executed by new thread instance
         */
        public Thread newThread(Runnable r) {
            // Produces e.g. "com.renvirel.PaConsole2Worker:0". The number counts created threads,
            // not jobs.
            String name = String.format(THREAD_NAME,
                    AppThreadName.PaConsole2Worker.toString(),
                    jobNumber.getAndIncrement());

            Thread t;
            try {
                t = new Thread(poolThreadGroup, r, name);
            } catch (Throwable throwable) {
                log.unexpectedError(throwable);
                t = dummyThread;          // always returning non-null caller shouldn't need to worry
            }

            return t;
        }
    }
}

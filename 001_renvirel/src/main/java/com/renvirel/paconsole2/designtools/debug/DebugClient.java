/*
 * Sends formatted debug messages from a design-time session to a remote DebugLog server over RMI.
 * addDebugMsg does nothing outside design time. Otherwise it timestamps the call and hands the
 * text to defer, which lazily creates and starts one shared DebugClient thread and queues the
 * message. The thread's run loop looks up the server, batches queued messages and sends them. It
 * stops when halt is called, when no server is found, or when the instance key in a system
 * property no longer matches its own.
 */
package com.renvirel.paconsole2.designtools.debug;

import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.beans.Beans;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

public class DebugClient extends Thread {

    private static final String ALREADY_IN_USE = "already in use";
    private static final String DEBUG_INSTANCE = "DebugClient.instance";

    private static final Object INSTANCE_LOCK = new Object();
    /**
     * Created lazily under INSTANCE_LOCK in defer. It is volatile so halt sees it from any thread.
     */
    private static volatile DebugClient instance;

    /**
     * Unbounded deque, so the timed offer in add does not wait for space.
     */
    private final LinkedBlockingDeque<DebugMessage> outbuf = new LinkedBlockingDeque<>();
    private final AtomicBoolean halt = new AtomicBoolean();
    /**
     * Non-negative random key, also published in a system property. A mismatch tells this thread
     * to stop.
     */
    private final long instanceKey;

    private volatile DebugLog server; // rmi

    public static void addDebugMsg(final String format, final Object...args) {
        if (Beans.isDesignTime()) {
            // Captured at call time, so ordering reflects when the message was logged, not when it
            // was queued.
            final long nanoTime = System.nanoTime();
            if (SwingUtilities.isEventDispatchThread()) {
                // On the event dispatch thread, formatting and thread start-up are pushed to a
                // later event instead of running inside the current one.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        defer(format, args, nanoTime);
                    }
                });
            } else {
                defer(format, args, nanoTime);
            }
        }
    }

    private static void defer(String format, Object[] args, long nanoTime) {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new DebugClient();
                instance.start();
            }
        }
        String msg;
        try {
            // A bad format or argument mismatch does not throw to the caller. It logs a fixed
            // notice that contains the raw format instead.
            msg = String.format(format, args);
        } catch (Exception ignored) {
            msg = String.format("Invalid debug message format: %s", format);
        }
        // Called outside the lock. This is fine because instance is set before the lock is
        // released and is never reset to null.
        instance.add(msg, nanoTime);
    }

    private DebugClient() {
        super(AppThreadName.DebugClient.toString());
        setPriority(MAX_PRIORITY);
        // Masking with Long.MAX_VALUE clears the sign bit, so the key is zero or positive.
        instanceKey = (new Random().nextLong()) & Long.MAX_VALUE;
        // Any later DebugClient construction overwrites this property, which makes earlier
        // instances stop on their next pass.
        System.setProperty(DEBUG_INSTANCE, String.valueOf(instanceKey));
    }

    private void add(String msg, long nanoTime) {
        // After a halt, messages are dropped instead of piling up in a buffer nobody drains.
        if (halt.get()) {
            return;
        }
        try {
            // Outside IDEA the text is wrapped as bold HTML.
            if (!Misc.isIdeaActive()) {
                msg = String.format("<html><b>%s</b>", msg);
            }
            outbuf.offer(new DebugMessage(nanoTime, msg), 5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void run() {
        while(!halt.get()) {
            // The flag only ever goes from false to true. A changed instance key ends the loop
            // just as halt does.
            halt.set(halt.get() || instanceKeyChanged());
            boolean halted = halt.get();
            if (!halted) {
                // Does nothing while a server is already cached. A failed lookup leaves server
                // null, which stops the thread.
                findServer();
                if (server != null) {
                    List<DebugMessage> drain = GenericTypeFactory.newLL();
                    try {
                        drainBufferedMessages(drain);
                        if (!drain.isEmpty()) {
                            // Picks up anything queued after the polling gap, so it goes out in
                            // the same batch.
                            outbuf.drainTo(drain);
                            if (!drain.isEmpty()) {
                                server.addDebugMsg(drain.toArray(new DebugMessage[drain.size()]));
                            }
                        }
                    } catch (RemoteException e) {
                        // On a remote failure the whole batch is lost. The thread waits 10 s, then
                        // clears server so the next pass looks it up again.
                        System.err.println("RemoteException " + e);
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException ignored) {
                        }
                        Misc.printLimitedStackTrace(e);
                        server = null;
                    }
                } else {
                    System.err.println("No debug server, shutting down.");
                    halt.set(true);
                }
            }
        }
        // Pending messages are discarded on exit. Nothing is flushed.
        outbuf.clear();
    }

    /**
     * Waits up to 5 s for the first message, then keeps taking messages while each next one
     * arrives within 10 ms. A burst is sent as one batch, and a quiet queue returns an empty list.
     */
    private void drainBufferedMessages(List<DebugMessage> drain) {
        DebugMessage next = null;
        try {
            next = outbuf.poll(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        while(next != null) {
            drain.add(next);
            try {
                next = outbuf.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
                // An interrupt, such as from halt, ends the batch at once.
                next = null;
            }
        }
    }

    private void findServer() {
        if (halt.get() || server != null) {
            return;
        }
        // Class-level lock, so only one registry lookup runs at a time.
        synchronized (DebugClient.class) {
            server = null;
            try {
                Registry rmiRegistery = LocateRegistry.getRegistry(DebugLog.SupportCode.getRmiPort());
                server  = (DebugLog) rmiRegistery.lookup(DebugLog.DEBUG_LOG_RMI);
            } catch (ExportException e) {
                // A port-in-use ExportException is expected and stays silent. Other export
                // failures print a short stack trace.
                if (!e.getMessage().contains(ALREADY_IN_USE)) {
                    Misc.printLimitedStackTrace(e);
                }
            } catch(RemoteException e) {
                Misc.printLimitedStackTrace(e);
            } catch (NotBoundException ignored) {
                // the server has not registered itself yet
            }
        }
    }

    private boolean instanceKeyChanged() {
        // If the property is missing, the default is the negated key, which counts as changed. For
        // example, with key 42 the default "-42" gives -42 - 42 = -84, which is not 0, so the
        // thread halts.
        String prop = System.getProperty(DEBUG_INSTANCE, String.valueOf(-instanceKey));
        long currentKey = Long.valueOf(prop);
        return currentKey - instanceKey != 0;
    }

    /**
     * Sets the flag and interrupts the thread, so a blocking poll or the 10 s sleep returns early.
     */
    public static void halt() {
        if (instance != null) {
            instance.halt.set(true);
            instance.interrupt();
        }
    }

}

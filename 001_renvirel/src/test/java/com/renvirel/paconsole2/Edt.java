package com.renvirel.paconsole2;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs test steps on the event dispatch thread, where the console's own code runs.
 */
public final class Edt {
    private Edt() {
    }

    public static <T> T onEdt(Callable<T> callable) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /**
     * Polls the condition on the calling thread for up to 20 seconds, for conditions that must not
     * hold up the event dispatch thread, such as questions to the engine stand-in.
     */
    public static void eventually(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call())
                return;
            Thread.sleep(100);
        }
        fail("Timed out");
    }

    /**
     * Polls the condition on the event dispatch thread for up to 20 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (onEdt(condition))
                return;
            Thread.sleep(100);
        }
        fail("Timed out");
    }
}

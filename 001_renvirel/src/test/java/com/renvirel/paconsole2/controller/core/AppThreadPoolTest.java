/*
 * Checks that AppThreadPool runs eighteen jobs at the same time. Each job counts down a shared
 * start latch and then blocks on a release latch. The start latch can therefore reach zero only if
 * all eighteen jobs are running at once.
 */
package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.util.debug.Debug;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class AppThreadPoolTest {

    @BeforeAll
    static void boot() {
        Debug.appBoot();
    }

    @Test
    void jobsBeyondTheWarningThresholdStillRun() throws Exception {
        AppThreadPool pool = new AppThreadPool();
        // Reaches zero only when all 18 jobs have begun; a pool that queued some jobs behind the
        // blocked ones would leave it above zero, and the await below would time out.
        CountDownLatch started = new CountDownLatch(18);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < 18; i++) {
            pool.submit(() -> {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Keeps the thread's interrupt flag set after the exception is swallowed.
                    Thread.currentThread().interrupt();
                }
            });
        }
        try {
            assertTrue(started.await(10, TimeUnit.SECONDS));
        } finally {
            // Released before destroy, whether the assertion passed or not, so no job stays parked
            // on the latch.
            release.countDown();
            pool.destroy();
        }
    }
}

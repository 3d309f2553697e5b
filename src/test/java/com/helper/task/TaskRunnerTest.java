/*
 * Tests TaskRunner.executeAsync. The callable is expected to run on a thread other than the main
 * one, and its result to reach the callback on the main thread. A callable that throws reaches the
 * callback as null, and the overload without a callback still runs the callable. awaitOnMain pumps
 * the main looper while it waits, because deliveries are posted there.
 */
package com.helper.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    /** Runs the main looper until the latch opens (the callbacks run on it). */
    static void awaitOnMain(CountDownLatch latch) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits 10 ms at a time and idles the main looper between waits; fails after 10 seconds.
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < deadline);
        }
    }

    @Test
    public void resultOfTheBackgroundCallReachesTheCallbackOnTheMainThread() throws Exception {
        // Atomic references because values are set on the worker and main threads and read
        // afterwards by the test.
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> delivery = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        TaskRunner.getInstance().executeAsync(() -> {
            worker.set(Thread.currentThread());
            return "loaded";
        }, value -> {
            delivery.set(Thread.currentThread());
            result.set(value);
            done.countDown();
        });
        awaitOnMain(done);

        assertEquals("loaded", result.get());
        assertSame(Looper.getMainLooper().getThread(), delivery.get());
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
    }

    @Test
    public void failingCallIsReportedAsNullAndCallWithoutCallbackStillRuns() throws Exception {
        // Starts as "unset" so that a null afterwards proves the callback ran and received null.
        AtomicReference<Object> result = new AtomicReference<>("unset");
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.getInstance().executeAsync(() -> {
            throw new IllegalStateException("no database");
        }, value -> {
            result.set(value);
            done.countDown();
        });
        awaitOnMain(done);
        assertNull(result.get());

        CountDownLatch ran = new CountDownLatch(1);
        TaskRunner.getInstance().executeAsync(() -> {
            ran.countDown();
            return null;
        });
        // No looper pumping here: with no callback, the latch is counted down on the worker
        // itself.
        assertTrue(ran.await(10, TimeUnit.SECONDS));
    }
}

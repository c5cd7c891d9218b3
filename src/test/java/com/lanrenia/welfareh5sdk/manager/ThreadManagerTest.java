/*
 * Checks ThreadManager ordering and threads: five tasks first occupy the manager by blocking on
 * latches, and only one of them is released, by freeOne. The three named tasks queued after them
 * are expected to run in arrival order away from the main thread, and their onResult calls must
 * reach the main looper in that same order. The task helper turns the lambdas into ExecutorHandler
 * instances and rethrows any checked exception as an AssertionError.
 */
package com.lanrenia.welfareh5sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Work queued behind busy workers runs first come, first served, off the main thread, and its
 * results reach the main thread in the same order.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {
    @Test
    public void queuedWorkRunsInArrivalOrderAndReportsOnTheMainThread() throws Exception {
        ThreadManager manager = new ThreadManager();
        CountDownLatch keepBusy = new CountDownLatch(1);
        CountDownLatch freeOne = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            // Task 0 waits on freeOne and tasks 1 to 4 wait on keepBusy, so releasing freeOne
            // frees exactly one of the five.
            CountDownLatch latch = i == 0 ? freeOne : keepBusy;
            manager.execute(task(() -> {
                latch.await();
                return null;
            }, result -> { }));
        }
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        List<String> results = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        for (String name : new String[]{"first", "second", "third"}) {
            manager.execute(task(() -> {
                // Work that ran on the main thread would add an @main suffix, which the expected
                // list below does not contain.
                ran.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""));
                done.countDown();
                return name;
            }, result -> results.add(result + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""))));
        }
        freeOne.countDown();
        // The three named tasks have up to five seconds to run; keepBusy is released only after
        // that, so the other blocked tasks cannot take them first.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        keepBusy.countDown();
        // Each result is posted after its work is counted down: idle until all three have come.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        // Results are posted to the main looper, which runs only when idled here, so the loop
        // idles and sleeps until three results arrive or five seconds pass.
        ShadowLooper.idleMainLooper();
        while (results.size() < 3 && System.nanoTime() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Arrays.asList("first", "second", "third"), ran);
        assertEquals(Arrays.asList("first@main", "second@main", "third@main"), results);
    }

    interface Work {
        String run() throws Exception;
    }

    interface Result {
        void on(String result);
    }

    /**
     * execute cannot throw checked exceptions, so a failure in the work is rethrown as an
     * AssertionError.
     */
    private static ThreadManager.ExecutorHandler<String> task(Work work, Result result) {
        return new ThreadManager.ExecutorHandler<String>() {
            @Override
            public String execute() {
                try {
                    return work.run();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onResult(String value) {
                result.on(value);
            }
        };
    }
}

package com.ss.clean;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import d.n.a.h.ThreadPoolHolder;

/** Waits for the app's main looper, background executor and network answers. */
public class TestSupport {

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because the condition may wait on other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads progress between looper runs.
            Thread.sleep(5);
        }
    }

    /** Lets the main looper and the executor finish, twice, as executor tasks queue more. */
    public static void drain() throws Exception {
        // Twice, because an executor task may post to the main looper, and that work may queue
        // another executor task.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // get() blocks until this empty task has run on the executor.
            ThreadPoolHolder.getInstance().getExecutor().submit(() -> { }).get();
        }
        // A last idle runs what the final executor round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Runs a task on the main thread after a delay, creating a new main-looper Handler on each call.
 */
package app.main.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程延时任务
 */
public class TaskScheduler {

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}

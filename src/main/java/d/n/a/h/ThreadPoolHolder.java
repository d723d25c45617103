/*
 * Exposes one eagerly created single-thread executor through a static singleton; nothing here ever
 * shuts it down.
 */
package d.n.a.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用唯一的后台线程池：单个工作线程，任务按提交顺序执行
 */
public class ThreadPoolHolder {
    private static final ThreadPoolHolder instance = new ThreadPoolHolder();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadPoolHolder getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}

/*
 * Lazily builds one single-thread executor shared by all callers, so submitted report tasks run
 * one at a time in submission order on a daemon thread named "cps-report".
 */
package com.lanrenia.welfareh5sdk.utils.threadTool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报所用的线程池，任务按提交顺序执行
 */
public class ThreadPoolProxyFactory {
    private static ExecutorService cpsThreadPoolProxy;

    /**
     * synchronized so concurrent first calls create only one executor.
     */
    public static synchronized ExecutorService getCPSThreadPoolProxy() {
        if (cpsThreadPoolProxy == null) {
            cpsThreadPoolProxy = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "cps-report");
                // A daemon thread does not keep the runtime alive at exit.
                thread.setDaemon(true);
                return thread;
            });
        }
        return cpsThreadPoolProxy;
    }
}

package com.mitanix.analytics.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Runs task on the shared background pool. */
    public static void executor(Runnable task) {
        EXECUTOR.execute(task);
    }
}

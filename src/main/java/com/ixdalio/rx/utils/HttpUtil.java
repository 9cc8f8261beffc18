package com.ixdalio.rx.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUtil {

    public static final Executor THREAD_POOL_EXECUTOR =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);

    public static Executor getThreadPoolExecutor() {
        return THREAD_POOL_EXECUTOR;
    }
}

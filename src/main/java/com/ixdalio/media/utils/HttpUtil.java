/*
 * Creates one shared fixed-size thread pool when the class loads, sized by
 * SystemUtils.DEFAULT_THREAD_POOL_SIZE, and hands it out through a static getter.
 */
package com.ixdalio.media.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUtil {

    public static final Executor THREAD_POOL_EXECUTOR =
            Executors.newFixedThreadPool(SystemUtils.DEFAULT_THREAD_POOL_SIZE);

    public static Executor getThreadPoolExecutor() {
        return THREAD_POOL_EXECUTOR;
    }
}

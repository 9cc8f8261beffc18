package com.ixdalio.media.utils;

/**
 * System-wide settings of the media module.
 */
public class SystemUtils {
    /** Threads of the shared request pool. */
    public static final int DEFAULT_THREAD_POOL_SIZE = 5;
}

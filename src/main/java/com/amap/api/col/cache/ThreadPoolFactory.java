/*
 * A ThreadFactory, configured through Builder, that also holds pool sizing values (core size, max
 * size, keep-alive, work queue) for code that builds an executor with it. newThread lets the
 * supplied or default factory create each thread, then applies a numbered name, the
 * uncaught-exception handler, the priority and the daemon flag where they are set. build reads the
 * builder's fields into a new factory and then clears the builder's thread settings. Thread
 * numbers come from a per-factory AtomicLong, so concurrent newThread calls still get distinct
 * names.
 */
package com.amap.api.col.cache;

import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadPoolFactory implements ThreadFactory {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps the core size between 2 and 4: with 8 CPUs min(7,4)=4 gives 4, and with 1 CPU
     * min(0,4)=0 is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Gives 17 with 8 CPUs and 3 with 1 CPU.
     */
    private static final int MAX_POOL_SIZE = ((CPU_COUNT * 2) + 1);
    private final int corePoolSize;
    private final Boolean daemon;
    private final int keepAliveTime;
    private final int maxPoolSize;
    private final Integer priority;
    private final AtomicLong threadCounter;
    private final ThreadFactory threadFactory;
    private final String threadNamePrefix;
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    private final BlockingQueue workQueue;

    private Boolean getDaemon() {
        return this.daemon;
    }

    private ThreadFactory getThreadFactory() {
        return this.threadFactory;
    }

    private String getThreadNamePrefix() {
        return this.threadNamePrefix;
    }

    private Integer getPriority() {
        return this.priority;
    }

    private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return this.uncaughtExceptionHandler;
    }

    public final int getCorePoolSize() {
        return this.corePoolSize;
    }

    public final int getMaxPoolSize() {
        return this.maxPoolSize;
    }

    public final BlockingQueue getWorkQueue() {
        return this.workQueue;
    }

    public final int getKeepAliveTime() {
        return this.keepAliveTime;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        // the guarding wrapper is built but the thread runs the given runnable itself
        new Runnable() {
            @Override
            public final void run() {
                try {
                    runnable.run();
                } catch (Throwable th) {
                }
            }
        };
        Thread newThread = getThreadFactory().newThread(runnable);
        if (getThreadNamePrefix() != null) {
            // The constructor never leaves the prefix null, so threads are always named; with the
            // default prefix the first thread is "amap-threadpool-1", because incrementAndGet
            // returns 1 first.
            newThread.setName(String.format(getThreadNamePrefix() + "-%d", new Object[]{Long.valueOf(this.threadCounter.incrementAndGet())}));
        }
        if (getUncaughtExceptionHandler() != null) {
            newThread.setUncaughtExceptionHandler(getUncaughtExceptionHandler());
        }
        if (getPriority() != null) {
            // The value must lie between Thread.MIN_PRIORITY and Thread.MAX_PRIORITY, or
            // setPriority throws IllegalArgumentException.
            newThread.setPriority(getPriority().intValue());
        }
        if (getDaemon() != null) {
            newThread.setDaemon(getDaemon().booleanValue());
        }
        return newThread;
    }

    private ThreadPoolFactory(Builder builder) {
        if (builder.threadFactory == null) {
            this.threadFactory = Executors.defaultThreadFactory();
        } else {
            this.threadFactory = builder.threadFactory;
        }
        this.corePoolSize = builder.corePoolSize;
        // The max size always comes from MAX_POOL_SIZE (2*CPU+1), so a builder core size above it
        // makes construction throw; the defaults pass, e.g. core 2 against max 3 on one CPU.
        this.maxPoolSize = MAX_POOL_SIZE;
        if (this.maxPoolSize < this.corePoolSize) {
            throw new NullPointerException("maxPoolSize must > corePoolSize!");
        }
        this.keepAliveTime = builder.keepAliveTime;
        if (builder.workQueue == null) {
            // The default queue is bounded at 256 entries.
            this.workQueue = new LinkedBlockingQueue(256);
        } else {
            this.workQueue = builder.workQueue;
        }
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default prefix.
        if (TextUtils.isEmpty(builder.threadNamePrefix)) {
            this.threadNamePrefix = "amap-threadpool";
        } else {
            this.threadNamePrefix = builder.threadNamePrefix;
        }
        this.priority = builder.priority;
        this.daemon = builder.daemon;
        this.uncaughtExceptionHandler = builder.uncaughtExceptionHandler;
        this.threadCounter = new AtomicLong();
    }

    public static final class Builder {
        private BlockingQueue workQueue;
        private int corePoolSize = ThreadPoolFactory.CORE_POOL_SIZE;
        private Boolean daemon;
        private int keepAliveTime = 30;
        private int maxPoolSize = ThreadPoolFactory.MAX_POOL_SIZE;
        private Integer priority;
        private ThreadFactory threadFactory;
        private String threadNamePrefix;
        private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

        public final Builder setThreadNamePrefix(String str) {
            this.threadNamePrefix = str;
            return this;
        }

        /**
         * Only the thread settings are cleared; workQueue, corePoolSize and keepAliveTime stay, so
         * a second build from the same Builder shares the first factory's queue object.
         */
        private void reset() {
            this.threadFactory = null;
            this.uncaughtExceptionHandler = null;
            this.threadNamePrefix = null;
            this.priority = null;
            this.daemon = null;
        }

        /**
         * The factory is constructed before reset because its constructor reads the builder fields
         * that reset clears.
         */
        public final ThreadPoolFactory build() {
            ThreadPoolFactory threadPoolFactory = new ThreadPoolFactory(this);
            reset();
            return threadPoolFactory;
        }
    }
}

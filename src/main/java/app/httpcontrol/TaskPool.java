/*
 * Submits TaskCallbacks to the executor field and keeps each pending Future in a map keyed by its
 * callback, so a callback is not queued twice. Every submitted callback gets the pool's listener,
 * whose onTaskFinished removes its entry. Map errors are reported to CrashReporter under the TPool
 * tag.
 */
package app.httpcontrol;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class TaskPool {
    private ConcurrentHashMap futures = new ConcurrentHashMap();
    protected TaskCallback.TaskListener listener = new TaskCallback.TaskListener() {
        @Override
        public final void onTaskFinished(TaskCallback taskCallback) {
            removeTask(taskCallback);
        }
    };
    protected ThreadPoolExecutor executor;

    private synchronized void addFuture(TaskCallback taskCallback, Future future) {
        try {
            this.futures.put(taskCallback, future);
        } catch (Throwable th) {
            CrashReporter.reportThrowable(th, "TPool", "addQueue");
            th.printStackTrace();
        }
    }

    private synchronized boolean containsTask(TaskCallback taskCallback) {
        try {
            return this.futures.containsKey(taskCallback);
        } catch (Throwable th) {
            CrashReporter.reportThrowable(th, "TPool", "contain");
            th.printStackTrace();
            return false;
        }
    }

    protected final synchronized void removeTask(TaskCallback taskCallback) {
        try {
            this.futures.remove(taskCallback);
        } catch (Throwable th) {
            CrashReporter.reportThrowable(th, "TPool", "removeQueue");
            th.printStackTrace();
        }
    }

    public final void submit(TaskCallback taskCallback) {
        // A callback still in the map, or a null or shut-down executor, makes submit do nothing.
        if (!containsTask(taskCallback) && this.executor != null && !this.executor.isShutdown()) {
            taskCallback.listener = this.listener;
            Future future = null;
            synchronized (this) {
                try {
                    future = this.executor.submit(taskCallback);
                } catch (RejectedExecutionException e) {
                    // A rejected task is only reported, so future stays null and nothing is
                    // stored.
                    CrashReporter.reportThrowable(e, "TPool", "addTask");
                }
                if (future != null) {
                    addFuture(taskCallback, future);
                    // The listener's removeTask needs this same lock, so a finished task cannot be
                    // removed before it is added; a future that is already done is removed here at
                    // once.
                    if (future.isDone()) {
                        removeTask(taskCallback);
                    }
                }
            }
        }
    }
}

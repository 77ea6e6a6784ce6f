/*
 * Runs each non-null Runnable on a shared, fixed pool of three background threads and silently
 * drops null tasks, giving the caller no handle or result back.
 */
package app.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundExecutor {

    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    private static ExecutorService threadPool = Executors.newFixedThreadPool(3);

    public static void execute(Runnable r) {
        if (r == null) {
            return;
        }
        threadPool.execute(r);
    }

}

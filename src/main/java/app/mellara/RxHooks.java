/*
 * Holds optional replacement functions that RxJava sources, schedulers and runnables are passed
 * through, plus the reporting of errors that could not be delivered. Each on...Assembly method
 * reads its hook field once and returns the input unchanged when the hook is null, otherwise
 * whatever the hook returns. The init...Scheduler methods either call the given Callable directly
 * or hand it to their hook, and in both paths reject a null Scheduler. reportUnhandledError wraps
 * errors not classed as bugs, offers them to errorConsumer and falls back to the current thread's
 * uncaught-exception handler.
 */
package app.mellara;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.parallel.ParallelFlowable;

public abstract class RxHooks {
    /**
     * Hook fields are volatile so that a hook set on one thread is visible to threads that
     * assemble or schedule later.
     */
    static volatile Function computationHook;
    static volatile Function ioHook;

    public static Flowable onFlowableAssembly(Flowable source) {
        // Copying the field into a local means the null check and the call see the same hook even
        // if it is replaced concurrently.
        Function function = flowableAssembly;
        return function != null ? (Flowable) applyHook(function, source) : source;
    }

    static volatile Consumer errorConsumer;
    static volatile Function flowableAssembly;

    /**
     * Any exception from the hook goes through ExceptionHelper.wrapOrThrow, which rethrows Errors,
     * throws RuntimeExceptions as they are and wraps checked exceptions in a RuntimeException, so
     * callers need no throws clause.
     */
    static Object applyHook(Function function, Object value) {
        try {
            return function.apply(value);
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * The hook gets the Callable itself rather than its result, so it decides whether the default
     * scheduler is ever created; a null result fails with NullPointerException.
     */
    static Scheduler applyHookedCallable(Function function, Callable callable) {
        return (Scheduler) ObjectHelper.requireNonNull(applyHook(function, callable), "Scheduler Callable result can't be null");
    }

    /**
     * Used when no hook is set; a checked exception from call() is wrapped the same way as in
     * applyHook.
     */
    static Scheduler callDefaultScheduler(Callable callable) {
        try {
            return (Scheduler) ObjectHelper.requireNonNull(callable.call(), "Scheduler Callable result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    static volatile Function maybeAssembly;
    static volatile Function newThreadHook;
    static volatile Function observableAssembly;

    public static Scheduler initComputationScheduler(Callable callable) {
        // The Callable is checked before the hook is read, so a null argument fails even when no
        // hook is installed.
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function function = computationHook;
        if (function == null) {
            return callDefaultScheduler(callable);
        }
        return applyHookedCallable(function, callable);
    }

    public static Scheduler initIoScheduler(Callable callable) {
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function function = ioHook;
        if (function == null) {
            return callDefaultScheduler(callable);
        }
        return applyHookedCallable(function, callable);
    }

    /**
     * Errors of these types, subclasses included, are treated as programming bugs and reported
     * unwrapped; any other type counts as undeliverable.
     */
    static boolean isBugError(Throwable error) {
        if (!(error instanceof OnErrorNotImplementedException) && !(error instanceof MissingBackpressureException) && !(error instanceof IllegalStateException) && !(error instanceof NullPointerException) && !(error instanceof IllegalArgumentException)) {
            return error instanceof CompositeException;
        }
        return true;
    }

    /**
     * No hook field exists for subscribe calls, so the observer is returned as given.
     */
    public static MaybeObserver onMaybeSubscribe(Maybe source, MaybeObserver observer) {
        return observer;
    }

    public static Observable onObservableAssembly(Observable source) {
        Function function = observableAssembly;
        if (function != null) {
            return (Observable) applyHook(function, source);
        }
        return source;
    }

    public static Single onSingleAssembly(Single source) {
        Function function = singleAssembly;
        return function != null ? (Single) applyHook(function, source) : source;
    }

    public static Maybe onMaybeAssembly(Maybe source) {
        Function function = maybeAssembly;
        return function != null ? (Maybe) applyHook(function, source) : source;
    }

    public static void reportUnhandledError(Throwable error) {
        Consumer consumer = errorConsumer;
        // A null error is replaced so that the consumer and the uncaught handler always receive a
        // non-null Throwable.
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!isBugError(error)) {
            error = new UndeliverableException(error);
        }
        if (consumer != null) {
            try {
                consumer.accept(error);
                // A consumer that accepts without throwing fully handles the error, and nothing is
                // printed or dispatched.
                return;
            } catch (Throwable consumerError) {
                consumerError.printStackTrace();
                // After the consumer's own failure is dispatched, execution falls through, so the
                // original error is printed and dispatched too.
                dispatchUncaughtError(consumerError);
            }
        }
        error.printStackTrace();
        dispatchUncaughtError(error);
    }

    public static ParallelFlowable onParallelAssembly(ParallelFlowable source) {
        Function function = parallelAssembly;
        return function != null ? (ParallelFlowable) applyHook(function, source) : source;
    }

    public static Scheduler onSchedulerAssembly(Scheduler scheduler) {
        Function function = schedulerAssembly;
        return function == null ? scheduler : (Scheduler) applyHook(function, scheduler);
    }

    static volatile Function parallelAssembly;
    static volatile Function runnableHook;

    public static Runnable onRunnableSchedule(Runnable runnable) {
        // The runnable must be non-null even when no hook is set.
        ObjectHelper.requireNonNull(runnable, "run is null");
        Function function = runnableHook;
        return function == null ? runnable : (Runnable) applyHook(function, runnable);
    }

    static volatile Function schedulerAssembly;
    static volatile Function singleAssembly;

    /**
     * As with onMaybeSubscribe, no hook applies and the observer is returned unchanged.
     */
    public static Observer onObservableSubscribe(Observable source, Observer observer) {
        return observer;
    }

    public static Scheduler initSingleScheduler(Callable callable) {
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function function = singleHook;
        if (function == null) {
            return callDefaultScheduler(callable);
        }
        return applyHookedCallable(function, callable);
    }

    static volatile Function singleHook;

    public static Scheduler initNewThreadScheduler(Callable callable) {
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function function = newThreadHook;
        if (function == null) {
            return callDefaultScheduler(callable);
        }
        return applyHookedCallable(function, callable);
    }

    static void dispatchUncaughtError(Throwable error) {
        Thread currentThread = Thread.currentThread();
        // The handler is invoked directly instead of throwing; for a live thread with no handler
        // of its own, getUncaughtExceptionHandler returns the thread group, so the call has a
        // target.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }
}

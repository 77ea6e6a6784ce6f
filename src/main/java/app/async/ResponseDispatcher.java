/*
 * Routes tasks to a matching handler on background threads and delivers the resulting responses to
 * registered callbacks on the main thread. executeTask picks the first entry in responseHandlers
 * whose action equals the task's action and runs it through BackgroundExecutor. It posts any
 * non-null response to dispatchHandler, which calls every listener registered with no action or
 * with an action equal to the response's. registerDefaultHandlers has to run before tasks are
 * executed; until then no handler matches and nothing reaches the listeners.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.async.task.ITask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callback.ResponseCallback;
import app.task.HttpTaskHandler;
import app.task.NewMsgTaskHandler;
import app.task.TaskHandler;

public abstract class ResponseDispatcher {

    /**
     * Backing counter for nextSequence, shared by all callers under the class lock.
     */
    private static int sequence = 10000;
    private static List responseHandlers = new ArrayList();

    private static List listeners = new ArrayList();


    private static class ListenerEntry {
        private ResponseCallback listener;
        private String action;

        public ListenerEntry(ResponseCallback listener, String action) {
            super();
            this.listener = listener;
            this.action = action;
        }

        public String getAction() {
            return action;
        }

        public ResponseCallback getListener() {
            return listener;
        }


    }

    // Wraps back to 10000 once 200000 is reached.
    public static synchronized int nextSequence() {
        // Example: after 199999 is handed out the counter holds 200000, so the next call resets it
        // and returns 10000; returned values therefore stay within 10000 to 199999.
        if (sequence >= 200000) {
            sequence = 10000;
        }
        return sequence++;
    }

    /**
     * Each call appends another pair, so calling it twice leaves duplicates, though executeTask
     * only ever uses the first match.
     */
    public static void registerDefaultHandlers() {
        responseHandlers.add(new HttpTaskHandler());
        responseHandlers.add(new NewMsgTaskHandler());
    }


    public static void removeListener(ResponseCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Walking backwards lets remove(i) run without skipping entries not yet visited; every
            // entry for this listener (compared by identity) is removed, along with any entry
            // whose listener is null.
            for (int i = listeners.size() - 1; i >= 0; --i) {
                ListenerEntry entry = (ListenerEntry) listeners.get(i);
                if (entry.getListener() == null || entry.getListener() == listener) {
                    listeners.remove(i);
                }
            }

        }
    }

    public static void addListener(ResponseCallback listener) {
        addActionListener(listener, null);
    }

    /**
     * A null action means the listener receives every response; adding the same listener twice
     * creates two entries, so it is called twice per matching response.
     */
    public static void addActionListener(ResponseCallback listener, String action) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(new ListenerEntry(listener, action));
        }
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread produced
     * the response.
     */
    private static Handler dispatchHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) return;
            IResponse response = (IResponse) msg.obj;
            synchronized (listeners) {
                // Callbacks run while the listeners lock is held; the lock is reentrant, so a
                // callback may remove its own entry, and the backward loop then continues with the
                // earlier entries.
                for (int i = listeners.size() - 1; i >= 0; --i) {
                    ListenerEntry entry = (ListenerEntry) listeners.get(i);
                    if (entry.getListener() == null) {
                        listeners.remove(i);
                        continue;
                    }
                    if (entry.getAction() == null || entry.getAction().equals(response.getAction())) {
                        entry.getListener().onResponse(response);
                    }
                }

            }
        }
    };

    public static int executeTask(final ITask task) {
        // Nothing is scheduled for a null task or an empty action, and 0 is returned in that case.
        if (task == null || TextUtils.isEmpty(task.getAction())) {
            return 0;
        }
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                IResponse response = null;
                // Only the first handler with an equal action runs; if none matches or it returns
                // null, no message is posted and listeners hear nothing.
                synchronized (responseHandlers) {
                    for (Iterator it = responseHandlers.iterator(); it.hasNext(); ) {
                        TaskHandler handler = (TaskHandler) it.next();
                        if (handler.getAction().equals(task.getAction())) {
                            response = handler.process(task);
                            break;
                        }
                    }
                }
                if (response != null) {
                    dispatchHandler.obtainMessage(0, response).sendToTarget();
                }
            }
        });
        // The id is returned at once, before the background work has run.
        return task.getId();
    }

}

/*
 * Collapses repeated log messages into counted summaries instead of writing each one. Entries are
 * keyed by level, tag and message in a static map that all instances share. The 101st occurrence
 * writes one line such as "msg counter 101" to the uploader and removes the entry, so counting
 * restarts at 1. flush writes whatever counts remain, empties the map and flushes the uploader.
 */
package com.amap.api.col.navi;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogAggregator implements LogSink {

    private static Map entries = new ConcurrentHashMap();

    // Identical messages are counted and only written once they occur more than 100 times.
    @Override
    public final void log(int level, String tag, String msg) {
        try {
            final String key = buildKey(level, tag, msg);
            CounterEntry entry = (CounterEntry) entries.get(key);
            if (entry == null) {
                entry = new CounterEntry(level, tag, msg);
                entries.put(key, entry);
            }

            int count = entry.increment();
            if (count > 100) {
                writeCounterLog(entry.level, entry.tag, entry.msg, entry.counter.get());
                entries.remove(key);
            }
        } catch (Throwable ignored) { }
    }

    @Override
    public final void flush() {
        try {
            // Entries still below the threshold are written with their current count: a message
            // logged 3 times yields "counter 3".
            Iterator iter = entries.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                CounterEntry centry = (CounterEntry) entry.getValue();
                if (centry != null) {
                    writeCounterLog(centry.level, centry.tag, centry.msg,
                            centry.counter.get());
                }
            }
            entries.clear();
            // The uploader is flushed only after all pending summaries have been added to it.
            LogUploader.getInstance(SdkContext.getContext()).flush();
        } catch (Throwable ignored) { }
    }

    final class CounterEntry {

        final AtomicInteger counter;

        String tag;

        String msg;

        int level;

        public CounterEntry(int level, String tag, String msg) {
            this.tag = tag;
            this.msg = msg;
            this.level = level;
            counter = new AtomicInteger(0);
        }

        public final int increment() {
            return counter.incrementAndGet();
        }
    }

    private static void writeCounterLog(int level, String tag,
                                        String msg, int count) {
        // Both branches add an info entry, so every summary is uploaded at info level whatever its
        // own level.
        final boolean online = level == 0;
        String appenddMsg = msg + " counter " + count;
        if (online) {
            LogUploader.getInstance(SdkContext.getContext()).add(LogEntry
                    .createInfo(tag, appenddMsg));
        } else {
            LogUploader.getInstance(SdkContext.getContext()).add(LogEntry
                    .createInfo(tag, appenddMsg));
        }

        // Logcat output also passes through printLog, which skips level 0.
        if (LogConfig.logcatEnabled) {
            printLog(level, tag, appenddMsg);
        }

    }
    /**
     * Joins level, tag and message with no separator; a null tag or message adds nothing, so null
     * and empty strings produce the same key.
     */
    private static String buildKey(int level, String tag, String msg) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(level);
        if (tag == null) {
            buffer.append("");
        } else {
            buffer.append(tag);
        }

        if (msg == null) {
            buffer.append("");
        } else {
            buffer.append(msg);
        }
        return buffer.toString();

    }

    private static void printLog(final int level, final String tag, final String msg) {
        // Level 0 never reaches logcat; other levels print at error priority under the tag
        // linklog.
        if (level == 0) {
            return;
        }
        Log.e("linklog", tag + " " + msg);
    }
}

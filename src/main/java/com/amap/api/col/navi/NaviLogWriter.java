/*
 * Sends a statistics event of the given log type, carrying the JSON data as its content, to the
 * stat uploader.
 */
package com.amap.api.col.navi;

import android.content.Context;

import org.json.JSONObject;

public abstract class NaviLogWriter {
    public static volatile boolean enabled = true;
    public static volatile boolean debugEnabled = true;
    public static volatile boolean uploadEnabled = true;

    /**
     * Synchronized on the class, so concurrent calls upload one at a time; a null context is
     * ignored.
     */
    public synchronized static void writeStatLog(Context context, String logType, JSONObject data) {
        if (context == null) {
            return;
        } else {
            try {
                NaviStatEvent event = new NaviStatEvent(context, "navi", "10.0.800", logType);
                String content = data.toString();
                event.setContent(content);
                StatEventUploader.upload(event, context);
            } catch (Throwable e) {
                // statistics are best effort
            }
        }
    }
}

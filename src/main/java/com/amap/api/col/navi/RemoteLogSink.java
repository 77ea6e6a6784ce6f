/*
 * Sends each message straight to LogUploader, level 0 as an info entry and any other level as an
 * error entry; flush flushes the uploader and swallows any throwable.
 */
package com.amap.api.col.navi;

public final class RemoteLogSink implements LogSink {

    @Override
    public final void log(int level, String tag, String msg) {
        if (level == 0) {
            LogUploader.getInstance(SdkContext.getContext()).add(LogEntry
                    .createInfo(tag, msg));
        } else {
            LogUploader.getInstance(SdkContext.getContext()).add(LogEntry
                    .createError(tag, msg));
        }
    }

    @Override
    public final void flush() {
        try {
            LogUploader.getInstance(SdkContext.getContext()).flush();
        } catch (Throwable ignored) { }
    }
}

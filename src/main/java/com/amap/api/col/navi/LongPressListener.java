/*
 * Turns a touch stream into a delayed long-press callback. ACTION_DOWN schedules a runnable on the
 * supplied Handler, and ACTION_UP, ACTION_CANCEL or a move beyond the slop removes it before it
 * can run. When the runnable does run, it passes the stored view to the OnLongClickListener.
 */
package com.amap.api.col.navi;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class LongPressListener implements View.OnTouchListener {
    private int downX;
    private int downY;
    /**
     * Allowed drift from the down point, in pixels, checked separately on each axis.
     */
    private int touchSlop = 50;
    /**
     * Hold time before the callback fires; it is fixed at 5000 ms, so a press must last five
     * seconds.
     */
    final long longPressDelay;
    private Runnable longPressRunnable;
    final View.OnLongClickListener listener;
    final View view;
    final Handler handler;

    LongPressListener(View.OnLongClickListener listener, View view, Handler handler) {
        this.listener = listener;
        this.view = view;
        this.handler = handler;
        this.longPressDelay = 5000L;
        this.longPressRunnable = new Runnable() {
            @Override
            public final void run() {
                if (LongPressListener.this.listener != null) {
                    LongPressListener.this.listener.onLongClick(LongPressListener.this.view);
                }

            }
        };
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case 0:
                // Cancel any earlier pending run so that at most one callback is queued.
                this.handler.removeCallbacks(this.longPressRunnable);
                this.downX = x;
                this.downY = y;
                this.handler.postDelayed(this.longPressRunnable, this.longPressDelay);
                break;
            case 1:
            case 3:
                this.handler.removeCallbacks(this.longPressRunnable);
                break;
            case 2:
                // Example: down at (100,100) and a move to (160,110) gives an x drift of 60 > 50
                // and cancels; a move to (140,140) keeps the callback pending.
                if (Math.abs(this.downX - x) > this.touchSlop || Math.abs(this.downY - y) > this.touchSlop) {
                    this.handler.removeCallbacks(this.longPressRunnable);
                }
        }
        // Returns false so the event is not consumed and the view's other touch handling still
        // runs.
        return false;
    }
}

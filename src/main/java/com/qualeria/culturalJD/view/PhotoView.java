/*
 * Shows a picture fitted into the view and, once setupView has been called, reports a long press
 * to the registered listener together with the touch-down event that began it. A touch listener
 * remembers each down event, and a long-click listener hands it on.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A full-screen picture; a long press is handed to the viewer (share / save menu).
 */
public class PhotoView extends ImageView {

    public interface OnPhotoLongPressListener {
        void onPhotoLongPress(View view, MotionEvent e);
    }

    private OnPhotoLongPressListener longPressListener;
    private MotionEvent lastDown;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fits the picture into the view. */
    public void setupView() {
        setScaleType(ScaleType.FIT_CENTER);
        setOnTouchListener((v, event) -> {
            // MotionEvent.obtain keeps a copy because the framework may reuse the event passed in
            // after dispatch; returning false leaves the touch to normal handling, which is what
            // lets the long click fire.
            if (event.getAction() == MotionEvent.ACTION_DOWN) lastDown = MotionEvent.obtain(event);
            return false;
        });
        setOnLongClickListener(v -> {
            // With no listener the press is not consumed, so other long-click handling still runs.
            if (longPressListener == null) return false;
            longPressListener.onPhotoLongPress(v, lastDown);
            return true;
        });
    }

    /** Shows the whole picture again. */
    public void resetZoom() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoLongPressListener(OnPhotoLongPressListener listener) {
        longPressListener = listener;
    }
}

/*
 * Keeps a day and a night background drawable for one view and applies the one that matches the
 * current mode. The constructor reads both from the NightMode styleable and at once applies day
 * mode, since the flag starts false. setNightMode switches modes later, and refresh reapplies the
 * remembered mode.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.R;

public class NightModeBackground {
    protected Drawable dayDrawable;
    protected Drawable nightDrawable;
    protected View targetView;
    private boolean nightMode = false;

    public NightModeBackground(Context context, AttributeSet attrs, int defStyleAttr, View view) {
        this.targetView = view;
        if (attrs != null) {
            // With null attrs nothing is loaded or applied, so both drawables stay null and later
            // mode switches change nothing.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NightMode, defStyleAttr, 0);
            this.loadDrawables(array);
            array.recycle();
            this.setNightMode(this.nightMode);
        }

    }

    public final Drawable getDayDrawable() {
        return this.dayDrawable;
    }

    protected void loadDrawables(TypedArray array) {
        // Index 1 of the styleable is the day drawable and index 0 the night drawable.
        this.dayDrawable = array.getDrawable(1);
        this.nightDrawable = array.getDrawable(0);
    }

    public void setNightMode(boolean night) {
        this.nightMode = night;
        // If the drawable for the requested mode is missing, the view keeps its current
        // background, but the flag still changes.
        if (night) {
            if (this.nightDrawable != null) {
                this.targetView.setBackgroundDrawable(this.nightDrawable);
            }
        } else if (this.dayDrawable != null) {
            this.targetView.setBackgroundDrawable(this.dayDrawable);
        }
    }

    public final Drawable getNightDrawable() {
        return this.nightDrawable;
    }

    public final void refresh() {
        // Reapplies the stored mode, so new values assigned to the protected drawable fields take
        // effect.
        this.setNightMode(this.nightMode);
    }

    public final boolean isNightMode() {
        return this.nightMode;
    }
}

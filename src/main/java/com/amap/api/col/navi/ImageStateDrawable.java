/*
 * Switches an ImageView between two drawables as night mode changes. loadDrawables lets the
 * superclass read its attributes first, then takes the normal drawable from index 5 and the
 * dark-mode drawable from index 4 of the same TypedArray. setNightMode likewise runs the
 * superclass first and then shows the drawable for the new mode. The setters replace either
 * drawable later, and a null drawable leaves the current image in place.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class ImageStateDrawable extends NightModeBackground {
    private Drawable selectedDrawable;
    private Drawable normalDrawable;

    public ImageStateDrawable(Context context, AttributeSet attrs, int defStyleAttr, ImageView imageView) {
        super(context, attrs, defStyleAttr, imageView);
    }

    @Override
    protected final void loadDrawables(TypedArray typedArrayAttrs) {
        super.loadDrawables(typedArrayAttrs);
        this.normalDrawable = typedArrayAttrs
                .getDrawable(5);
        this.selectedDrawable = typedArrayAttrs
                .getDrawable(4);
    }

    @Override
    public final void setNightMode(boolean isDarkMode) {
        super.setNightMode(isDarkMode);
        if (isDarkMode) {
            if (this.selectedDrawable != null) {
                ((ImageView) this.targetView)
                        .setImageDrawable(this.selectedDrawable);
            }
        } else {
            if (this.normalDrawable != null) {
                ((ImageView) this.targetView)
                        .setImageDrawable(this.normalDrawable);
            }
        }
    }

    public final void setNormalDrawable(Drawable d) {
        this.normalDrawable = d;
    }

    public final void setSelectedDrawable(Drawable d) {
        this.selectedDrawable = d;
    }
}

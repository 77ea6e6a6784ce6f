package app.picker.utils;

import com.bigkoo.pickerview.R;

/**
 * The animation a popup comes in (or goes out) with; the popups show at the bottom, so they slide
 * up from it and back down, whatever the gravity.
 */
public abstract class AnimationResolver {
    public static int resolve(int gravity, boolean isIn) {
        return isIn ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
    }
}

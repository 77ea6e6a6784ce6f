/*
 * Static helpers that read a VelocityTracker's X or Y velocity for one pointer id. Both go through
 * a single shared accessor, which calls the tracker's own per-pointer getters.
 */
package com.amap.api.col.navi;

import android.view.VelocityTracker;

public abstract class VelocityTrackerCompat {
    /**
     * Created once when the class loads and shared by both static getters.
     */
    static final VelocityAccessor accessor = new VelocityAccessorImpl();

    /**
     * Returns the velocity from the tracker's last computeCurrentVelocity call. Without that call,
     * the value does not reflect recent movement.
     */
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return accessor.getXVelocity(tracker, pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return accessor.getYVelocity(tracker, pointerId);
    }

    interface VelocityAccessor {
        float getYVelocity(VelocityTracker velocityTracker, int pointerId);

        float getXVelocity(VelocityTracker velocityTracker, int pointerId);
    }

    /**
     * Each interface method hands off to a private static reader that calls the tracker's
     * pointer-id overload.
     */
    static final class VelocityAccessorImpl implements VelocityAccessor {
        private static float readXVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getXVelocity(pointerId);
        }

        private static float readYVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getYVelocity(pointerId);
        }

        @Override
        public final float getYVelocity(VelocityTracker tracker, int pointerId) {
            return VelocityTrackerCompat.VelocityAccessorImpl.readYVelocity(tracker, pointerId);
        }

        @Override
        public final float getXVelocity(VelocityTracker tracker, int pointerId) {
            return VelocityTrackerCompat.VelocityAccessorImpl.readXVelocity(tracker, pointerId);
        }
    }
}

/*
 * Wraps an android.widget.Scroller behind the ScrollerDelegate interface, holding it as an untyped
 * Object that each public method hands back to the delegate. The constructor always chooses
 * FrameworkScroller, which casts that Object to Scroller and forwards every call unchanged.
 * Typical use is create, then startScroll2, then calling computeScrollOffset2 each frame and
 * reading getCurrX2 or getCurrY2 until it returns false; abort ends the animation early.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class ScrollerCompat {
	/**
	 * Both fields are set together in the constructor; scroller must be the object impl created,
	 * because every delegate method casts it to that type.
	 */
	ScrollerDelegate impl;
	Object scroller;

	private ScrollerCompat(Context paramContext, Interpolator paramInterpolator) {
		this.impl = new FrameworkScroller();
		this.scroller = this.impl.createScroller(paramContext, paramInterpolator);
	}

	/**
	 * The only way to build an instance; a null interpolator is allowed.
	 */
	public static ScrollerCompat create(Context paramContext, Interpolator paramInterpolator) {
		return new ScrollerCompat(paramContext, paramInterpolator);
	}

	public final void abort() {
		this.impl.abortAnimation2(this.scroller);
	}

	/**
	 * Moves the position forward to the current time and returns true while the scroll is still
	 * running.
	 */
	public final boolean computeScrollOffset2() {
		return this.impl.computeScrollOffset3(this.scroller);
	}

	public final int getCurrX2() {
		return this.impl.getCurrX3(this.scroller);
	}

	public final int getCurrY2() {
		return this.impl.getCurrY3(this.scroller);
	}

	public final int getFinalX2() {
		return this.impl.getFinalX3(this.scroller);
	}

	public final int getFinalY2() {
		return this.impl.getFinalY3(this.scroller);
	}

	public final boolean isFinished2() {
		return this.impl.isFinished3(this.scroller);
	}

	/**
	 * Arguments follow Scroller: startX, startY, dx, dy, duration in milliseconds. For example,
	 * (0, 0, 100, 0, 250) moves X from 0 to 100 over 250 ms, and getFinalX2 returns 100 right
	 * away.
	 */
	public final void startScroll2(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
		this.impl.startScroll3(this.scroller, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5);
	}

	static final class FrameworkScroller implements ScrollerDelegate {

		@Override
		public final void abortAnimation2(Object paramObject) {
			((Scroller) paramObject).abortAnimation();
		}

		@Override
		public final boolean computeScrollOffset3(Object paramObject) {
			return ((Scroller) paramObject).computeScrollOffset();
		}

		@Override
		public final Object createScroller(Context paramContext, Interpolator paramInterpolator) {
			// Without an interpolator the Scroller(Context) constructor applies Scroller's own
			// default easing.
			if (paramInterpolator != null) {
				return new Scroller(paramContext, paramInterpolator);
			}
			return new Scroller(paramContext);
		}

		@Override
		public final int getCurrX3(Object paramObject) {
			return ((Scroller) paramObject).getCurrX();
		}

		@Override
		public final int getCurrY3(Object paramObject) {
			return ((Scroller) paramObject).getCurrY();
		}

		@Override
		public final int getFinalX3(Object paramObject) {
			return ((Scroller) paramObject).getFinalX();
		}

		@Override
		public final int getFinalY3(Object paramObject) {
			return ((Scroller) paramObject).getFinalY();
		}

		@Override
		public final boolean isFinished3(Object paramObject) {
			return ((Scroller) paramObject).isFinished();
		}

		@Override
		public final void startScroll3(Object paramObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
			((Scroller) paramObject).startScroll(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5);
		}
	}

	/**
	 * Every operation takes the scroller as Object, so ScrollerCompat does not depend on the
	 * concrete scroller class.
	 */
	interface ScrollerDelegate {
		abstract void abortAnimation2(Object paramObject);

		abstract boolean computeScrollOffset3(Object paramObject);

		abstract Object createScroller(Context paramContext, Interpolator paramInterpolator);

		abstract int getCurrX3(Object paramObject);

		abstract int getCurrY3(Object paramObject);

		abstract int getFinalX3(Object paramObject);

		abstract int getFinalY3(Object paramObject);

		abstract boolean isFinished3(Object paramObject);

		abstract void startScroll3(Object paramObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5);
	}
}

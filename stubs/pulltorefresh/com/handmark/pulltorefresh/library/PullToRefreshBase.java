// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout holding a header, the refreshable
// view and a footer; pulling past the top (or bottom) of the refreshable view shows the header (footer) and, once
// pulled past its height and released, calls the OnRefreshListener2 until onRefreshComplete. Views declared inside it
// in a layout go into the refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** The old name of PULL_FROM_START. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    /** The pull header or footer: a line of text saying what letting go will do. */
    private static class LoadingLayout extends TextView implements ILoadingLayout {
        private CharSequence pullLabel;
        private final CharSequence releaseLabel = "松开刷新";
        private final CharSequence refreshingLabel = "正在加载…";
        private CharSequence lastUpdatedLabel;

        LoadingLayout(Context context, CharSequence pullLabel) {
            super(context);
            this.pullLabel = pullLabel;
            setGravity(Gravity.CENTER);
            show(pullLabel);
        }

        void show(CharSequence label) {
            setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            show(pullLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            show(pullLabel);
        }
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int loadingHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingStart;
    private float downY;
    private boolean built;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) (56 * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, "下拉刷新");
        footer = new LoadingLayout(context, "上拉加载更多");
        refreshableView = createRefreshableView(context, attrs);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        headerParams.topMargin = -loadingHeight;
        super.addView(header, -1, headerParams);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        footerParams.bottomMargin = -loadingHeight;
        super.addView(footer, -1, footerParams);
        built = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top, so that a pull down starts a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very bottom, so that a pull up starts a refresh. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) {
                    header.setPullLabel(pullLabel);
                }
                if (includeEnd) {
                    footer.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) {
                    header.setLastUpdatedLabel(label);
                }
                if (includeEnd) {
                    footer.setLastUpdatedLabel(label);
                }
            }
        };
    }

    /**
     * The view jumps back at once with scrollTo, unlike the library, which scrolls back smoothly;
     * a release further down also jumps rather than animating.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.show(header.pullLabel);
        footer.show(footer.pullLabel);
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.showStart() && isReadyForPullStart()) {
                    beingDragged = true;
                    pullingStart = true;
                } else if (dy < -touchSlop && mode.showEnd() && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullingStart = false;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing;
        }
        float offset = (event.getY() - downY) / FRICTION;
        offset = pullingStart ? Math.max(0, offset) : Math.min(0, offset);
        LoadingLayout loading = pullingStart ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, Math.round(-offset));
                loading.show(Math.abs(offset) >= loadingHeight ? loading.releaseLabel : loading.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                beingDragged = false;
                if (Math.abs(offset) >= loadingHeight && refreshListener != null) {
                    refreshing = true;
                    scrollTo(0, pullingStart ? -loadingHeight : loadingHeight);
                    loading.show(loading.refreshingLabel);
                    if (pullingStart) {
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        refreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    scrollTo(0, 0);
                    loading.show(loading.pullLabel);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                scrollTo(0, 0);
                loading.show(loading.pullLabel);
                return true;
            default:
                return true;
        }
    }
}

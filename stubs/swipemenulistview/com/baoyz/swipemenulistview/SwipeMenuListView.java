// Stand-in for baoyz's SwipeMenuListView, taking the app's own menu types (app.ui.menu, its copy of SwipeMenu,
// SwipeMenuCreator and SwipeMenuItem): a ListView whose rows, swiped to the left, slide open the menu that the
// MenuBuilderCallback fills for them; tapping a menu item calls the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.menu.MenuBuilder;
import app.ui.menu.MenuBuilderCallback;
import app.ui.menu.MenuItem;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, MenuBuilder menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /** One row: the adapter's view, with the menu to its right, out of sight until the row is swiped open. */
    private class SwipeRow extends ViewGroup {
        final LinearLayout menuView;
        View content;
        int position;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
        }

        void bind(View newContent, int newPosition, MenuBuilder menu) {
            position = newPosition;
            if (content != newContent) {
                removeAllViews();
                content = newContent;
                addView(content);
                addView(menuView);
            }
            menuView.removeAllViews();
            for (int i = 0; i < menu.getItems().size(); i++) {
                menuView.addView(itemView(menu, menu.getItems().get(i), i), new LinearLayout.LayoutParams(
                        menu.getItems().get(i).getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams params = content.getLayoutParams();
            int contentHeightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }

        private View itemView(final MenuBuilder menu, MenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextColor(item.getTextColor());
            if (item.getTextSize() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
            }
            view.setBackground(item.getSelectedIcon());
            Drawable icon = item.getIcon();
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            view.setOnClickListener(v -> {
                boolean keepOpen = menuItemClickListener != null
                        && menuItemClickListener.onMenuItemClick(position, menu, index);
                if (!keepOpen) {
                    close();
                }
            });
            return view;
        }

        int menuWidth() {
            return menuView.getWidth();
        }

        void close() {
            scrollTo(0, 0);
            if (openRow == this) {
                openRow = null;
            }
        }
    }

    private MenuBuilderCallback menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private final int touchSlop;
    private SwipeRow touchedRow;
    private SwipeRow openRow;
    private float downX;
    private float downY;
    private int startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuBuilderCallback menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
                View content = adapter.getView(position, row.content, parent);
                MenuBuilder menu = new MenuBuilder(getContext());
                menu.setSelectedIndex(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.apply(menu);
                }
                row.bind(content, position, menu);
                return row;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return adapter.areAllItemsEnabled();
            }

            @Override
            public boolean isEnabled(int position) {
                return adapter.isEnabled(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public boolean hasStableIds() {
                return adapter.hasStableIds();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public boolean isEmpty() {
                return adapter.isEmpty();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            if (openRow != null && openRow != touchedRow) {
                openRow.close();
            }
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean startSwipe(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            if (swipeListener != null) {
                swipeListener.onSwipeStart(touchedRow.position);
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(event)) {
            int scroll = (int) (startScroll + downX - event.getX());
            touchedRow.scrollTo(Math.max(0, Math.min(touchedRow.menuWidth(), scroll)), 0);
            return true;
        }
        if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                && swiping) {
            swiping = false;
            // Releasing a swipe snaps the row fully open once it is past half the menu width, and
            // shut otherwise, with no animation and no fling check; baoyz's library animates the
            // menu and also opens it on a fling.
            if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2) {
                touchedRow.scrollTo(touchedRow.menuWidth(), 0);
                openRow = touchedRow;
            } else {
                touchedRow.close();
            }
            if (swipeListener != null) {
                swipeListener.onSwipeEnd(touchedRow.position);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

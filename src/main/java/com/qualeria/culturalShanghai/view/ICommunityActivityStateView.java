/*
 * A text view whose background drawable is chosen by setState from three activity states.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.widget.ITextView;

/**
 * 活动状态的View
 */
public class ICommunityActivityStateView extends ITextView {
    /**
     * The enum is package-private, so only classes in this package can call setState.
     */
    enum State {
        ORDER_PROCESSING, ORDER_FINISH, LAST_FINISH
    }

    /**
     * Each state maps to its own background. A null state throws a NullPointerException at the
     * equals call.
     */
    public void setState(State state) {
        if(state.equals(State.ORDER_PROCESSING)) {
            setBackgroundResource(R.drawable.bg_future_activity_state_processing);
        } else if(state.equals(State.ORDER_FINISH)) {
            setBackgroundResource(R.drawable.bg_future_activity_state_finish);
        } else if(state.equals(State.LAST_FINISH)) {
            setBackgroundResource(R.drawable.bg_last_activity_state);
        }
    }

    public ICommunityActivityStateView(Context context) {
        super(context);
    }

    public ICommunityActivityStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICommunityActivityStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

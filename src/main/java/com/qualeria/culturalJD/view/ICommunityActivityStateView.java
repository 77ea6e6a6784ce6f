/*
 * Text view that shows an activity's state by swapping its background drawable.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.widget.ITextView;

public class ICommunityActivityStateView extends ITextView {

    /**
     * Package-private, so code outside this package can't name a State to pass to setState.
     */
    enum State{
        ORDER_PROCESSING,
        ORDER_FINISH,
        LAST_FINISH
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

    public void setState(State state){
        // A null state throws here; each of the three states maps to its own background
        // (processing, finished, last activity), and the text is left unchanged.
        if (state.equals(State.ORDER_PROCESSING)){
            this.setBackgroundResource(R.drawable.bg_future_activity_state_processing);
        }else if (state.equals(State.ORDER_FINISH))
        {
            this.setBackgroundResource(R.drawable.bg_future_activity_state_finish);
        }else if (state.equals(State.LAST_FINISH))
        {
            this.setBackgroundResource(R.drawable.bg_last_activity_state);
        }
    }

}

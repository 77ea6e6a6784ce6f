/*
 * Starts view animations loaded from anim resources through the application context, replacing
 * each resource's own duration with the public duration field (200 ms unless changed).
 * startViewAnimations treats both views as optional. startLayoutAnimations always animates the
 * title layout, and only its bottom view may be null.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.galreren.culture.jiading.R;
import com.qualeria.culturalJD.SampleApplicationLike;

/**
 * 动画辅助类
 */
public class AnimationHelper {

    /**
     * Applied through setDuration to every animation this class starts, so changing it before a
     * call changes how long all of them run.
     */
    public int duration = 200;

    public AnimationHelper() {
    }

    public void startViewAnimations(View header, View bottom) {
        if(header!=null){
            Animation hs = AnimationUtils.loadAnimation(SampleApplicationLike.getAppContext(), R.anim.amap_navi_color_bg_route_foot);
            hs.setDuration(duration);
            header.startAnimation(hs);
        }
        if (bottom != null) {
            Animation ls = AnimationUtils.loadAnimation(SampleApplicationLike.getAppContext(),
                    R.anim.amap_navi_color_bg_btn_startnavi);
            ls.setDuration(duration);
            bottom.startAnimation(ls);
        }
    }

    public void startLayoutAnimations(LinearLayout titleLayout, View buttomLayout) {
        Animation ts = AnimationUtils.loadAnimation(SampleApplicationLike.getAppContext(), R.anim.amap_navi_color_text_search_header_myloc);
        ts.setDuration(duration);
        titleLayout.startAnimation(ts);

        if (buttomLayout != null) {
            Animation ls = AnimationUtils.loadAnimation(SampleApplicationLike.getAppContext(),
                    R.anim.amap_navi_btn_tip_route_foot);
            ls.setDuration(duration);
            buttomLayout.startAnimation(ls);
        }
    }
}

/*
 * Base dialog that resizes and centers its window each time a View is set as its content. The
 * width comes from the screen width, raised to at least 800 and then divided by 1.2; the height
 * wraps the content.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualeria.culturalJD.Util.WindowsUtil;

public class IDialog extends Dialog {

    private Context mContext;
    private static final int DEFAULT_WIDTH = 800; // 默认弹窗宽度

    public IDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Only this View overload applies the sizing; other setContentView overloads keep the default
     * window size.
     */
    public void setContentView(View view){
        super.setContentView(view);
        //设置窗口宽度和显示位置
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        int windowsWidht = WindowsUtil.getWindowsWidth(mContext);
        // Windows narrower than 800 are treated as 800, so the width never drops below 666; for
        // example, 720 gives 666 and 1080 gives 900.
        if(DEFAULT_WIDTH > windowsWidht){
            windowsWidht = DEFAULT_WIDTH;
        }
        wlp.width = (int)((windowsWidht) / 1.2);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        window.setAttributes(wlp);
    }
}

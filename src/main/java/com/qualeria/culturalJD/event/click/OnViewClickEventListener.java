package com.qualeria.culturalJD.event.click;

import android.view.View;

/**
 * Description:点击监听器</br>
 * @see {@link OnClickEvent}</br>
 */
public interface OnViewClickEventListener {
    /**
     * 当监听器发现点击事件时触发，并返回对应的响应码
     * @param v
     * @param flag 过滤码：0，未过滤
     */
    public void onClick(View v, int flag);
}

/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager; both
 * methods do nothing when the view is null or the input method service cannot be obtained.
 */
package com.v4.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 系统输入法(键盘)工具类
 */
object KeyBoardUtil {

    /**
     * 显示系统输入法
     *
     * @param view (获得焦点的)应用视图对象
     */
    fun showKeyboard(view: View?) {

        var inputManager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        if (view != null && inputManager != null) {
            // Focus is requested first so that the input method has a focused view to attach to.
            view.requestFocus()
            inputManager?.showSoftInput(view, 0)
        }
    }

    /**
     * 隐藏系统输入法
     *
     * @param view (获得焦点的)应用视图对象
     */
    fun hideKeyboard(view: View?) {

        var inputManager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        if (view != null && inputManager != null) {
            view.clearFocus()
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}

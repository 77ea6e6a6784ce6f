/*
 * A PopupWindow base that fills the screen width, wraps its height and takes its content from
 * generateCustomView, then places itself below or above an anchor view or at the top or bottom of
 * the activity's decor view. The anchor helpers also set maskHeight and maskGravity, the size and
 * position that addMaskView gives a dim layer. Dismiss and the mask's own back key remove that
 * layer, and clearing the field limits removal to once.
 */
package com.v4.widget.poup

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat

abstract class BasePopupWindow(var actContext: Activity) : PopupWindow(actContext) {

    private val wm: WindowManager//窗口管理器
    /**
     * Non-null only while a mask from addMaskView is attached.
     */
    private var maskView: View? = null//窗口蒙层
    private var maskHeight: Int = 0//蒙层高度
    private var maskGravity: Int = 0//蒙层位置

    init {
        wm = actContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        maskHeight = getScreenH(actContext)//默认蒙层高度为全屏幕
        maskGravity = Gravity.CENTER//默认蒙层位置为中央
        // This runs inside the base constructor, so a subclass override executes before that
        // subclass's own property initializers and init blocks.
        contentView = generateCustomView(actContext)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Focusable lets the popup take the back key; outside-touchable lets it receive touches
        // outside its bounds.
        isFocusable = true
        //设置透明背景后点击其他区域，事件会回传
        setBackgroundDrawable(ContextCompat.getDrawable(actContext, android.R.color.transparent))
    }

    /**
     * 添加遮罩层
     * @param token 窗口令牌，来自启动activity或者anchorview
     * @param maskHeight 遮罩高度
     * @param gravity 遮罩位置
     */
    private fun addMaskView(token: IBinder, maskHeight: Int, gravity: Int) {
        //设置窗口属性
        val param = WindowManager.LayoutParams()
        param.width = WindowManager.LayoutParams.MATCH_PARENT//宽度全屏幕
        param.height = maskHeight//高度
        param.format = PixelFormat.TRANSLUCENT
        param.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        param.token = token//窗口令牌，来自启动activity或者anchorview
        param.windowAnimations = android.R.style.Animation_Toast
        param.gravity = gravity//蒙层位置
        maskView = View(actContext)
        // Translucent black at about 62% opacity, alpha 0x9F of 0xFF.
        maskView!!.setBackgroundColor(0x9F000000.toInt());
        maskView!!.fitsSystemWindows = false
        // Consumes back by removing the mask alone; other keys return false and pass on.
        maskView!!.setOnKeyListener { v, keyCode, event ->
            //监听返回键点击事件
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                removeMaskView()
                true
            } else {
                false
            }
        }
        //添加窗口
        wm.addView(maskView, param)
    }

    /**
     * 获得状态栏的高度
     */
    private fun getStatusHeight(activity: Activity): Int {
        val rect = Rect()
        var dm = activity.getWindow()
        dm.decorView.getWindowVisibleDisplayFrame(rect)
        // The top of the decor view's visible frame is the height of a visible status bar, e.g. 63
        // px.
        return rect.top
    }


    /**
     * 获取actionBar高度
     */
    private fun getActionBarHeight(activity: Activity): Int {
        // getDimension converts the theme's actionBarSize to pixels and gives 0 when the theme
        // does not define it; the TypedArray is recycled before returning.
        intArrayOf(android.R.attr.actionBarSize).let {
            val a = activity.obtainStyledAttributes(it)
            val dimension = a.getDimension(0,0f)
            a.recycle()
            return dimension.toInt()
        }
    }

    protected abstract fun generateCustomView(actContext: Activity): View?

    /**
     * 获取屏幕高度
     */
    private fun getScreenH(aty: Context?): Int {
        val dm = DisplayMetrics()
        val mWm = aty?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mWm.defaultDisplay?.getMetrics(dm)
        return dm.heightPixels
    }

    /**
     * 解除窗体与蒙层的依赖，并移除蒙层
     */
    private fun removeMaskView() {
        // Removed synchronously and the field cleared, so a second call, such as back then
        // dismiss, does nothing.
        maskView?.let {
            wm.removeViewImmediate(it)
            maskView = null
        }
    }

    /**
     * 消失
     */
    override fun dismiss() {
        removeMaskView()//消失式解除蒙层
        super.dismiss()
    }

    override fun setAnimationStyle(animationStyle: Int) {
        super.setAnimationStyle(animationStyle)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * 在指定view下面显示
     * @param view 传入view
     * @param yOffset y方向偏移值
     */
    fun showViewBottom(view: View, yOffset: Int) {
        //计算高度
        var viewHeight = getScreenH(actContext) - getStatusHeight(actContext) - view.height
        //偏移高度
        viewHeight -= yOffset
        //设置蒙版高度
        maskHeight = viewHeight
        //底部显示蒙版
        maskGravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Mask height is the screen minus status bar, anchor height and yOffset, e.g. 2340 − 80 −
        // 120 − 10 = 2130 px, aligned to the bottom.
        showAsDropDown(view, 0, yOffset)

    }

    /**
     * 在指定actionbar下面显示
     * @param view actionBar
     * @param yOffset y方向偏移值
     */
    fun showViewActionBarBottom(view: View, yOffset: Int) {
        //计算高度
        var viewHeight = getScreenH(actContext) - getStatusHeight(actContext) - getActionBarHeight(actContext) - view.height
        //偏移高度
        viewHeight -= yOffset
        //设置蒙版高度
        maskHeight = viewHeight
        //底部显示蒙版
        maskGravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Also subtracts the action bar, e.g. 2340 − 80 − 168 − 120 − 10 = 1962 px.
        showAsDropDown(view, 0, yOffset)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * 在指定view上面显示
     * @param view 传入view
     * @param yOffset y方向偏移值
     */
    fun showViewTop(view: View, yOffset: Int) {
        //计算蒙层高度
        maskHeight = getScreenH(actContext) - view.height - yOffset
        //需要计算间距偏移量
        var location = IntArray(2)
        //获取anchor view的绝对位置
        view.getLocationOnScreen(location)
        //测量自身大小
        contentView.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so these are the content's natural size.
        var paddingHeight = contentView.measuredHeight
        var paddingWidth = contentView.measuredWidth
        //设置蒙版位置
        maskGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // y puts the popup's bottom yOffset above the anchor's top, and x is the anchor's left
        // plus half the content width: an anchor at (40, 900), content 300×200 and yOffset 10 give
        // (190, 690).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + paddingWidth / 2, location[1] - paddingHeight - yOffset)
    }

    /**
     * 在屏幕底部显示
     */
    fun showBottom(){
        // Zero offsets on the decor view leave the gravity alone to place the popup.
        showAtLocation(actContext.window.decorView,Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0,0)
    }
    /**
     * 在屏幕顶部显示
     */
    fun showTop(){
        showAtLocation(actContext.window.decorView,Gravity.TOP or Gravity.CENTER_HORIZONTAL,0,0)
    }
}

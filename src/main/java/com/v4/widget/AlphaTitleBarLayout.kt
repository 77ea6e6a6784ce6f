/*
 * Provides a title bar with left and right icon buttons and a centered title, whose background and
 * title fade in as a target view scrolls up under it. The constructor reads optional XML overrides
 * for the icons, inflates the bar layout and starts it fully transparent. The host then calls
 * changeAlpha on each scroll step, which reads the target's window position to pick a background
 * alpha and either the normal or the alpha icon pair. Clicks on the icons go to listeners the host
 * sets later, so they can be replaced at any time.
 */
package com.v4.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.util2.ToastUtil
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.R.styleable
import kotlin.math.abs

/**
 * 自定义 标题栏
 */
class AlphaTitleBarLayout(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?) : this(context!!, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context!!, attrs, 0)

    //标题
    private var mHeadTitle: TextView? = null
    //左侧按钮
    private var mIvLeft: ImageView? = null
    //右侧按钮
    private var mIvRight: ImageView? = null

    //左侧按钮点击监听器
    private var mOnLeftClickListener: OnClickListener? = null

    //右侧按钮点击监听器
    private var mOnRightClickListener: OnClickListener? = null

    /**
     * These are the defaults; the normal pair is shown once the bar is mostly opaque, and the
     * alpha pair while it is mostly transparent.
     */
    private var mLeftDrawable = ContextCompat.getDrawable(context, R.drawable.ic_back2)
    private var mRightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_share)
    private var mLeftAlphaDrawable = ContextCompat.getDrawable(context, R.drawable.ic_back_alpha)
    private var mRightAlphaDrawable = ContextCompat.getDrawable(context, R.drawable.ic_share_alpha)

    //是否显示右侧按钮（控制分享按钮）
    private var mShowRightDrawable = true

    /**
     * Runs after the property initializers above, so XML values can fall back to the default
     * drawables.
     */
    init {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        // 读取XML配置
        attrs?.let {
            // Index 0 is the right-button flag, indices 2 and 4 are the left and right normal
            // icons, and indices 1 and 3 are their alpha variants; any missing drawable keeps its
            // default.
            val typedArray = context.obtainStyledAttributes(it, styleable.AlphaTitleBarLayout)
            // 1. 获取指定配置
            mLeftDrawable = typedArray.getDrawable(2) ?: mLeftDrawable
            mRightDrawable = typedArray.getDrawable(4) ?: mRightDrawable

            mLeftAlphaDrawable =
                typedArray.getDrawable(1) ?: mLeftAlphaDrawable
            mRightAlphaDrawable =
                typedArray.getDrawable(3) ?: mRightAlphaDrawable

            // 2. 获取是否显示右边的按钮
            mShowRightDrawable =
                typedArray.getBoolean(0, true)

            // 3. 回收TypedArray，以便后面重用。在调用这个函数后，你就不能再使用这个TypedArray。
            typedArray.recycle()
        }

        // 3. 初始化布局
        val titleBarLayout = LayoutInflater.from(getContext()).inflate(R.layout.head_bar_layout, this, false)
        mIvLeft = titleBarLayout?.findViewById(R.id.iv_left)
        mIvRight = titleBarLayout?.findViewById(R.id.iv_right)
        mHeadTitle = titleBarLayout?.findViewById(R.id.tv_title)
        // 4. 处理事件
        mIvLeft?.setOnClickListener { mOnLeftClickListener?.onClick(it) }
        mIvRight?.setOnClickListener { mOnRightClickListener?.onClick(it) }
        // The right icon is hidden only when XML sets the flag to false; with no attributes it
        // stays visible.
        if (!mShowRightDrawable) {
            mIvRight?.visibility = View.GONE
        }

        // Index 0 makes the bar the first child, so it draws beneath any children declared in XML.
        this.addView(titleBarLayout, 0)

        setBackgroundColor(Color.argb(0, 47, 188, 234))
        mHeadTitle?.setTextColor(Color.argb(0, 255, 255, 255))

    }

    /**
     * targetLayout must be non-null and measured, or the assertion below throws.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun changeAlpha(startY: Int, endY: Int, targetLayout: View?) {

        val titleHeight = measuredHeight
        val backHeight = targetLayout?.measuredHeight!!
        val location = IntArray(2)
        targetLayout.getLocationInWindow(location)
        val currentY = location[1]
        // The target top is still at or below the window top, so the bar resets to fully
        // transparent with alpha icons.
        if (currentY >= 0) {
            //设置完全透明，即初始化透明度
            setBackgroundColor(Color.argb(0, 47, 188, 234))
            mHeadTitle?.setTextColor(Color.argb(0, 255, 255, 255))
            //修改图标
            mIvLeft?.setImageDrawable(mLeftAlphaDrawable)
            mIvRight?.setImageDrawable(mRightAlphaDrawable)

        }
        ToastUtil.logMessage("jdoe", "=titleHeight=$titleHeight=backHeight=$backHeight=currentY=$currentY")

        // With a title height of 100 and a target height of 500, the range is -400..99; at
        // currentY -200, alpha is 200/400*255 = 127.
        if (currentY in -(backHeight - titleHeight)..(titleHeight - 1)) {
            //头图上滑占比，表示逐渐出现，逐渐不透明
            val changeValue =
                ((abs(currentY) * 1.0) / ((backHeight - titleHeight) * 1.0) * 255).toInt()
            ToastUtil.logMessage("jdoe", "changeValue=$changeValue")

            // When endY equals startY the colors are left unchanged, but the icons below are still
            // switched.
            if (endY > startY) {
                setBackgroundColor(Color.argb(changeValue, 47, 188, 234))
                mHeadTitle?.setTextColor(Color.argb(changeValue, 255, 255, 255))
            } else if (endY < startY) {
                setBackgroundColor(Color.argb(changeValue, 47, 188, 234))
                mHeadTitle?.setTextColor(Color.argb(changeValue, 255, 255, 255))
            }

            // For example, alpha 127 keeps the alpha icons and 128 switches to the normal ones.
            if (changeValue >= 128) {
                //修改图标
                mIvLeft?.setImageDrawable(mLeftDrawable)
                mIvRight?.setImageDrawable(mRightDrawable)
            } else {
                //修改图标
                mIvLeft?.setImageDrawable(mLeftAlphaDrawable)
                mIvRight?.setImageDrawable(mRightAlphaDrawable)
            }

        }
        // Past the fade range, for example at -401 in the example above, the bar is fully opaque.
        if (currentY < -(backHeight - titleHeight)) {
            //设置完全不透明
            setBackgroundColor(Color.argb(255, 47, 188, 234))
            mHeadTitle?.setTextColor(Color.argb(255, 255, 255, 255))
            //修改图标
            mIvLeft?.setImageDrawable(mLeftDrawable)
            mIvRight?.setImageDrawable(mRightDrawable)
        }
    }

    fun setLeftVisibility(visibility: Int) {
        mIvLeft?.visibility = visibility
    }

    fun setOnLeftClickListener(listener: OnClickListener) {
        mOnLeftClickListener = listener
    }

    fun setOnRightClickListener(listener: OnClickListener) {
        mOnRightClickListener = listener
    }

    fun setRightVisibility(visibility: Int) {
        mIvRight?.visibility = visibility
    }

    fun setTitle(title: String) {
        mHeadTitle?.text = title
    }

    /**
     * A later changeAlpha call overwrites this color with its own alpha-scaled text color.
     */
    fun setTitleColor(@ColorInt color: Int) {
        mHeadTitle?.setTextColor(color)
    }

}

/*
 * An empty-state placeholder that inflates a layout with an icon, a text and a refresh action. It
 * starts hidden and is shown or hidden by the caller. Icon and text come from XML attributes when
 * given, and the setters can replace them later.
 */
package com.v4.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import cn.galreren.culture.jiading.R

import com.qualeria.culturalJD.R.styleable

class RecycleEmptyView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mEmptyDrawable: Drawable? = null
    private var mEmptyText: String? = null

    private var mIvEmpty: ImageView? = null
    private var mIvEmptyText: TextView? = null
    private var mIvRefresh: TextView? = null

    private var mOnRefreshClickListener: OnRefreshClickListener? = null

    constructor(context: Context?) : this(context!!, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context!!, attrs, 0)

    /**
     * This runs inside the primary constructor after the null property initializers above, so the
     * values set in initialize are not reset.
     */
    init {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        if (attrs !=null){
            // Index 0 is read as the drawable and index 1 as the text, following the order of the
            // attributes in the styleable array.
            val typedArray = context.obtainStyledAttributes(attrs, styleable.RecycleEmptyView)
            mEmptyDrawable = typedArray.getDrawable(0)
            mEmptyText = typedArray.getString(1)
            typedArray.recycle()
        }
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_empty_layout, this, false)
        mIvEmpty = inflate?.findViewById(R.id.iv_empty)
        mIvEmptyText = inflate?.findViewById(R.id.tv_empty_text)
        mIvRefresh = inflate?.findViewById(R.id.tv_refresh)
        mEmptyDrawable?.let { mIvEmpty?.setImageDrawable(it) }
        mEmptyText?.let { mIvEmptyText?.text = it }
        // The listener field is read at click time, so a listener set after construction still
        // receives taps.
        mIvRefresh?.setOnClickListener {
            mOnRefreshClickListener?.onRefresh()
        }
        addView(inflate)
        visibility = View.GONE
    }

    fun setEmptyIcon(@DrawableRes drawIds: Int) {
        mIvEmpty?.setImageDrawable(resources.getDrawable(drawIds))
    }

    fun setEmptyText(text: String) {
        mIvEmptyText?.text = text
    }

    fun setOnRefreshClickListener(listener: OnRefreshClickListener) {
        this.mOnRefreshClickListener = listener
    }

    /**
     * Only true shows the view. False and null both hide it with GONE, so it takes no layout
     * space.
     */
    fun setShowEmptyView(isShowView: Boolean?) {
        if (isShowView == true) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    interface OnRefreshClickListener {
        fun onRefresh()
    }

}

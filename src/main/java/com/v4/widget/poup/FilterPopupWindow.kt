/*
 * Shows a filter panel with two radio buttons, a flow layout of tag items and reset and confirm
 * buttons, and reports the choice through OnSelectedListener. bindDataView inflates one tag item
 * per bean and keeps the list by reference, so tapping a tag flips both the view's and the bean's
 * isSelected. Reset checks the all button and clears every bean before rebinding. Confirm sends
 * state 1 if the all button is checked, otherwise 2, together with the selected beans.
 */
package com.v4.widget.poup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.`object`.SimpleTabBean
import com.v4.widget.CornerTextButton
import com.v4.widget.FlowLayout
import java.util.ArrayList

class FilterPopupWindow(actContext: Activity) : BasePopupWindow(actContext) {
    private var mBtnConfirm: CornerTextButton? = null
    private var mBtnReset: CornerTextButton? = null
    private var mCheckAll: RadioButton? = null
    private var mCheckReserve: RadioButton? = null
    private var mFlowLayout: FlowLayout? = null
    private var mOnSelectedListener: OnSelectedListener? = null
    private var mFLowDataList: List<SimpleTabBean?> = mutableListOf()


    fun bindDataView(list: List<SimpleTabBean?>) {
        mFLowDataList = list
        // Existing tags are removed first, so rebinding, as reset does, does not duplicate them.
        if (mFlowLayout?.childCount!! > 0) {
            mFlowLayout?.removeAllViews()
        }
        for ((i, bean) in mFLowDataList.withIndex()) {
            val itemView: View = LayoutInflater.from(actContext).inflate(R.layout.item_act_layout, mFlowLayout, false)
            val tvTagName: TextView? = itemView.findViewById(R.id.tv_tag_name)
            tvTagName?.run {
                text = bean?.name
            }

            tvTagName?.run {
                // Initial selection mirrors the bean; a null bean shows unselected and with no
                // name.
                isSelected = bean != null && bean.isSelected
            }

            itemView.setOnClickListener {
                tvTagName?.apply {
                    isSelected = !isSelected
                }.run {
                    this!!.isSelected = this.isSelected
                }

                // The toggled view state is written back into the bean, which confirm and reset
                // later read.
                bean?.isSelected = tvTagName?.isSelected!!

            }
            mFlowLayout?.addView(itemView)
        }
    }

    override fun generateCustomView(actContext: Activity): View? {
        // Inflated without a parent, so the XML root's layout params are not applied; the popup
        // sets the size.
        val view = LayoutInflater.from(actContext).inflate(R.layout.item_filter_popupwindow, null, false)
        mCheckAll = view.findViewById(R.id.btn_all)
        mCheckReserve = view.findViewById(R.id.btn_reserve)
        mFlowLayout = view.findViewById(R.id.flow_layout)
        mBtnReset = view.findViewById(R.id.btn_reset)
        mBtnConfirm = view.findViewById(R.id.btn_confirm)

        mBtnReset?.setOnClickListener {
            if (mCheckAll != null && !mCheckAll!!.isChecked) {
                mCheckAll?.isChecked = true
            }
            if (mFLowDataList.isNotEmpty()) {
                for (bean in mFLowDataList) {
                    if (bean != null && bean.isSelected) {
                        bean.isSelected = false
                    }
                }
                bindDataView(mFLowDataList)
            }
        }
        mBtnConfirm?.setOnClickListener {
            // State 2 is sent whenever the all button is missing or unchecked.
            var state = if (mCheckAll != null && mCheckAll!!.isChecked) 1 else 2
            var list: MutableList<SimpleTabBean> = ArrayList()
            if (mFLowDataList.isNotEmpty()) {
                for (bean in mFLowDataList) {
                    // Only non-null selected beans are sent, in list order; with none selected the
                    // listener gets an empty list.
                    if (bean != null && bean.isSelected) {
                        list.add(bean)
                    }
                }
            }
            mOnSelectedListener?.onSelected(state, list)
        }
        return view
    }

    fun setOnSelectedListener(listener: OnSelectedListener) {
        mOnSelectedListener = listener
    }

    interface OnSelectedListener {
        fun onSelected(state: Int, select: List<SimpleTabBean?>?)

        fun onReset()
    }
}

/*
 * Feeds a ViewPager2 from a list of ready-made fragments, one page per element, and shows no pages
 * when the list is null.
 */
package com.v4.mvc.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter<T: Fragment> (fm: FragmentManager, lifecycle: Lifecycle, list: List<T>?) : FragmentStateAdapter(fm, lifecycle){

    private var mList: List<T>? = list

    override fun createFragment(position: Int): Fragment {
        if (mList != null) {
            mList!![position]?.run { return this }
        }
        // Reached only when the list is null.
        return Fragment()
    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    fun setNewData(list: List<T>?) {
        // Only swaps the list reference and sends no change notification here.
        mList = list
    }
}

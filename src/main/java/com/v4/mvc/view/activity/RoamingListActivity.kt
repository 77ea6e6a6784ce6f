/*
 * Shows one of three RoamingListFragment lists in a shared container, switched by the tabs of a
 * TabLayout. setupViews reads the view type and region id from the intent, recovers fragments the
 * fragment manager already holds, and registers the tab listener. initialized then adds and styles
 * the tabs and selects the tab whose index equals the view type. The listener creates each
 * fragment on first use, then hides every existing fragment and shows the chosen one in a single
 * transaction. The three fragment fields are shared between the listener and hideTabFragment.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import cn.galreren.culture.jiading.R
import com.google.android.material.tabs.TabLayout
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.view.RoamingListFragment

class RoamingListActivity : BaseMvcActivity() {

    /**
     * Each constant serves as a tab index, as a fragment tag through toString, and as the
     * "view_type" argument handed to the fragment.
     */
    companion object{
        const val VIEW_TYPE_TRIP = 0
        const val VIEW_TYPE_HOTEL = 1
        const val VIEW_TYPE_BUSINESS = 2
    }

    /**
     * Used at the end of initialized as the index of the tab to select.
     */
    private var mViewType:Int? = 0
    private var mRegionId: String? = null
    private var mIvBack: ImageView? = null
    private var mTabLayout: TabLayout? = null
    private var mTripFragment: RoamingListFragment? = null
    private var mHotelFragment: RoamingListFragment? = null
    private var mBusinessFragment: RoamingListFragment? = null

    private var mSelectTabPosition: Int? = 0
    /**
     * The listener identifies a tab by comparing its text with these entries, so their order must
     * match the VIEW_TYPE constants.
     */
    private var mTabTitles: MutableList<String> = mutableListOf("出游打卡", "特色酒店", "商圈")

    override fun getLayoutId(): Int = R.layout.activity_roaming_list

    override fun setupViews(savedInstanceState: Bundle?) {
        mViewType = intent?.getIntExtra("view_type", VIEW_TYPE_TRIP)
        mRegionId = intent?.getStringExtra("region_id")
        mIvBack = findViewById(R.id.btn_back)
        mTabLayout = findViewById(R.id.tab_layout)
        mTabLayout = findViewById(R.id.tab_layout)
        // After recreation the fragment manager restores fragments itself; finding them by tag
        // keeps the listener from adding a second copy. Each stays null until its tab is first
        // shown.
        mTripFragment = supportFragmentManager.findFragmentByTag(VIEW_TYPE_TRIP.toString()) as? RoamingListFragment
        mHotelFragment = supportFragmentManager.findFragmentByTag(VIEW_TYPE_HOTEL.toString()) as? RoamingListFragment
        mBusinessFragment = supportFragmentManager.findFragmentByTag(VIEW_TYPE_BUSINESS.toString()) as? RoamingListFragment
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // One transaction per selection: an optional add, a hide of all fragments, then a
                // show of the chosen one.
                var beginTransaction = supportFragmentManager.beginTransaction()
                var tabTitle = tab?.text
                if (tabTitle == mTabTitles[0]){
                    mSelectTabPosition = 0
                    if (mTripFragment == null){
                        mTripFragment = RoamingListFragment().apply {
                            arguments = Bundle().apply {
                                putInt("view_type", VIEW_TYPE_TRIP)
                                putString("region_id", mRegionId)
                            }
                        }
                        // The tag is the constant's string so that the lookup in setupViews finds
                        // this fragment after recreation.
                        beginTransaction.add(R.id.container, mTripFragment!!, VIEW_TYPE_TRIP.toString())
                    }
                    // The new fragment is hidden here too, but the show that follows in the same
                    // transaction leaves it visible.
                    hideTabFragment(beginTransaction)
                    beginTransaction.show(mTripFragment!!)
                    // This commits even after the activity's state has been saved, so the switch
                    // may be lost if the activity is later restored.
                    beginTransaction.commitAllowingStateLoss()
                } else if (tabTitle == mTabTitles[1]){
                    mSelectTabPosition = 1
                    if (mHotelFragment == null){
                        mHotelFragment = RoamingListFragment().apply {
                            arguments = Bundle().apply {
                                putInt("view_type", 1)
                                putString("region_id", mRegionId)
                            }
                        }
                        beginTransaction.add(R.id.container, mHotelFragment!!, VIEW_TYPE_HOTEL.toString())
                    }
                    hideTabFragment(beginTransaction)
                    beginTransaction.show(mHotelFragment!!)
                    beginTransaction.commitAllowingStateLoss()
                } else if (tabTitle == mTabTitles[2]){
                    mSelectTabPosition = 2
                    if (mBusinessFragment == null){
                        mBusinessFragment = RoamingListFragment().apply {
                            arguments = Bundle().apply {
                                putInt("view_type", 2)
                                putString("region_id", mRegionId)
                            }
                        }
                        beginTransaction.add(R.id.container, mBusinessFragment!!, VIEW_TYPE_BUSINESS.toString())
                    }
                    hideTabFragment(beginTransaction)
                    beginTransaction.show(mBusinessFragment!!)
                    beginTransaction.commitAllowingStateLoss()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

        })
    }

    /**
     * Fragments never created are null and are skipped.
     */
    private fun hideTabFragment(beginTransaction: FragmentTransaction) {
        mTripFragment?.run { beginTransaction.hide(this) }
        mHotelFragment?.run { beginTransaction.hide(this) }
        mBusinessFragment?.run { beginTransaction.hide(this) }
    }

    override fun setListeners() {
        mIvBack?.setOnClickListener {
            finish()
        }
    }

    override fun initialized() {
        // Adding the first tab to an empty TabLayout selects it, which fires the listener and
        // creates the trip fragment before any other tab exists.
        mTabTitles.forEachIndexed { index, s ->
            mTabLayout?.addTab(mTabLayout?.newTab()?.apply {
                text = s
            }!!, index)
        }

        mTabLayout!!.let { tabLayout ->
            val indicator = LinearIndicator::class.java.newInstance()
            indicator.bindTabLayout(tabLayout)
            indicator
                .setWidth(54.toPx())
                .setHeight(7.toPx())
                .setColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_theme
                    )
                )
                .bind()
        }

        mTabLayout!!.let { tabLayout ->
            val baseText = BaseText::class.java.newInstance()
            baseText.bindTabLayout(tabLayout)
            baseText
                //使用默认字体加粗
                .setNormalTextBold(true)
                .setSelectTextBold(true)
                .setNormalTextSize(14f)
                .setSelectTextSize(16f)
                .bind()
        }

        // For a view type of 1, the hotel tab is selected, so the trip fragment is hidden and the
        // hotel fragment is added. For 0 the tab is already selected, and only the empty
        // onTabReselected runs. Outside 0..2, getTabAt returns null and the first tab stays shown.
        mTabLayout?.getTabAt(mViewType!!)?.select()
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

}

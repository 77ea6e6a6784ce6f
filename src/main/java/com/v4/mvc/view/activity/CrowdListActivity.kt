/*
 * Shows crowdfunding lists in three tabs, each backed by its own CrowdListFragment in one
 * container. The listener registered in setupViews matches the selected tab's text against
 * mTabTitles. On first use it creates the fragment with a view_type argument and a tag equal to
 * that view_type as text. It then hides the other fragments and shows the chosen one in a single
 * transaction. setupViews must run before initialized, which dereferences mTabLayout with !!.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import cn.galreren.culture.jiading.R
import com.google.android.material.tabs.TabLayout
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.BaseIndicator
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.view.CrowdListFragment

class CrowdListActivity : BaseMvcActivity() {

    private var mIvBack: ImageView? = null
    private var mTabLayout: TabLayout? = null

    /**
     * Routing compares tab text with these entries, so a title change here changes both the tab
     * and its match; indexes 0, 1 and 2 map to mAllFragment, mProFragment and mFinishFragment.
     */
    private var mTabTitles = mutableListOf("全部", "众筹中", "众筹成功")
    private var mSelectTabPosition: Int? = 0

    private var mAllFragment: CrowdListFragment? = null
    private var mProFragment: CrowdListFragment? = null
    private var mFinishFragment: CrowdListFragment? = null

    /**
     * Each constant is both the view_type argument given to a fragment and, as a string, its
     * fragment tag; for example, VIEW_TYPE_FINISH gives the tag "6".
     */
    companion object{
        internal const val VIEW_TYPE_ALL: Int = 0
        internal const val VIEW_TYPE_PRO: Int = 1
        internal const val VIEW_TYPE_FINISH: Int = 6
    }

    /**
     * Hides every fragment created so far, including the one about to be shown, so callers must
     * call show after this in the same transaction, since the later operation wins.
     */
    private fun hideTabFragment(trans: FragmentTransaction){
        mAllFragment?.let { trans.hide(it) }
        mProFragment?.let { trans.hide(it) }
        mFinishFragment?.let { trans.hide(it) }
    }

    override fun initialized() {
        for ((i: Int, string: String) in mTabTitles.withIndex()) {
            val tab = mTabLayout?.newTab()
            tab?.text = string
            mTabLayout?.addTab(tab!!, i)
        }
        val tabLayout = mTabLayout!!
        // Created by reflection, which needs a public no-argument constructor; the cast below is
        // needed because the width, height and color setters belong to LinearIndicator.
        val indicator: BaseIndicator = LinearIndicator::class.java.newInstance()
        indicator.bindTabLayout(tabLayout)
        (indicator as LinearIndicator)
            .setWidth(40.toPx())
            .setHeight(7.toPx())
            .setColor(ContextCompat.getColor(this, R.color.color_theme))
            .bind()

        val textTabLayout = mTabLayout!!
        val text = BaseText::class.java.newInstance()
        text.bindTabLayout(textTabLayout)
        text
            .setNormalTextBold(true)
            .setSelectTextBold(true)
            .setNormalTextSize(14f)
            .setSelectTextSize(16f)
            .bind()
        
        // Leaves the first tab selected at launch; its fragment is created and shown by the
        // listener registered in setupViews.
        mTabLayout?.getTabAt(0)?.select()
    }

    override fun setListeners() {
        mIvBack?.setOnClickListener {
            finish()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        mIvBack = findViewById(R.id.btn_back)

        mTabLayout = findViewById(R.id.tab_layout)
        // After recreation the fragment manager may already hold fragments under these tags, and
        // reusing them keeps the null checks in the listener from adding a second copy.
        mAllFragment = supportFragmentManager.findFragmentByTag(VIEW_TYPE_ALL.toString()) as? CrowdListFragment
        mProFragment = supportFragmentManager.findFragmentByTag(VIEW_TYPE_PRO.toString()) as? CrowdListFragment
        mFinishFragment = supportFragmentManager.findFragmentByTag(VIEW_TYPE_FINISH.toString()) as? CrowdListFragment
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val trans = supportFragmentManager.beginTransaction()
                when (tab?.text) {
                    mTabTitles[0] -> {
                        mSelectTabPosition = 0
                        // For example, the first pick of tab 0 with nothing restored creates a
                        // fragment with view_type 0 and tag "0", adds it, hides every existing
                        // fragment, then shows it; later picks skip the add.
                        if(mAllFragment==null){
                            mAllFragment = CrowdListFragment()
                            // 传递参数
                            val bundle = Bundle()
                            bundle.putInt("view_type", VIEW_TYPE_ALL)
                            mAllFragment?.arguments = bundle
                            trans.add(R.id.container,  mAllFragment!!, VIEW_TYPE_ALL.toString())
                        }
                        hideTabFragment(trans)
                        trans.show(mAllFragment!!)
                        trans.commitAllowingStateLoss()
                    }
                    mTabTitles[1] -> {
                        mSelectTabPosition = 1
                        if(mProFragment==null){
                            mProFragment = CrowdListFragment()
                            // 传递参数
                            val bundle = Bundle()
                            bundle.putInt("view_type", VIEW_TYPE_PRO)
                            mProFragment?.arguments = bundle
                            trans.add(R.id.container,  mProFragment!!, VIEW_TYPE_PRO.toString())
                        }
                        hideTabFragment(trans)
                        trans.show(mProFragment!!)
                        trans.commitAllowingStateLoss()
                    }
                    mTabTitles[2] -> {
                        mSelectTabPosition = 2
                        if(mFinishFragment==null){
                            mFinishFragment = CrowdListFragment()
                            // 传递参数
                            val bundle = Bundle()
                            bundle.putInt("view_type", VIEW_TYPE_FINISH)
                            mFinishFragment?.arguments = bundle
                            trans.add(R.id.container,  mFinishFragment!!, VIEW_TYPE_FINISH.toString())
                        }
                        hideTabFragment(trans)
                        trans.show(mFinishFragment!!)
                        trans.commitAllowingStateLoss()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crowd_list
    }
}

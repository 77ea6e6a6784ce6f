/*
 * Shows an exchange list screen whose five tabs each host a ConsumeListFragment filtered by an
 * order type. setupViews wires the header, finds the TabLayout, recovers any fragments the
 * fragment manager already holds under their order-type tags, and registers the selection
 * listener. initialized then fills the tabs from mTabTitleList, styles them and selects the tab
 * given by the "position" extra. Each selection creates that tab's fragment only when first
 * needed, then hides every existing fragment and shows the chosen one in a single transaction, so
 * hidden fragments stay alive between switches.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import cn.galreren.culture.jiading.R
import com.google.android.material.tabs.TabLayout
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.view.ConsumeListFragment

class SoybeanConsumeActivity : BaseMvcActivity() {

    /**
     * Order types; each value is both the "order_type" argument given to a ConsumeListFragment
     * and, as a string, that fragment's tag in the fragment manager, e.g. ORDER_TYPE_SEND gives
     * tag "2".
     */
    companion object{
        //订单类型
        const val ORDER_TYPE_ALL = 0
        const val ORDER_TYPE_UNPAID = 1
        const val ORDER_TYPE_SEND = 2
        const val ORDER_TYPE_PICKUP = 3
        const val ORDER_TYPE_FINISH = 4

    }

    private var mTabLayout : TabLayout? = null
    /**
     * Tab titles in order-type order: index i maps to the order type with value i. onTabSelected
     * picks the fragment by comparing the tab's text with these entries, so renaming an entry
     * changes both the label and the match.
     */
    private var mTabTitleList = mutableListOf<String>("全部", "待支付", "待发货", "待自提", "已发货")
    private var mConsumeId :String ?= null
    /**
     * Index of the tab to select at startup, read from the "position" extra and defaulting to 0.
     */
    private var mSePosition :Int = 0

    //Fragment
    private var mConsumeListFragment : ConsumeListFragment? = null
    /**
     * Together with mConsumeListFragment above, one slot per tab; each stays null until its tab is
     * first selected or a fragment with its tag is found in setupViews.
     */
    private var mUnpaidConsumeListFragment : ConsumeListFragment? = null
    private var mSendConsumeListFragment : ConsumeListFragment? = null
    private var mPickupConsumeListFragment : ConsumeListFragment? = null
    private var mFinishConsumeListFragment : ConsumeListFragment? = null




    /**
     * Queues a hide for every fragment created so far, including the one about to be shown; the
     * caller's later show in the same transaction wins, so only the selected fragment ends up
     * visible.
     */
    private fun hideTabFragment(transaction: FragmentTransaction){
        mConsumeListFragment?.apply { transaction.hide(this) }
        mUnpaidConsumeListFragment?.apply { transaction.hide(this) }
        mSendConsumeListFragment?.apply { transaction.hide(this) }
        mPickupConsumeListFragment?.apply { transaction.hide(this) }
        mFinishConsumeListFragment?.apply { transaction.hide(this) }
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_soybean_consume
    }


    /**
     * Relies on setupViews having already set mTabLayout, since the !! on it throws otherwise.
     * Adding the first tab to an empty TabLayout selects it, which fires onTabSelected and shows
     * the all-orders list before the requested position is applied.
     */
    override fun initialized() {
        mConsumeId = intent.getStringExtra("id")
        mSePosition = intent.getIntExtra("position",0)
        mTabTitleList.forEachIndexed { index, str ->
            val tab = mTabLayout?.newTab()
            tab?.text = str
            mTabLayout?.addTab(tab!!,index)
        }

        //标签设置
        val indicator = LinearIndicator::class.java.newInstance()
        indicator.bindTabLayout(mTabLayout!!)
        indicator.setWidth(20.toPx()).setHeight(3.toPx()).setColor(
            ContextCompat.getColor(this,R.color.color_theme)).bind()

        // Tab labels are bold in both states and grow from 14 to 16 when selected.
        val text = BaseText::class.java.newInstance()
        text.bindTabLayout(mTabLayout!!)
        text.setNormalTextBold(true).setSelectTextBold(true).setNormalTextSize(14f)
            .setSelectTextSize(16f).bind()

        // An out-of-range position gives a null tab, so selection is skipped and the first tab
        // stays shown; position 0 reselects the current tab, which only triggers onTabReselected.
        mTabLayout?.getTabAt(mSePosition)?.select()

    }



    override fun setListeners() {

    }

    override fun setupViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text ="兑换清单"
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        compatImmersionPadding(findViewById<View>(R.id.head_layout))

        mTabLayout = findViewById(R.id.tab_layout)
        // Looking fragments up by tag reuses any the fragment manager already holds, e.g. after
        // the activity is recreated, so they are not added a second time on top of the restored
        // ones.
        mConsumeListFragment = supportFragmentManager.findFragmentByTag(ORDER_TYPE_ALL.toString()) as? ConsumeListFragment
        mUnpaidConsumeListFragment = supportFragmentManager.findFragmentByTag(ORDER_TYPE_UNPAID.toString()) as? ConsumeListFragment
        mSendConsumeListFragment = supportFragmentManager.findFragmentByTag(ORDER_TYPE_SEND.toString()) as? ConsumeListFragment
        mPickupConsumeListFragment = supportFragmentManager.findFragmentByTag(ORDER_TYPE_PICKUP.toString()) as? ConsumeListFragment
        mFinishConsumeListFragment = supportFragmentManager.findFragmentByTag(ORDER_TYPE_FINISH.toString()) as? ConsumeListFragment
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val transaction =supportFragmentManager.beginTransaction()
                // The tab's text picks the branch, and a text that matches no title does nothing.
                // Every branch keeps the same order: create and add with its tag if missing, hide
                // all, show the selected one, commit.
                when(tab?.text){
                    mTabTitleList[0]->{
                        if (mConsumeListFragment ==null){
                            mConsumeListFragment =
                                ConsumeListFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("order_type", ORDER_TYPE_ALL)
                                    }
                                }
                            // The tag, here "0", is what setupViews searches for when the activity
                            // is recreated.
                            transaction.add(R.id.container,mConsumeListFragment!!, ORDER_TYPE_ALL.toString())
                        }

                        hideTabFragment(transaction)
                        transaction.show(mConsumeListFragment!!)
                        // commitAllowingStateLoss lets the switch commit even after instance state
                        // was saved instead of throwing, at the cost that such a switch may not be
                        // restored.
                        transaction.commitAllowingStateLoss()
                    }
                    mTabTitleList[1]->{
                        if (mUnpaidConsumeListFragment ==null){
                            mUnpaidConsumeListFragment =
                                ConsumeListFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("order_type", ORDER_TYPE_UNPAID)
                                    }
                                }
                            transaction.add(R.id.container,mUnpaidConsumeListFragment!!, ORDER_TYPE_UNPAID.toString())
                        }
                        hideTabFragment(transaction)
                        transaction.show(mUnpaidConsumeListFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                    mTabTitleList[2]->{
                        if (mSendConsumeListFragment ==null){
                            mSendConsumeListFragment =
                                ConsumeListFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("order_type", ORDER_TYPE_SEND)
                                    }
                                }
                            transaction.add(R.id.container,mSendConsumeListFragment!!, ORDER_TYPE_SEND.toString())
                        }
                        hideTabFragment(transaction)
                        transaction.show(mSendConsumeListFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                    mTabTitleList[3]->{
                        if (mPickupConsumeListFragment ==null){
                            mPickupConsumeListFragment =
                                ConsumeListFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("order_type", ORDER_TYPE_PICKUP)
                                    }
                                }
                            transaction.add(R.id.container,mPickupConsumeListFragment!!, ORDER_TYPE_PICKUP.toString())
                        }
                        hideTabFragment(transaction)
                        transaction.show(mPickupConsumeListFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                    mTabTitleList[4]->{
                        if (mFinishConsumeListFragment ==null){
                            mFinishConsumeListFragment =
                                ConsumeListFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("order_type", ORDER_TYPE_FINISH)
                                    }
                                }
                            transaction.add(R.id.container,mFinishConsumeListFragment!!, ORDER_TYPE_FINISH.toString())
                        }
                        hideTabFragment(transaction)
                        transaction.show(mFinishConsumeListFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                }

            }

            // Nothing to do here: the previous fragment is hidden by hideTabFragment when the next
            // tab is selected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Reselecting leaves the current fragment shown as it is.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }


    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }




}

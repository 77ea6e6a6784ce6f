/*
 * Shows the app's home screen and runs a queue of start-up popups over it. setupView finds the
 * views and wires adapters, the app-bar state, the tabs and pull-to-refresh. initData builds the
 * tabs and starts the home-page request, whose data bindViewData spreads over the entrance pager
 * and a horizontal list of at most five items. On the first successful load, announcements and
 * adverts are queued and shown one at a time with a short gap, and the page ignores touches until
 * the queue is used up. The three tabs swap child list fragments in place by hiding and showing
 * them, and a pull refreshes both the home data and the visible tab.
 */
package com.v4.mvc.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import cn.galreren.culture.jiading.R

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.BaseIndicator
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.makeramen.roundedimageview.RoundedImageView
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.activity.SearchActivity
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseFragment
import com.v4.mvc.adapter.HomeVPAdapter
import com.v4.mvc.adapter.WanderJDAdapter
import com.v4.mvc.entity.AfficheEntity
import com.v4.mvc.entity.HomeAdvertEntity
import com.v4.mvc.entity.HomePageEntity
import com.v4.util.CTRouter
import com.v4.util.CommonUtils
import com.v4.widget.AppBarStateChangeListener
import com.v4.widget.dialog.AfficheDialog
import com.v4.widget.dialog.ContentViewDialog
import com.zhpan.bannerview.indicator.DrawableIndicator

import app.common.JsonUtils2
import app.common.ToastUtils
import app.image.ImageLoader2

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

class HomeFragment : BaseFragment() {
    private var mBtnSearch: LinearLayout? = null
    private var mBtnActivity: LinearLayout? = null
    private var mBtnCrowd: LinearLayout? = null
    private var mBtnGame: LinearLayout? = null
    private var mBtnClub: LinearLayout? = null
    private var mBtnSoybean: LinearLayout? = null
    private var mBtnDiscovery: ConstraintLayout? = null
    private var mBtnExplore: ConstraintLayout? = null
    private var mEntranceLayout: RelativeLayout? = null
    private var mEntranceIndicator: DrawableIndicator? = null
    private var mVpActivity: ViewPager2? = null
    private var mRoamMore: TextView? = null
    private var mHLVWander: RecyclerView? = null
    private var mSwipeRefresh: SwipeRefreshLayout? = null
    private var mTabLayout: TabLayout? = null
    private var mAppBarLayout: AppBarLayout? = null
    private var mStatusView: View? = null
    private var mWanderTitle: RelativeLayout? = null
    /**
     * onTabSelected matches a tab's text against these entries, so their order decides which
     * view_type (0, 1 or 2) and which mSelectTabPosition each tab gets.
     */
    private var mTabTitles: MutableList<String> = mutableListOf("活动","众筹","微课")
    private var mActFragment: HomeListFragment? = null
    private var mCrowdFragment: HomeListFragment? = null
    private var mWikeFragment: HomeListFragment? = null
    private var mWanderJDAdapter: WanderJDAdapter? = null
    private var mHomeEntity: HomePageEntity? = null

    /**
     * Gap in milliseconds between one popup closing and the next one opening. It is also the wait
     * before the first popup after the data loads.
     */
    private val ALERT_INTERVAL = 500L
    /**
     * FIFO queue of popups taken from the front. Only AfficheEntity and HomeAdvertEntity items
     * open a dialog, and items of any other type are skipped.
     */
    private var mAlertList:MutableList<Any> = mutableListOf()

    /**
     * Kept as a field because the click listener built inside the dialog's own content view has to
     * dismiss it.
     */
    private var mAdvertDialog: ContentViewDialog? = null

    /**
     * Set to false once the queue runs dry. After that, showNextAlert returns at once, so the
     * popups run only once for each instance of this fragment.
     */
    private var mShouldShowAlert = true
    /**
     * Stops two popups from overlapping. It is cleared by the dismiss listeners, or by a
     * successful advert click.
     */
    internal var mAlertIsDisplaying = false

    /**
     * Makes sure the popup queue is filled only from the first successful load. Later refreshes
     * just rebind the views.
     */
    private var mDidLoadDataSuccess = false

    /**
     * Index of the tab last selected. refreshData reads it to pick which child list to reload.
     */
    private var mSelectTabPosition:Int? = 0

    /**
     * Set when an advert click has navigated away. The queue then resumes in onResume instead of
     * in the dialog's dismiss listener.
     */
    private var mShouldShowNextAlertWhenAppear = false

    private fun bindViewData(entity: HomePageEntity?) {
        // A null entity, such as from a failed parse, leaves every view as it was.
        if (entity == null) {
            return
        }

        mHomeEntity = entity
        // The entrance items go to the pager in groups made by CommonUtils.splitListByCount with
        // 5. The indicator shows only when there are more than five items: 5 items hide it, 6 show
        // it.
        if (entity.homePageContentList.isNotEmpty()){
            mEntranceLayout?.visibility = View.VISIBLE
            (mVpActivity?.adapter as? HomeVPAdapter)?.setNewData(CommonUtils.splitListByCount(entity.homePageContentList,5))
            if (entity.homePageContentList.size>5) {
                mEntranceIndicator?.visibility = View.VISIBLE
            }else {
                mEntranceIndicator?.visibility = View.GONE
            }
            mEntranceIndicator?.run {
                setIndicatorDrawable(
                    R.drawable.shape_indicator_normal2,
                    R.drawable.shape_indicator_selected2
                )
                setIndicatorSize(
                    17.toPx(), 4.toPx(),
                    17.toPx(), 4.toPx()
                )
                // This throws if vp_activity was not found in the layout. The indicator is set up
                // again on every bind.
                setupWithViewPager(mVpActivity!!)
            }
        }else {
            mEntranceLayout?.visibility = View.GONE
        }

        // The list is capped at five items. With 8 items, the first five are shown and the "more"
        // link appears. With 5 or fewer, all are shown and the link is hidden.
        if (entity.cmsGoodSwimList.isNotEmpty()) {
            if (entity.cmsGoodSwimList.size > 5) {
                mRoamMore?.visibility = View.VISIBLE
                (mHLVWander?.adapter as WanderJDAdapter).setNewData(entity.cmsGoodSwimList.subList(0,5))
            }else {
                mRoamMore?.visibility = View.GONE
                (mHLVWander?.adapter as WanderJDAdapter).setNewData(entity.cmsGoodSwimList)
            }
            mHLVWander?.visibility = View.VISIBLE
            mWanderTitle?.visibility = View.VISIBLE
        }else {
            mHLVWander?.visibility = View.GONE
            mWanderTitle?.visibility = View.GONE
        }

        // Announcements are added before recommended adverts, so every announcement shows first.
        // The queue starts after ALERT_INTERVAL.
        if (!mDidLoadDataSuccess) {
            mDidLoadDataSuccess = true
            mAlertList.addAll(entity.afficheList)
            mAlertList.addAll(entity.recommendedContentList)
            showNextAlertWithDelay(ALERT_INTERVAL)
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private fun hideTabFragment(transaction: FragmentTransaction){
        // Hides whichever of the three fragments exist. Callers then show the chosen one in the
        // same transaction, so it ends up as the only visible one.
        mActFragment?.run {
            transaction.hide(this)
        }
        mCrowdFragment?.run {
            transaction.hide(this)
        }
        mWikeFragment?.run {
            transaction.hide(this)
        }
    }


    /**
     * Posts the form with no parameters. resCode 1 means the request went through, and status 1 in
     * the JSON body means the server succeeded; only then is "data" parsed into HomePageEntity.
     * Malformed JSON is only logged, with no toast.
     */
    private fun requestInitData(){
        val url = "https://www.portal.example/appIndex/list.do"
        MyHttpRequest.postForm(url,null) { resCode, msg ->
            if (1 == resCode) {
                try {
                    val jsonObject = JSONObject(msg)
                    if (jsonObject.optInt("status") == 1) {
                        val entity = JsonUtils2.fromJson(jsonObject.optString("data"), HomePageEntity::class.java);
                        bindViewData(entity)
                    } else {
                        // The toast shows the whole raw response text.
                        ToastUtils.showMessage( "数据请求失败:" + msg)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                ToastUtils.showMessage("数据请求失败:" + msg)
            }

        }
    }

    /**
     * Toggles FLAG_NOT_TOUCHABLE on the host activity's window, so the page under a popup ignores
     * touches. It does nothing while the fragment has no activity.
     */
    private fun setPageClickable(clickable:Boolean) {
        activity?.run {
            if (clickable) {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }else{
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }
    }

    private fun showNextAlert() {
        // Returns if a popup is already up, or if the queue has been marked finished.
        if (mAlertIsDisplaying || !mShouldShowAlert) {
            return
        }
        // An empty queue gives touches back and marks the queue finished for good.
        if (mAlertList.isEmpty()) {
            setPageClickable(true)
            mShouldShowAlert = false
            return
        }

        val alertObj = mAlertList.first()
        mAlertList.removeAt(0)

        // Touch stays blocked while this item's dialog is shown. The branch for unknown types
        // restores it.
        setPageClickable(false)

        when (alertObj) {
            is AfficheEntity -> {
                mAlertIsDisplaying = true
                val dialog = AfficheDialog.AfficheBuilder(activity).run {
                    // When disableApp is 1, setTitleMessage gets true and the shared
                    // SampleApplicationLike.locationEnabled flag is set. Any other value,
                    // including null, passes false.
                    if (alertObj.disableApp != null && alertObj.disableApp == 1) {
                        setTitleMessage(alertObj.afficheTitle, alertObj.afficheDesc, true)
                        SampleApplicationLike.locationEnabled = true
                    } else {
                        setTitleMessage(alertObj.afficheTitle, alertObj.afficheDesc, false)
                    }
                    setOnConfirmListener { dialog, which ->
                        dialog.dismiss()
                    }
                    create()
                }
                // Each dismissal clears the flag and schedules the next item, which is how the
                // queue moves along.
                dialog.setOnDismissListener {
                    mAlertIsDisplaying = false
                    showNextAlertWithDelay(ALERT_INTERVAL)
                }
                dialog.show()
            }
            is HomeAdvertEntity -> {
                mAlertIsDisplaying = true
                // An anonymous ContentViewDialog whose getContentView inflates the advert layout
                // and loads the cover image from advertImgUrl.
                mAdvertDialog = object: ContentViewDialog(requireContext()) {
                    override fun getContentView(): View {
                        val contentView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_recommend_advert_layout, null)
                        val coverImageView = contentView.findViewById<RoundedImageView>(R.id.iv_cover)
                        ImageLoader2.load(
                            requireContext(),
                            coverImageView,
                            alertObj.advertImgUrl,
                            750, 0
                        )
                        // Only when routeAdvert returns true does this set the resume flag, clear
                        // the displaying flag and dismiss. The dismiss listener then sees the flag
                        // and schedules nothing, so the next popup waits for onResume. If routing
                        // returns false, the dialog stays open.
                        coverImageView.setOnClickListener {
                            if (CTRouter.routeAdvert(activity, alertObj)) {
                                mShouldShowNextAlertWhenAppear = true
                                mAlertIsDisplaying = false
                                mAdvertDialog?.dismiss()
                            }
                        }
                        return contentView
                    }
                }
                mAdvertDialog?.setOnDismissListener {
                    // Skipped after a routed click, since onResume then continues the queue.
                    if (!mShouldShowNextAlertWhenAppear) {
                        mAlertIsDisplaying = false
                        showNextAlertWithDelay(ALERT_INTERVAL)
                    }
                }
                // The back key and taps outside the dialog do not close it.
                mAdvertDialog?.setCanceledOnTouchOutside(false)
                mAdvertDialog?.setCancelable(false)
                mAdvertDialog?.show()
            }
            else -> {
                // Touch is restored and the next item is tried at once, with no delay. Each
                // unknown item in a row adds one level of recursion.
                setPageClickable(true)
                showNextAlert()
            }
        }
    }

    /**
     * With a positive delay, touches are blocked right away when a popup will follow, so the page
     * can't be tapped during the gap. A one-shot Timer then fires on a background thread, cancels
     * itself and moves to the UI thread through the activity. If the activity is gone by then,
     * nothing runs. A delay of zero or less calls showNextAlert at once.
     */
    private fun showNextAlertWithDelay(delay: Long) {
        if (delay > 0) {
            if (!mAlertList.isEmpty() && mShouldShowAlert && !mAlertIsDisplaying) {
                    setPageClickable(false)
            }
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    (activity)?.runOnUiThread {
                        // The screen may have closed between the post and this run.
                        if (isAdded) showNextAlert()
                    }
                }
            }, delay)
        } else {
            showNextAlert()
        }
    }


    /**
     * Looks up every view from mRootView. A view that is not found stays null, and the null-safe
     * calls below skip it.
     */
    override fun setupView() {
        mSwipeRefresh = mRootView?.findViewById(R.id.swipe_refresh)
        mBtnSearch = mRootView?.findViewById(R.id.btn_search)
        mBtnActivity = mRootView?.findViewById(R.id.btn_activity)
        mBtnCrowd = mRootView?.findViewById(R.id.btn_crowd)
        mBtnGame = mRootView?.findViewById(R.id.btn_game)
        mBtnClub = mRootView?.findViewById(R.id.btn_club)
        mBtnSoybean = mRootView?.findViewById(R.id.btn_soybean)
        mBtnDiscovery = mRootView?.findViewById(R.id.btn_discovery)
        mBtnExplore = mRootView?.findViewById(R.id.btn_explore)
        mEntranceLayout = mRootView?.findViewById(R.id.home_entrance)
        mEntranceIndicator = mRootView?.findViewById(R.id.indicator_view)
        mVpActivity = mRootView?.findViewById(R.id.vp_activity)
        mRoamMore = mRootView?.findViewById(R.id.tv_roam_more)
        mHLVWander = mRootView?.findViewById(R.id.hv_wander)
        mTabLayout = mRootView?.findViewById(R.id.tab_layout)
        mAppBarLayout = mRootView?.findViewById(R.id.app_bar)
        mStatusView = mRootView?.findViewById(R.id.status_view)
        mWanderTitle = mRootView?.findViewById(R.id.layout_title)

        mSwipeRefresh?.setColorSchemeColors(resources.getColor(R.color.color_theme))
        addOnClickListener(mBtnSearch,mBtnActivity,mBtnCrowd,mBtnGame,mBtnClub,mBtnSoybean,mBtnDiscovery,mBtnExplore,mRoamMore)

        // Pull-to-refresh works only while the app bar is fully expanded. The status view is
        // visible only when the bar is collapsed.
        mAppBarLayout?.addOnOffsetChangedListener(object:AppBarStateChangeListener(){
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when(state){
                    State.EXPANDED->{
                        mStatusView?.visibility = View.GONE
                        mSwipeRefresh?.isEnabled = true
                    }
                    State.COLLAPSED->{
                        mStatusView?.visibility = View.VISIBLE
                        mSwipeRefresh?.isEnabled = false

                    }
                    else->{
                        mStatusView?.visibility = View.GONE
                        mSwipeRefresh?.isEnabled = false
                    }
                }
            }
        })
        //设置adapter
        val vpAdapter = HomeVPAdapter(requireActivity(), mutableListOf())
        // The pager starts with an empty list, and bindViewData fills it.
        mVpActivity?.setAdapter(vpAdapter)
        vpAdapter.setOnChildItemClickListener(object:HomeVPAdapter.OnChildItemClickListener{
            override fun onItemClickListener(view: View?, position: Int, data: HomeAdvertEntity) {
                CTRouter.routeAdvert(activity, data)
            }
        })

        //加载漫游
        if (mHLVWander != null) {
            val layoutManager = LinearLayoutManager(requireContext())
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mHLVWander?.layoutManager = layoutManager
        }
        // Change animations are turned off and stable ids are on, so a setNewData call redraws
        // items without a fade.
        mHLVWander?.itemAnimator?.changeDuration = 0
        mWanderJDAdapter = WanderJDAdapter(requireActivity(), null)
        mWanderJDAdapter!!.setHasStableIds(true)
        mHLVWander?.adapter = mWanderJDAdapter
        mWanderJDAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // The position is checked against the full cmsGoodSwimList. The adapter shows that
                // list's first five items starting at index 0, so positions line up. Items with VR
                // open the h5 page with vr; the others open the travel detail page by id.
                mHomeEntity?.cmsGoodSwimList?.run {
                    if (position < size) {
                        get(position).run {
                            if (hasVR()) {
                                CTRouter.routePage(activity, "common/h5", vr)
                            }else {
                                CTRouter.routePage(activity,"travel/detail",id.toString())
                            }
                        }
                    }
                }
            }
        })

        // The selected tab is found by its text. Each child fragment is created on its first
        // selection with a view_type argument of 0, 1 or 2 and added to R.id.container. All
        // fragments are then hidden and the chosen one shown in one transaction.
        // commitAllowingStateLoss avoids an exception when the commit comes after state is saved.
        mTabLayout?.addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val transaction = childFragmentManager.beginTransaction()
                when (tab?.text) {
                    mTabTitles[0] -> {
                        //显示活动的Fragment
                        mSelectTabPosition = 0
                        if (mActFragment == null){
                            val actFragment = HomeListFragment();
                            val bundle = Bundle();
                            bundle.putInt("view_type",0);
                            actFragment.arguments = bundle;
                            mActFragment = actFragment
                            transaction.add(R.id.container,mActFragment!!)
                        }
                        hideTabFragment(transaction)
                        transaction.show(mActFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                    mTabTitles[1] -> {
                        //显示众筹页面
                        mSelectTabPosition = 1
                        if (mCrowdFragment == null){
                            val fragment = HomeListFragment();
                            val bundle = Bundle();
                            bundle.putInt("view_type",1);
                            fragment.arguments = bundle;
                            mCrowdFragment = fragment
                            transaction.add(R.id.container,mCrowdFragment!!)
                        }
                        hideTabFragment(transaction)
                        transaction.show(mCrowdFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                    mTabTitles[2] -> {
                        //显示微课页面
                        mSelectTabPosition = 2
                        if (mWikeFragment == null){
                            val fragment = HomeListFragment();
                            val bundle = Bundle();
                            bundle.putInt("view_type",2);
                            fragment.arguments = bundle;
                            mWikeFragment = fragment
                            transaction.add(R.id.container,mWikeFragment!!)
                        }
                        hideTabFragment(transaction)
                        transaction.show(mWikeFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                }
            }

            // Deselecting or reselecting a tab does nothing.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Reloads both the home data and the current tab's list. Nothing here clears the spinner;
        // only refreshFinish does.
        mSwipeRefresh?.setOnRefreshListener {
            requestInitData()
            refreshData()
        }
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    /**
     * The request starts before the tabs are built. Adding the first tab to an empty TabLayout
     * already selects it, so with the listener from setupView in place, the first list fragment is
     * created during that addTab. The select at the end then counts as a reselect.
     */
    override fun initData() {
        requestInitData()
        //设置tab标签
        mTabTitles.forEachIndexed { index, element ->
            val tab = mTabLayout?.newTab()
            tab?.text = element
            mTabLayout?.addTab(tab!!,index)
        }
        mTabLayout!!.run {
            // The indicator and text styles are made through reflection with no-argument
            // constructors and bound to this TabLayout. Sizes go through toPx.
            val indicator: BaseIndicator = LinearIndicator::class.java.newInstance()
            indicator.bindTabLayout(this)
            (indicator as LinearIndicator).setWidth(21.toPx()).setHeight(3.toPx())
                .setColor(ContextCompat.getColor(requireContext(), R.color.color_theme)).bind()
            val text = BaseText::class.java.newInstance()
            text.bindTabLayout(this)
            text.setNormalTextBold(true).setSelectTextBold(true).setNormalTextSize(14f)
                .setSelectTextSize(16f).bind()
        }

        mTabLayout?.getTabAt(0)?.select()
    }

    /**
     * Dispatches on the id of the clicked view. Most buttons route to a named page, and the game
     * button opens a fixed URL in the h5 page.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_search -> {
                //跳转到搜索的页面
                startActivity(Intent(activity, SearchActivity::class.java))

            }
            R.id.btn_activity -> {
                //跳转到活动的页面
                CTRouter.routePage(activity, "activity/list")
            }
            R.id.btn_crowd -> {
                CTRouter.routePage(activity, "crowdfunding/list")
            }
            R.id.btn_game -> {
                CTRouter.routePage(
                    activity, "common/h5", "https://www.portal.example/match/matchIndex.do"
                )
            }
            // 社团
            R.id.btn_club -> {
                //跳转社团的页面
                CTRouter.routePage(activity, "community/list")
            }
            R.id.btn_soybean -> {
                //跳转到大豆商城
                CTRouter.routePage(activity, "soybean/shop")
            }
            R.id.btn_discovery -> {
                //跳转到发现的页面
                CTRouter.routePage(activity, "discover/list")
            }
            R.id.btn_explore -> {
                //跳转到探索的页面
                CTRouter.routePage(activity, "explore/list")
            }
            R.id.tv_roam_more -> {
                CTRouter.routePage(activity, "travel/list")
            }
            else -> {
            }
        }
    }

    /**
     * The layout inflated for this fragment, which supplies every id looked up in setupView.
     */
    override fun getLayoutId() = R.layout.fragment_home_page

    override fun onResume() {
        super.onResume()
        // The flag is set only by a routed advert click, so returning from the advert's target
        // continues the queue after a 500 ms wait.
        if (mShouldShowNextAlertWhenAppear) {
            mShouldShowNextAlertWhenAppear = false
            showNextAlertWithDelay(500);
        }
    }

    /**
     * Reloads only the selected tab's fragment. A tab whose fragment has not been created yet is
     * skipped by the null-safe call.
     */
    fun refreshData(){
        when (mSelectTabPosition) {
            0 -> {
                mActFragment?.refreshData()
            }
            1 -> {
                mCrowdFragment?.refreshData()
            }
            2 -> {
                mWikeFragment?.refreshData()
            }
        }
    }

    /**
     * Stops the pull-to-refresh spinner. No other code in this class clears it.
     */
    fun refreshFinish(){
        mSwipeRefresh?.isRefreshing = false
    }
}

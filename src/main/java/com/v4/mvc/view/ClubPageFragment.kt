/*
 * Builds a tabbed pager of club lists. It downloads the club type dictionary and puts an extra
 * first entry named "全部" in front. For each entry it creates a tab name and a ClubListFragment
 * whose "view_type" is that entry's dictId. setupView attaches ViewPager2 to an adapter over
 * mFragmentList and names the tabs from mTabNameList through TabLayoutMediator, so both lists must
 * be filled before the adapter is notified. The integer "view_type" argument picks which tab is
 * selected once the list arrives.
 */
package com.v4.mvc.view

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.common.ToastUtils
import app.net.UrlConstants
import cn.galreren.culture.jiading.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseFragment
import com.v4.mvc.adapter.ViewPagerFragmentAdapter
import com.v4.mvc.entity.CommunityType
import org.json.JSONException

class ClubPageFragment : BaseFragment() {
    private var mTabLayout: TabLayout? = null
    private var mViewPage2: ViewPager2? = null
    private var mFragmentAdapter: ViewPagerFragmentAdapter<ClubListFragment>? = null
    /**
     * Filled at the same indexes as mTabNameList, so tab i, its name and its fragment line up.
     */
    private val mFragmentList = mutableListOf<ClubListFragment>()
    private val mTabNameList = mutableListOf<String?>()

    /**
     * Holds the tab index to select. It is 0 when the key is absent and null when the fragment has
     * no arguments.
     */
    private var mViewType: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_club_page
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun initData() {
        mViewType = arguments?.getInt("view_type")

        val params = LinkedHashMap<String, String>()
        params["dictCode"] = "CLUB_TYPE"
        // Only JSON and Gson parse errors are caught. A failed request shows the returned info in
        // a toast and builds no tabs.
        MyHttpRequest.get(UrlConstants.ClubUrls.dictUrl, params) { state, info ->
            if (1 == state) {
                try {
                    val types: MutableList<CommunityType> = Gson().fromJson(
                        info,
                        object : TypeToken<MutableList<CommunityType>?>() {
                        }.type
                    )
                    // An empty dictionary leaves the pager with no tabs, not even the extra first
                    // entry.
                    if (types.isNotEmpty()) {
                        // 第一项需要处理成全部数据
                        val typeInfo = CommunityType()
                        typeInfo.dictId = ""
                        typeInfo.dictName = "全部"
                        types.add(0, typeInfo)

                        types.forEachIndexed { index, type ->
                            mTabLayout?.run {
                                val newTab = newTab()
                                newTab.tag = index
                                newTab.text = type.dictName
                                addTab(newTab, index)
                                mTabNameList.add(index, type.dictName)

                                val fragment = ClubListFragment()
                                val bundle = Bundle()
                                bundle.putString("view_type", type.dictId)
                                fragment.arguments = bundle
                                mFragmentList.add(index, fragment)
                            }
                        }
                        // Notifying the adapter makes the attached TabLayoutMediator rebuild its
                        // tabs, with their text taken from mTabNameList.
                        mFragmentAdapter?.setNewData(mFragmentList)
                        mFragmentAdapter?.notifyDataSetChanged()
                        // getTabAt returns null for an index past the last tab, so an out-of-range
                        // view_type selects nothing. A null mViewType throws here.
                        mTabLayout?.getTabAt(mViewType!!)?.select()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                }
            } else {
                ToastUtils.showMessage("数据请求失败:$info")
            }
        }
    }

    override fun setupView() {
        mTabLayout = mRootView?.findViewById(R.id.tab_layout)
        mViewPage2 = mRootView?.findViewById(R.id.view_page2)
        mFragmentAdapter = ViewPagerFragmentAdapter(
            childFragmentManager, lifecycle, mFragmentList
        )
        mViewPage2?.adapter = mFragmentAdapter
        TabLayoutMediator(
            mTabLayout!!,
            mViewPage2!!
        ) { tab, position ->
            if (mTabNameList.size > position) {
                tab.text = mTabNameList[position].toString()
            }
        }.attach()

        // Draws the selected-tab indicator at 27 by 7, each passed through toPx, in the theme
        // colour.
        LinearIndicator::class.java.newInstance()
            .apply { bindTabLayout(mTabLayout!!) }
            .setWidth(27.toPx())
            .setHeight(7.toPx())
            .setColor(ContextCompat.getColor(requireContext(), R.color.color_theme))
            .bind()

        // Unselected tab text is size 14 and regular. Selected text is size 16 and bold.
        BaseText::class.java.newInstance()
            .apply { bindTabLayout(mTabLayout!!) }
            .setNormalTextBold(false)
            .setSelectTextBold(true)
            .setNormalTextSize(14.0F)
            .setSelectTextSize(16.0F)
            .bind()
    }
}

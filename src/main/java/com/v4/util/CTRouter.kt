/*
 * Turns a page key string, an optional id and an optional map of extras into an explicit Intent
 * for one screen, and starts that screen from the given Context. routePage is the single switch
 * that every other entry point reaches. The routeAdvert overloads turn numeric link types from
 * several advert models into page keys and then call it. Some branches write fields on
 * SampleApplicationLike before launching, gate the launch on login through LogicFunUtil, or ask
 * PermissionX for fine location first. The Boolean result is false for a null context, an unknown
 * key or a rejected id. For the permission and phone routes, true does not prove a screen opened.
 */
package com.v4.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common.StringUtil
import app.util2.ToastUtil
import com.permissionx.guolindev.PermissionX
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.activity.ActivityRoomDetailActivity
import com.qualeria.culturalJD.activity.BannerWebView
import com.qualeria.culturalJD.activity.BigMapViewActivity
import com.qualeria.culturalJD.activity.DiscoveryStoryDetailActivity
import com.qualeria.culturalJD.activity.E_FamilyListActivity
import com.qualeria.culturalJD.activity.MainFragmentActivity
import com.qualeria.culturalJD.activity.MyCodeActivity
import com.qualeria.culturalJD.activity.OrderDetailActivity
import com.qualeria.culturalJD.activity.SearchListActivity
import com.qualeria.culturalJD.activity.Story_Diy_detailActivity
import com.qualeria.culturalJD.activity.community.IActivityJoinCommunityDetails
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingDetails
import com.qualeria.culturalJD.activity.my.IActivityMyOrder
import com.qualeria.culturalJD.`object`.HomeDetail_ContentInfor
import com.qualeria.culturalJD.`object`.HomeImgInfo
import com.qualeria.culturalJD.`object`.MyActivityBookInfo
import com.qualeria.culturalJD.`object`.MyActivityRoomInfo
import com.qualeria.culturalJD.`object`.MyOrderInfo
import com.qualeria.culturalJD.`object`.NearbyMapInfor
import com.tortera.MVC.view.Me.activity.CloudBeansArrivalPayActivity
import com.tortera.MVC.view.Venue.activity.TripMapActivity
import com.v4.mvc.entity.HomeAdvertEntity
import com.v4.mvc.view.activity.ClubPageActivity
import com.v4.mvc.view.activity.CrowdListActivity
import com.v4.mvc.view.activity.CrowdSearchActivity
import com.v4.mvc.view.activity.CultureActDetailActivity
import com.v4.mvc.view.activity.CultureActListActivity
import com.v4.mvc.view.activity.CultureActSearchActivity
import com.v4.mvc.view.activity.DiscoveryDetailActivity
import com.v4.mvc.view.activity.DiscoveryListActivity
import com.v4.mvc.view.activity.ExploreDetailActivity
import com.v4.mvc.view.activity.ExploreListActivity
import com.v4.mvc.view.activity.LoginActivity
import com.v4.mvc.view.activity.RoamingDetailActivity
import com.v4.mvc.view.activity.ScenicSpotActivity
import com.v4.mvc.view.activity.SoybeanConsumeActivity
import com.v4.mvc.view.activity.SoybeanDetailActivity
import com.v4.mvc.view.activity.SoybeanOrderDetailActivity
import com.v4.mvc.view.activity.SoybeanOrderPayActivity
import com.v4.mvc.view.activity.SoybeanPlaceOrderActivity
import com.v4.mvc.view.activity.SoybeanShopActivity
import com.v4.mvc.view.activity.TravelDetailActivity
import com.v4.mvc.view.activity.TravelListActivity
import com.v4.mvc.view.activity.VenueDetailActivity

/**
 * Stateless apart from the SampleApplicationLike fields that some routes write, so any caller
 * holding a Context can route from anywhere.
 */
object CTRouter {
    /**
     * Keys that routePage matches by plain string equality, so a caller may also pass the literal
     * text. A key with no branch in routePage, or any other string, makes it return false.
     */
    object Page{
        const val ROOT_PAGE = "common/rootPage"              //根页面
        const val H5 ="common/h5"                            //H5页面
        const val CALL_PHONE = "common/tel"                  //拨打电话
        const val TOUR_MAP = "common/tourMap"                //文旅地图
        const val MAP_LOCATION = "common/mapLocation"        //展示地图坐标

        const val ACTIVITY_LIST = "activity/list"            //文化活动列表
        const val INDEX_ACTIVITY_LIST = "index/activityList"  //首页文化活动列表
        const val ACTIVITY_DETAIL = "activity/detail"        //文化活动详情
        const val ACTIVITY_SEARCH_LIST = "activity/searchList"  //文化活动搜索页
        const val ACTIVITY_FILTER_LIST = "activity/filterList"  //文化活动筛选页
        const val CALENDAR_LIST = "activity/calendarList"    //文化活动日历界面

        const val COMMUNITY_LIST = "community/list"          //社群列表
        const val COMMUNITY_HOME = "community/home"          //我的社群
        const val COMMUNITY_DETAIL = "community/detail"      //社群详情
        const val COMMUNITY_SEARCH_LIST = "community/searchList"   //社群搜索页

        const val CROWDFUNDING_LIST = "crowdfunding/list"    //众筹列表
        const val CROWDFUNDING_DETAIL = "crowdfunding/detail"    //众筹详情
        const val CROWDFUNDING_SEARCH_LIST = "crowdfunding/searchList"   //众筹搜索页

        const val SCENIC_SPOT_LIST = "scenicSpot/list"       //景区列表

        const val ROOM_DETAIL = "room/detail"                //空间详情

        const val VENUE_LIST = "venue/list"                  //场馆列表
        const val VENUE_DETAIL = "venue/detail"              //场馆详情
        const val VENUE_FILTER_LIST = "venue/filterList"     //场馆筛选页
        const val VENUE_SEARCH_LIST = "venue/searchList"     //场馆搜索页

        const val STORY_LIST = "story/list"                   //宏观叙事
        const val STORY_DETAIL = "story/detail"               //宏观叙事详情
        const val STORY_SEARCH_LIST = "story/searchList"      //宏观叙事搜索页

        const val MACRO_LECTURE_SUBLIST = "macroLecture/subList"    //二级主题页

        const val TRAVEL_LIST = "travel/list"                //漫游记列表
        const val TRAVEL_DETAIL = "travel/detail"            //漫游记详情

        const val DISCOVER_LIST = "discover/list"            //文旅广场列表
        const val DISCOVER_DETAIL = "discover/detail"        //文旅广场详情

        const val EXPLORE_LIST = "explore/list"           //大众拍摄
        const val EXPLORE_DETAIL = "explore/detail"       //大众拍摄详情

        const val ROAMING_DETAIL = "roaming/detail"          //漫游详情

        const val ORDER_LIST = "user/orderList"              //我的订单

        const val SOYBEAN_MY = "soybean/my"                    //我的云豆
        const val SOYBEAN_SHOP = "soybean/shop"                //云豆兑换
        const val SOYBEAN_HOME = "soybean/home"                //云豆大厅
        const val SOYBEAN_DETAIL = "soybean/detail"            //云豆商品详情
        const val SOYBEAN_PAY = "soybean/pay"                  //云豆支付
        const val SOYBEAN_PLACE = "soybean/place"              //云豆下单
        const val SOYBEAN_EXPRESS = "soybean/express"          //兑换门票
        const val SOYBEAN_CONSUME = "soybean/consume"          //兑换明细

        const val ACTIVE_ORDER_DETAIL = "order/activeDetail"     //活动订单
        const val ROOM_ORDER_DETAIL = "order/roomDetail"      //空间订单
        const val SOYBEAN_ORDER_DETAIL = "soybean/order/detail"     //云豆订单

        const val USER_LOGIN = "user/login"                   //登录
    }

    /**
     * extParams key under which login-gated routes look for a CallBackHandler. A value of any
     * other type under this key is ignored.
     */
    object ExtParamsKey{
        const val CALLBACK = "callback"
    }

    /**
     * Used by the HomeAdvertEntity advert path for link type 0. The PermissionX request is
     * asynchronous, so the outcome arrives after the caller has returned. On grant it opens the
     * tour map; on denial it shows a toast. A null activity does nothing.
     */
    private fun checkAndGetPermission(act: FragmentActivity?) {
        act ?: return
        PermissionX.init(act)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // Resolves to the two-argument overload, so dataId is null; TOUR_MAP reads no
                    // id.
                    routePage(act, Page.TOUR_MAP)
                }else{
                    ToastUtil.showToast(act, "定位权限未同意")
                }
            }
    }
    /**
     * Returns the parsed number only when it lies in min..max inclusive, and defaultValue
     * otherwise. For example, with min 0, max 2 and default 0: "2" gives 2 and "3" gives 0. A null
     * dataId also gives 0, because toInt is never called. Text that toInt rejects, such as "abc",
     * " 1" or a number too large for Int, throws NumberFormatException. That exception is caught
     * and logged, and the default is returned.
     */
    private fun parseInt(dataId: String?, min: Int, max: Int, defaultValue: Int): Int{
        try{
            val value = dataId?.toInt()
            if (value != null && value in min..max){
                return value
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return defaultValue
    }
    /**
     * Forwards with a null dataId. A call with only ctx and page binds here, because the other
     * overload has no default for dataId.
     */
    fun routePage(ctx: Context?, page: String, extParams: Map<String,Any?>? = null): Boolean {
        return routePage(ctx, page, null, extParams)
    }
    /**
     * Returns true after a launch has been started, false when nothing could be routed. The
     * branches read extras with as? casts, so a value of the wrong type becomes null rather than
     * throwing. Each extra key must match, case included, what the target screen reads.
     */
    fun routePage(ctx: Context?, page: String, dataId: String?, extParams: Map<*, *>? = null): Boolean {
        ctx ?: return false

        // Each branch returns on its own. Only a key that matches no branch reaches the final
        // return false.
        when(page){
            Page.ROOT_PAGE -> {                 // 根页面
                // The tab is written before the activity starts, and the main screen reselects it
                // on resume. A dataId outside 0..4, or one that is not a number, falls back to 0,
                // so "9" sets 0. An open main screen comes back rather than a second one.
                SampleApplicationLike.currentTab = parseInt(dataId, 0, 4, 0)
                val intent= Intent(ctx, MainFragmentActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ctx.startActivity(intent)
                return true
            }
            //文化活动
            Page.ACTIVITY_SEARCH_LIST -> {      // 文化活动搜索页
                // ACTIVITY_SEARCH_LIST accepts a null or empty keyword: the id is passed as is and
                // there is no emptiness check here.
                val intent= Intent(ctx, CultureActSearchActivity::class.java)
                // This screen and CrowdSearchActivity read "KeyWord", while SearchListActivity
                // reads "keyword". Renaming either spelling must be matched in the target screen.
                intent.putExtra("KeyWord", dataId)
                intent.putExtra("ActivityOrVenue", "activity")
                ctx.startActivity(intent)
                return true
            }
            Page.ACTIVITY_DETAIL -> {           // 文化活动详情
                // Every detail route uses this guard. An id that StringUtil.isEmpty rejects
                // returns false before any shared state is touched or any screen starts.
                if (StringUtil.isEmpty(dataId))
                    return false
                // These three application-wide fields are set to -1 only after the id check
                // passes. A rejected id therefore leaves their previous values in place.
                SampleApplicationLike.retryCount = -1
                SampleApplicationLike.pendingIndex = -1
                SampleApplicationLike.selectedIndex = -1
                val intent= Intent(ctx, CultureActDetailActivity::class.java)
                intent.putExtra("eventId", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.ACTIVITY_LIST -> {             // 文化活动列表
                // ACTIVITY_LIST and INDEX_ACTIVITY_LIST open the same list screen with no extras.
                // ACTIVITY_FILTER_LIST opens it too, but adds TagId.
                val intent= Intent(ctx, CultureActListActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            Page.INDEX_ACTIVITY_LIST -> {       // 首页文化活动列表
                val intent= Intent(ctx, CultureActListActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            Page.ACTIVITY_FILTER_LIST -> {      // 文化活动筛选页
                val intent= Intent(ctx, CultureActListActivity::class.java)
                // TagId must be a String. The numeric-link routeAdvert path supplies it as a
                // String, with dataId left null. Any other type arrives as a null extra.
                intent.putExtra("TagId", (extParams?.get("TagId")) as? String)
                ctx.startActivity(intent)
                return true
            }
            //文旅地图搜索列表
            Page.COMMUNITY_SEARCH_LIST -> {    // 社群搜索页
                // The three SearchListActivity routes differ only in the dataType text. These
                // literals equal the DataType constants but do not reference them, so editing
                // DataType does not change what is sent here.
                val intent= Intent(ctx, SearchListActivity::class.java)
                intent.putExtra("dataType", "community")
                intent.putExtra("keyword", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.VENUE_SEARCH_LIST -> {        // 场馆搜索页
                val intent= Intent(ctx, SearchListActivity::class.java)
                intent.putExtra("keyword", dataId)
                intent.putExtra("dataType", "venue")
                ctx.startActivity(intent)
                return true
            }
            Page.STORY_SEARCH_LIST -> {       // 宏观叙事搜索页
                val intent= Intent(ctx, SearchListActivity::class.java)
                intent.putExtra("keyword", dataId)
                intent.putExtra("dataType", "story")
                ctx.startActivity(intent)
                return true
            }
            //众筹
            Page.CROWDFUNDING_SEARCH_LIST -> {        // 众筹搜索页
                val intent= Intent(ctx, CrowdSearchActivity::class.java)
                intent.putExtra("KeyWord", dataId)
                ctx.startActivity(intent)
                return true
            }
            //漫游
            Page.ROAMING_DETAIL -> {            // 漫游详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, RoamingDetailActivity::class.java)
                intent.putExtra("roamingId", dataId)
                ctx.startActivity(intent)
                return true
            }
            //漫游记
            Page.TRAVEL_DETAIL -> {            // 漫游记详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, TravelDetailActivity::class.java)
                // TravelDetailActivity, CultureActDetailActivity, DiscoveryDetailActivity and
                // ExploreDetailActivity all take their id under the same "eventId" key.
                intent.putExtra("eventId", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.TRAVEL_LIST -> {              // 漫游记列表
                val intent= Intent(ctx, TravelListActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            //文旅广场
            Page.DISCOVER_DETAIL -> {            // 文旅广场详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, DiscoveryDetailActivity::class.java)
                intent.putExtra("eventId", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.DISCOVER_LIST -> {             // 文旅广场列表
                val intent= Intent(ctx, DiscoveryListActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            //大众拍摄
            Page.EXPLORE_DETAIL -> {            // 大众拍摄详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, ExploreDetailActivity::class.java)
                intent.putExtra("eventId", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.EXPLORE_LIST -> {              // 大众拍摄列表
                val intent= Intent(ctx, ExploreListActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            //社群
            Page.COMMUNITY_DETAIL -> {         // 社群详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, IActivityJoinCommunityDetails::class.java)
                // The community detail screen takes its id under "clubId". COMMUNITY_LIST instead
                // opens ClubPageActivity with no id.
                intent.putExtra("clubId", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.COMMUNITY_LIST -> {           // 社群列表
                val intent= Intent(ctx, ClubPageActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            Page.COMMUNITY_HOME -> {         // 我的社群
                // Same screen as ROOT_PAGE, but with a fixed tab of 3 instead of a value
                // parsed from dataId.
                SampleApplicationLike.currentTab = 3
                val intent= Intent(ctx, MainFragmentActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ctx.startActivity(intent)
                return true
            }
            //空间
            Page.ROOM_DETAIL -> {              // 空间详情
                if (StringUtil.isEmpty(dataId))
                    return false
                // When checkUserLogin returns false, any CallBackHandler under
                // ExtParamsKey.CALLBACK receives the id synchronously, and the route returns
                // false. If the callback is absent or of another type, it is silently skipped.
                if (!LogicFunUtil.checkUserLogin(ctx, true)) {
                    val backFun = (extParams?.get(ExtParamsKey.CALLBACK)) as? CallBackHandler
                    backFun?.onInvoke(dataId)
                    return false
                }
                // The forbidden-account check runs only for a logged-in user. A true result stops
                // the route with false and starts nothing.
                if (LogicFunUtil.showAccountForbiddenNotice(ctx, false)) return false
                val intent= Intent(ctx, ActivityRoomDetailActivity::class.java)
                intent.putExtra("Id", dataId)
                ctx.startActivity(intent)
                return true
            }
            //场馆
            Page.VENUE_DETAIL -> {              // 场馆详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, VenueDetailActivity::class.java)
                intent.putExtra("venueId", dataId)
                ctx.startActivity(intent)
                return true
            }
            //众筹
            Page.CROWDFUNDING_DETAIL -> {        // 众筹详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, IActivityCrowdFundingDetails::class.java)
                intent.putExtra("id", dataId)
                // Only the Boolean true turns on the flags. The String "true" or a value of 1
                // compares unequal and leaves the plain launch.
                if (extParams?.get("clearTop") == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                ctx.startActivity(intent)
                return true
            }
            Page.CROWDFUNDING_LIST -> {          // 众筹列表
                val intent= Intent(ctx, CrowdListActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            //宏观叙事
            Page.STORY_DETAIL -> {            // 宏观叙事详情
                if (StringUtil.isEmpty(dataId))
                    return false
                // Only the String "3" picks Story_Diy_detailActivity. An Int 3, a null, or a
                // missing map all open DiscoveryStoryDetailActivity. The HomeAdvertEntity advert
                // path passes no extras, so it always gets the latter.
                val storyIndex = (extParams?.get("storyIndex"))
                val intent= if (storyIndex == "3"){
                    Intent(ctx, Story_Diy_detailActivity::class.java)
                }else{
                    Intent(ctx, DiscoveryStoryDetailActivity::class.java)
                }
                intent.putExtra("activityId", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.STORY_LIST -> {
                // STORY_LIST and MACRO_LECTURE_SUBLIST open the same screen with the id as
                // oneTagId. The sublist route also passes twoTagId.
                val intent= Intent(ctx, E_FamilyListActivity::class.java)
                intent.putExtra("oneTagId", dataId)
                intent.putExtra("title", (extParams?.get("title")) as? String)
                ctx.startActivity(intent)
                return true
            }
            Page.MACRO_LECTURE_SUBLIST -> {  //主题页面
                val intent = Intent(ctx, E_FamilyListActivity::class.java)
                intent.putExtra("oneTagId", dataId)
                intent.putExtra("twoTagId", (extParams?.get("twoTagId")) as? String)
                intent.putExtra("title", (extParams?.get("title")) as? String)
                ctx.startActivity(intent)
                return true
            }
            //M端h5链接
            Page.H5 ->{                         // H5页 dataId为url
                // The id is the URL itself. It must be non-empty and pass CommonUtils.isHttpUrl,
                // otherwise the route returns false without starting the web view.
                if (StringUtil.isEmpty(dataId) || !CommonUtils.isHttpUrl(dataId)){
                    return false
                }
                val intent= Intent(ctx, BannerWebView::class.java)
                intent.putExtra("url", dataId)
                ((extParams?.get("auth")) as? String)?.let { intent.putExtra("auth", it) }
                ctx.startActivity(intent)
                return true
            }
            //景点
            Page.SCENIC_SPOT_LIST -> {         // 景区列表
                val intent= Intent(ctx, ScenicSpotActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            Page.TOUR_MAP -> {                 // 文旅地图
                val intent= Intent(ctx, TripMapActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            Page.MAP_LOCATION -> {             // 地图展示
                val intent = Intent(ctx, BigMapViewActivity::class.java)
                intent.putExtra("type", (extParams?.get("type")) as? String)
                // lat and lon go through toString, so a Double 31.2 and a String "31.2" both
                // arrive as "31.2". The neighbouring fields use as? casts and become null for any
                // non-matching type.
                intent.putExtra("lat", (extParams?.get("lat"))?.toString())
                intent.putExtra("lon", (extParams?.get("lon"))?.toString())
                intent.putExtra("title", (extParams?.get("title")) as? String)
                intent.putExtra("address", (extParams?.get("address")) as? String)
                intent.putExtra("data", (extParams?.get("data")) as? NearbyMapInfor)
                // Only the String "0" skips the prompt. An absent key, a null, or an Int 0 all
                // lead to the permission branch.
                if ((extParams?.get("checkPermission")) == "0"){
                    ctx.startActivity(intent)
                }else{
                    // PermissionX is initialised only for a FragmentActivity context. Any other
                    // context, such as a plain Activity or an application context, returns false
                    // without opening the map.
                    when(ctx){
                        is Fragment -> {
                            PermissionX.init(ctx)
                                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .request { allGranted, _, _ ->
                                    if (allGranted) {
                                        ctx.startActivity(intent)
                                    }else{
                                        ToastUtil.showToast(ctx, "定位权限未同意")
                                    }
                                }
                        }
                        is FragmentActivity -> {
                            // The request is asynchronous. The map opens later only on grant; a
                            // denial shows a toast and never reaches the caller.
                            PermissionX.init(ctx)
                                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .request { allGranted, _, _ ->
                                    if (allGranted) {
                                        ctx.startActivity(intent)
                                    }else{
                                        ToastUtil.showToast(ctx, "定位权限未同意")
                                    }
                                }
                        }
                        else ->{
                            return false
                        }
                    }
                }
                // True here means the launch or the permission request was started, not that the
                // map is on screen.
                return true
            }
            //云豆
            Page.SOYBEAN_SHOP, Page.SOYBEAN_HOME -> {        // 云豆兑换
                // SOYBEAN_SHOP and SOYBEAN_HOME share one branch and the login gate. There is no
                // id check, so the callback may receive a null dataId.
                if (!LogicFunUtil.checkUserLogin(ctx, true)) {
                    val backFun = (extParams?.get(ExtParamsKey.CALLBACK)) as? CallBackHandler
                    backFun?.onInvoke(dataId)
                    return false
                }
                val intent= Intent(ctx, SoybeanShopActivity::class.java)
                if (page == Page.SOYBEAN_HOME){
                    // The flags are assigned rather than added. On this fresh intent that has the
                    // same effect: an existing shop screen in the task has everything above it
                    // closed.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                ctx.startActivity(intent)
                return true
            }
            Page.SOYBEAN_DETAIL -> {          // 云豆商品详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, SoybeanDetailActivity::class.java)
                // CLEAR_TOP without SINGLE_TOP means that, under the standard launch mode, an
                // existing detail screen in the task is finished and recreated with this new
                // intent. It is not reused.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("soybeanId", dataId)
                ctx.startActivity(intent)
                return true
            }
            Page.SOYBEAN_CONSUME -> {     // 兑换明细
                if (!LogicFunUtil.checkUserLogin(ctx, true)) {
                    val backFun = (extParams?.get(ExtParamsKey.CALLBACK)) as? CallBackHandler
                    backFun?.onInvoke(dataId)
                    return false
                }
                val intent= Intent(ctx, SoybeanConsumeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("id", dataId)
                // position must be an Int. A Long or a String such as "2" arrives as null.
                intent.putExtra("position", (extParams?.get("position")) as? Int)
                ctx.startActivity(intent)
                return true
            }
            // SOYBEAN_MY is login-gated like the shop routes, and opens MyCodeActivity without
            // passing the id.
            Page.SOYBEAN_MY -> {                 // 我的云豆
                if (!LogicFunUtil.checkUserLogin(ctx, true)) {
                    val backFun = (extParams?.get(ExtParamsKey.CALLBACK)) as? CallBackHandler
                    backFun?.onInvoke(dataId)
                    return false
                }
                val intent= Intent(ctx, MyCodeActivity::class.java)
                ctx.startActivity(intent)
                return true
            }
            Page.SOYBEAN_PAY -> {             // 云豆支付
                // The pay and place-order routes check only the id, not login. Each extra must
                // have the exact type cast here: mode is an Int and the text fields are Strings.
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, SoybeanOrderPayActivity::class.java)
                intent.putExtra("id", dataId)
                intent.putExtra("isPay", (extParams?.get("isPay")) as? String)
                intent.putExtra("mode", (extParams?.get("mode")) as? Int)
                intent.putExtra("pointName", (extParams?.get("pointName")) as? String)
                intent.putExtra("pointAddr", (extParams?.get("pointAddr")) as? String)
                intent.putExtra("code", (extParams?.get("code")) as? String)
                intent.putExtra("mentionStartTimeStr", (extParams?.get("mentionStartTimeStr")) as? String)
                intent.putExtra("mentionEndTimeStr", (extParams?.get("mentionEndTimeStr")) as? String)
                ctx.startActivity(intent)

                return true
            }
            Page.SOYBEAN_PLACE -> {          // 云豆下单
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, SoybeanPlaceOrderActivity::class.java)
                intent.putExtra("id", dataId)
                intent.putExtra("mode", (extParams?.get("mode")) as? Int)
                intent.putExtra("name", (extParams?.get("name")) as? String)
                intent.putExtra("imgUrl", (extParams?.get("imgUrl")) as? String)
                intent.putExtra("price", (extParams?.get("price")) as? String)
                intent.putExtra("isPay", (extParams?.get("isPay")) as? String)
                intent.putExtra("integra", (extParams?.get("integra")) as? String)
                // hasPoint and quantity must be Int here. SOYBEAN_EXPRESS instead converts
                // quantity with toString, so an Int 2 arrives as "2" there but a String "2"
                // becomes null here.
                intent.putExtra("hasPoint", (extParams?.get("hasPoint")) as? Int)
                intent.putExtra("quantity", (extParams?.get("quantity")) as? Int)
                intent.putExtra("mentionStartTimeStr", (extParams?.get("mentionStartTimeStr")) as? String)
                intent.putExtra("mentionEndTimeStr", (extParams?.get("mentionEndTimeStr")) as? String)
                ctx.startActivity(intent)
                return true
            }
            Page.SOYBEAN_EXPRESS -> {     // 兑换门票
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, CloudBeansArrivalPayActivity::class.java)
                intent.putExtra("id", dataId)
                intent.putExtra("name", (extParams?.get("name")) as? String)
                intent.putExtra("integra", (extParams?.get("integra")) as? String)
                // toString accepts any type for quantity, so the express screen always receives
                // text or null.
                intent.putExtra("quantity", (extParams?.get("quantity"))?.toString())
                ctx.startActivity(intent)
                return true
            }
            //订单
            Page.ORDER_LIST -> {        // 我的定单 dataId为0~2的下标
                // Works like the ROOT_PAGE tab: the order tab index is written before launch,
                // limited to 0..2, with fallback 0. For example, "1" gives 1, while "5", "x" or
                // null give 0.
                SampleApplicationLike.patchFlag = parseInt(dataId, 0, 2, 0)
                val intent= Intent(ctx, IActivityMyOrder::class.java)
                ctx.startActivity(intent)
                return true
            }
            Page.ACTIVE_ORDER_DETAIL -> {       // 活动订单详情
                if (StringUtil.isEmpty(dataId))
                    return false
                // A MyOrderInfo is built holding only the activity order id and sent along with
                // the same id. ActivityOrRoom "0" marks it as an activity order.
                val bookInfo= MyActivityBookInfo()
                bookInfo.activityOrderId = dataId
                val orderInfo = MyOrderInfo()
                orderInfo.bookInfo = bookInfo
                val intent= Intent(ctx, OrderDetailActivity::class.java)
                intent.putExtra("activityOrderId", dataId)
                intent.putExtra("ActivityOrRoom", "0")
                intent.putExtra("now_history", 0)
                intent.putExtra("orderInfo", orderInfo)
                ctx.startActivity(intent)
                return true
            }
            Page.ROOM_ORDER_DETAIL -> {       // 空间订单详情
                if (StringUtil.isEmpty(dataId))
                    return false
                // Room orders mirror the activity branch, with ActivityOrRoom "1" and the id in
                // roomInfo. The id still travels under the "activityOrderId" key.
                val roomInfo= MyActivityRoomInfo()
                roomInfo.roomOrderId = dataId
                val orderInfo = MyOrderInfo()
                orderInfo.roomInfo = roomInfo
                val intent= Intent(ctx, OrderDetailActivity::class.java)
                intent.putExtra("activityOrderId", dataId)
                intent.putExtra("ActivityOrRoom", "1")
                intent.putExtra("now_history", 0)
                intent.putExtra("orderInfo", orderInfo)
                ctx.startActivity(intent)
                return true
            }
            Page.SOYBEAN_ORDER_DETAIL -> {       // 云豆订单详情
                if (StringUtil.isEmpty(dataId))
                    return false
                val intent= Intent(ctx, SoybeanOrderDetailActivity::class.java)
                intent.putExtra("orderId", dataId)
                ctx.startActivity(intent)
                return true
            }
            //其它
            Page.CALL_PHONE -> {        // 打电话
                // Starts no screen. The result is true only when a non-empty number was given.
                return !StringUtil.isEmpty(dataId)
            }
            Page.USER_LOGIN -> {          // 登录
                val intent= Intent(ctx, LoginActivity::class.java)
                if (ctx is Activity) {
                    // From an Activity, the login result comes back to that Activity's
                    // onActivityResult under request code 102. Other contexts get a plain launch
                    // and no result.
                    ctx.startActivityForResult(intent, 102)
                } else {
                    ctx.startActivity(intent)
                }
                return true
            }
        }
        return false
    }

    /**
     * Maps the numeric link type used by HomeImgInfo and HomeDetail_ContentInfor to a page. This
     * numbering differs from the HomeAdvertEntity overload: here 6 is crowdfunding and 3 is venue,
     * whereas there 2 is crowdfunding. Type 4 and any unlisted number return false.
     */
    fun routeAdvert(ctx: Context?, linkType: Int, dataId: String?, storyIndex: String?): Boolean {
        ctx ?: return false
        val success = when(linkType){
            0 -> routePage(ctx, Page.ACTIVITY_SEARCH_LIST, dataId)                  //社会活动搜索页
            1 -> routePage(ctx, Page.ACTIVITY_DETAIL, dataId)                      //社会活动详情
            2 -> routePage(ctx, Page.VENUE_SEARCH_LIST, dataId)                //场馆搜索页
            3 -> routePage(ctx, Page.VENUE_DETAIL, dataId)                    //场馆详情
            5 -> {          // 文化活动筛选列表
                // For example, (5, "12") opens the filter list with TagId "12", while (5, "#"),
                // (5, " ") or (5, null) return false without routing.
                if (dataId.isNullOrBlank() || dataId == "#")
                    false
                else
                    routePage(ctx, Page.ACTIVITY_FILTER_LIST, null, mapOf("TagId" to dataId))
            }
            6 -> routePage(ctx, Page.CROWDFUNDING_DETAIL, dataId)                //众筹详情
            // Only type 7 forwards storyIndex, which decides between the two story detail screens
            // as described in the STORY_DETAIL branch.
            7 -> routePage(ctx, Page.STORY_DETAIL, dataId, mapOf("storyIndex" to storyIndex))        //故事详情
            8 -> routePage(ctx, Page.COMMUNITY_DETAIL, dataId)                   //社群详情
            9 -> routePage(ctx, Page.ROOM_DETAIL, dataId)                       //空间详情
            else ->{
                false
            }
        }
        return success
    }

    /**
     * A null advert returns false here. A null context is rejected by the overload it delegates
     * to.
     */
    fun routeAdvert(ctx: Context?, advert: HomeImgInfo?): Boolean {
        advert ?: return false
        return routeAdvert(ctx, advert.advertLinkType, advert.advertUrl, advert.storyIndex)
    }

    /**
     * Reads the same three fields as the HomeImgInfo overload, so both models share one numbering.
     */
    fun routeAdvert(ctx: Context?, advert: HomeDetail_ContentInfor?): Boolean {
        advert ?: return false
        return routeAdvert(ctx, advert.advertLinkType, advert.advertUrl, advert.storyIndex)
    }

    /**
     * The text these constants hold also appears as literals in the search branches and in the
     * ActivityOrVenue extra. The two are not linked.
     */
    object DataType{
        const val ACTIVITY = "activity"
        const val VENUE = "venue"
        const val CROWDFUNDING = "crowdfunding"
        const val STORY = "story"
        const val COMMUNITY = "community"
    }
    /**
     * advertLink 1 sends advertAppUrl to the H5 route, where it must pass the URL check.
     * advertLink 0 routes natively by advertLinkType. Any other advertLink value, or an unlisted
     * type, returns false. This overload takes a FragmentActivity because type 0 needs one for the
     * permission request.
     */
    fun routeAdvert(ctx: FragmentActivity?, advert: HomeAdvertEntity?): Boolean {
        ctx ?: return false
        advert ?: return false

        if (advert.advertLink == 1){
            return routePage(ctx, Page.H5, advert.advertAppUrl)
        }else if (advert.advertLink == 0){
            when(advert.advertLinkType){
                0 -> {                                       // 定位专题
                    // Returns true as soon as the asynchronous request is issued. A later denial
                    // only shows a toast.
                    checkAndGetPermission(ctx)
                    return true
                }
                1 -> return routePage(ctx, Page.ACTIVITY_DETAIL, advert.advertAppUrl)          // 文化活动详情
                2 -> return routePage(ctx, Page.CROWDFUNDING_DETAIL, advert.advertAppUrl)      // 众筹详情
                3 -> return routePage(ctx, Page.VENUE_DETAIL, advert.advertAppUrl)             // 场馆详情
                4 -> return routePage(ctx, Page.ROOM_DETAIL, advert.advertAppUrl)                 // 空间详情
                5 -> return routePage(ctx, Page.COMMUNITY_DETAIL, advert.advertAppUrl)         // 社群详情
                // No storyIndex is passed here, so this always opens DiscoveryStoryDetailActivity.
                6 -> return routePage(ctx, Page.STORY_DETAIL, advert.advertAppUrl)             // 故事详情
                // SCENIC_SPOT_LIST ignores the id, so any advertAppUrl value, even an empty one,
                // opens the list.
                7 -> return routePage(ctx, Page.SCENIC_SPOT_LIST, advert.advertAppUrl)         // 景区专题
            }
        }
        return false
    }

    /**
     * Callers place an implementation under ExtParamsKey.CALLBACK. It is invoked, before routePage
     * returns false, only when the login check fails in ROOM_DETAIL or in the SOYBEAN_SHOP/HOME,
     * SOYBEAN_CONSUME and SOYBEAN_MY branches. It receives the route's dataId, which may be null.
     */
    interface CallBackHandler {
        fun onInvoke(dataId: String?)
    }
}

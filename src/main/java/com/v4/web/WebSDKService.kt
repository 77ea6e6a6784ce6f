/*
 * Bridges JavaScript running in a WebView to native app actions. A page calls postMessage with a
 * JSON envelope. The envelope is parsed and dispatched by actionName in handleJavaScriptMessage,
 * and each branch reports through a completed lambda. When the page supplied a callbackID,
 * postMessage forwards that result to handleJavaScriptCallback, which loads a call to
 * CT_WHY_JS_API.callbackFromNative on the UI thread. Navigation requests go through CTRouter via
 * accessDetailPage, and view changes go through runOnUI, which needs a BannerWebView host. The
 * activity and WebView are held only weakly and shared by every branch; onDestroy clears page-side
 * callbacks and drops the pay listener.
 */
package com.v4.web

import android.webkit.JavascriptInterface
import com.qualeria.culturalJD.activity.BannerWebView
import com.qualeria.culturalJD.basic.activity.IBaseActivity
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.v4.util.CTRouter
import app.pay.PaySuccessListener
import app.util2.ToastUtil
import java.lang.ref.WeakReference

/**
 * WebView内JavaScript的APP方法对接
 */
class WebSDKService(act: IBaseActivity?, webView: WebView?) {
    /**
     * Tag used for every log line written by this bridge.
     */
    private val TAG = "WebSDKService"
    /**
     * Message returned with the Unsupported code, both for unknown action names and for
     * appPhotoBrowser.
     */
    private val CT_API_UNSUPPORTED_MSG = "不支持的API方法"

    /**
     * Weak so the bridge does not keep a finished activity alive; a null or cleared reference
     * makes routing and UI actions answer SdkNull, and makes callbacks stop at the check in
     * handleJavaScriptCallback.
     */
    private var mActivity: WeakReference<IBaseActivity>? = null
    /**
     * Target for the injected javascript: URLs; held weakly for the same reason as the activity.
     */
    private var mWebView: WeakReference<WebView>? = null

    /**
     * Notified only by submitOrderSuccessAction; it stays null until setPaySuccessListener is
     * called.
     */
    private var mPaySuccessListener: PaySuccessListener? = null


    /**
     * 支持的方法
     */
    private val supportedActions = setOf<String>(
        "openNewWindow",        //打开新-H5页面
        "exitWebPage",          //关闭-H5页面
        "changeNavTitle",       //导航栏更名
        "getDeviceInfo",        //获取-设备信息
        "getUserGeoLocation",   //获取-用户定位信息
        "userIsLogin",          //是否登录
        "getUserInfo",          //获取-用户信息
        "networkState",         //获取网络状态
        "activityDetail",       //跳转活动详情页
        "venueDetail",          //跳转场馆详情页
        "roomDetail",           //跳转 Room 详情页
        "crowdfundingDetail",   //跳转众筹详情页
        "crowdfundingList",     //跳转众筹汇总页
        "userCenter",           //跳转了个人中心
        "orderList",            //跳转订单列表
        "activityOrderDetail",  //跳转活动订单详情
        "roomOrderDetail",      //跳转 Room 订单详情
        "userLogin",            //跳转登录页面,跳转后重新加载此页面
        "rootPage",             //跳转对应的主页
        "activityList",         //跳转活动搜索列表
        "venueList",            //跳转到搜索结果列表页，展示跟搜索关键词相关的本地场馆列表
        "appPageJumpAfterBooking",  //Web下单流程结束后的页面跳转
        "indexActivityList",    //跳转到本地活动大厅
        "submitOrderSuccessAction", //活动支付成功后执行的脚本
        "saveImageToPhotoAlbum",    //保存图片到相册,H5传入图片字符串数据
        "setAppShareButtonStatus",  //设置分享按钮是否显示
        "savePageAsPhoto",          //保存当前页面截图到相册
        "roamingDetail",            //巡展详情页
    )

    /**
     * A null argument leaves its reference null, so every later lookup behaves as if the host were
     * already gone.
     */
    init {
        if (act != null)
            mActivity = WeakReference(act)
        if(webView != null)
            mWebView = WeakReference(webView)
    }


    /**
     * 访问分发
     */
    private fun accessDetailPage(page: String, dataId: String?, extParams: Map<*, *>?, completed: (Any?) -> Unit) {
        // The router's return code is wrapped as the response; with no live activity the caller
        // still gets an SdkNull response, so completed is called in both cases.
        mActivity?.get()?.also {
            val code = CTRouter.routePage(it, page, dataId, extParams)
            completed(WebSDKUtil.getResponse(code))
        } ?: completed(WebSDKUtil.getResponse(CTResponseCode.SdkNull, "web context is null."))
    }

    /**
     * Only a BannerWebView host exposes the title, share icon, reload and capture methods; any
     * other IBaseActivity yields null here.
     */
    private fun getWebActivity(): BannerWebView? {
        return mActivity?.get() as? BannerWebView
    }

    /**
     * The action runs later on the UI thread and must call completed itself; only the missing-host
     * case calls completed directly, right away, with SdkNull.
     */
    private fun runOnUI(action: (BannerWebView) -> Unit, completed: (Any?) -> Unit) {
        getWebActivity()?.also {
            it.runOnUiThread {
                action(it)
            }
        } ?: completed(WebSDKUtil.getResponse(CTResponseCode.SdkNull, "web context is null."))
    }


    /**
     * 判断方法是否支持
     */
    @JavascriptInterface
    fun isApiSupported(actionName: String?): Boolean = isApiSupported(actionName, null)

    /**
     * 判断方法是否支持
     */
    @JavascriptInterface
    fun isApiSupported(actionName: String?, paramString: String?): Boolean {
        // A null or empty name is reported as unsupported without looking in the set.
        if (actionName.isNullOrEmpty()) {
            return false
        }

        // Only names in supportedActions count, so calendarList, activityListWithFilter,
        // sendUserInfoToApp, appPhotoBrowser and shareByApp report false here even though
        // handleJavaScriptMessage has branches for them.
        return supportedActions.indexOf(actionName) >= 0
    }

    /**
     * 销毁类 释放内存
     */
    fun onDestroy() {
        //所有的回调残留
        var js = "if (window.CT_WHY_JS_API && typeof CT_WHY_JS_API.callbackFromNative == 'function') "
        // The script runs only when the page defined CT_WHY_JS_API with a callbackFromNative
        // function, so pages without the JS SDK are left alone.
        js += "{ CT_WHY_JS_API.cleanAllEvents(); }"
        // loadUrl is posted to the activity's UI thread; if the activity or WebView is already
        // collected, nothing is injected.
        mActivity?.get()?.runOnUiThread {
            mWebView?.get()?.also {
                it.loadUrl("javascript:$js")
            }
        }

        // Drops the listener so a late submitOrderSuccessAction no longer reaches it.
        mPaySuccessListener?.also {
            mPaySuccessListener = null
        }
    }

    /**
     *处理web传递的方法
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        // Input that WebSDKUtil.convertJson cannot turn into a map is ignored with no callback at
        // all.
        val params = WebSDKUtil.convertJson(message) ?: return

        // Envelope keys are read with safe casts, so a value of the wrong type becomes null
        // instead of throwing.
        val apiVersion = params["apiVersion"] as? String
        val actionName = params["actionName"] as? String
        val callbackId = params["callbackID"] as? String
        // The nested params field is parsed again, since it may arrive as its own JSON value.
        val data = WebSDKUtil.convertJson(params["params"])

        // A missing or invalid action name ends the call silently; there is no callback, because
        // no action can be named in it.
        if (actionName == null || !WebSDKUtil.isValidString(actionName)) {
            return
        }

        // Every response goes through this lambda; without a non-blank callbackID the result is
        // computed but never sent back to the page.
        handleJavaScriptMessage(actionName, apiVersion, data) { responseValue ->
            if(!callbackId.isNullOrBlank()) {
                handleJavaScriptCallback(callbackId, actionName, apiVersion, responseValue)
            }
        }
    }

    /**
     * 处理Web执行方法
     */
    private fun handleJavaScriptMessage(actionName: String, apiVersion: String?, params: Map<*, *>?, completed: (Any?) -> Unit) {
        // A missing activity is only logged here; each branch handles it in its own way, through
        // accessDetailPage, runOnUI or the WebSDKUtil helpers that receive null.
        val mActivity = this.mActivity?.get()
        if (mActivity == null) {
            ToastUtil.logMessage(TAG, "mActivity is null.")
        }
        when (actionName) {
            "openNewWindow" -> {
                // The URL is passed to the router as the data id of the common/h5 page.
                val url = params?.get("url") as? String
                accessDetailPage("common/h5", url, null, completed)
                return
            }
            "exitWebPage" -> {
                // Finishing the activity and then clearing the reference means
                // handleJavaScriptCallback finds no activity, so this response stops there.
                runOnUI({
                    it.finish()
                    this@WebSDKService.mActivity = null
                    completed(WebSDKUtil.getResponse(true))
                }, completed)
                return
            }
            "changeNavTitle" -> {
                runOnUI({
                    // A blank title is rejected; otherwise it is trimmed, so "  Home " becomes
                    // "Home".
                    val navTitle = params?.get("navTitle") as? String
                    if (navTitle.isNullOrBlank()) {
                        completed(WebSDKUtil.getResponse(CTResponseCode.Error, "参数为空"))
                    } else {
                        it.setTitleText(navTitle.trim())
                        completed(WebSDKUtil.getResponse(true))
                    }
                }, completed)
                return
            }
            "getDeviceInfo" -> {
                completed(WebSDKUtil.getResponse(CTResponseCode.Success, WebSDKUtil.getDeviceInfo(mActivity)))
                return
            }
            "getUserGeoLocation" -> {
                completed(WebSDKUtil.getResponse(CTResponseCode.Success, WebSDKUtil.getUserGeoLocation()))
                return
            }
            "userIsLogin" -> {
                completed(WebSDKUtil.getResponse(CTResponseCode.Success, WebSDKUtil.userIsLogin()))
                return
            }
            "getUserInfo" -> {
                // Checking login first keeps getUserInfo from returning data for a logged-out
                // user; such a call gets an Error response instead.
                if (WebSDKUtil.userIsLogin()) {
                    completed(WebSDKUtil.getResponse(CTResponseCode.Success, WebSDKUtil.getUserInfo(mActivity)))
                } else {
                    completed(WebSDKUtil.getResponse(CTResponseCode.Error, "用户未登录"))
                }
                return
            }
            "networkState" -> {
                completed(WebSDKUtil.getResponse(CTResponseCode.Success, WebSDKUtil.currentNetworkState()))
                return
            }
            "activityDetail" -> {
                val id = params?.get("id") as? String
                accessDetailPage("activity/detail", id, null, completed)
                return
            }
            "venueDetail" -> {
                val id = params?.get("id") as? String
                accessDetailPage("venue/detail", id, null, completed)
                return
            }
            "roomDetail" -> {
                val id = params?.get("id") as? String
                accessDetailPage("room/detail", id, null, completed)
                return
            }
            "crowdfundingDetail" -> {
                // Adds clearTop=true to the router parameters, which only this branch passes.
                val parm = mapOf<String, Boolean>(Pair("clearTop", true))
                val id = params?.get("id") as? String
                accessDetailPage("crowdfunding/detail", id, parm, completed)
                return
            }
            "crowdfundingList" -> {
                accessDetailPage("crowdfunding/list", null, null, completed)
                return
            }
            "calendarList" -> {
                accessDetailPage("activity/calendarList", null, null, completed)
                return
            }
            "userCenter" -> {
                accessDetailPage("common/rootPage", "4", null, completed)
                return
            }
            "orderList" -> {
                val index = params?.get("index") as? String
                accessDetailPage("user/orderList", index, null, completed)
                return
            }
            "activityOrderDetail" -> {
                val id = params?.get("id") as? String
                accessDetailPage("order/activeDetail", id, null, completed)
                return
            }
            "roomOrderDetail" -> {
                val id = params?.get("id") as? String
                accessDetailPage("order/roomDetail", id, null, completed)
                return
            }
            "userLogin" -> {
                val redirectUrl = params?.get("redirectUrl") as? String
                // Only the string "1" enables finish-on-resume; a numeric 1 fails the String cast
                // and counts as false.
                val closeIfNotLogin = params?.get("closeIfNotLogin") as? String

                val webActivity = getWebActivity()
                // Only a valid string starting with "http" becomes the reload URL; anything else,
                // including a null value, sets the fixed marker string instead.
                if(redirectUrl != null && WebSDKUtil.isValidString(redirectUrl) && redirectUrl.startsWith("http")) {
                    webActivity?.setReloadUrl(redirectUrl)
                } else {
                    webActivity?.setReloadUrl("DefaultRedirectUrl_ReloadPage")
                }

                if(closeIfNotLogin != null && closeIfNotLogin == "1") {
                    webActivity?.setFinishOnResume(true)
                } else {
                    webActivity?.setFinishOnResume(false)
                }

                // The reload and finish flags are set on the current page before routing to login,
                // so the page can act on them when it resumes.
                accessDetailPage("user/login", null, null, completed)
                return
            }
            "rootPage" -> {
                //tab分页
                val index = params?.get("index") as? String
                // The tab index comes straight from the page, unlike userCenter, which always
                // passes "4".
                accessDetailPage("common/rootPage", index, null, completed)
                return
            }
            "activityList" -> {
                val keyword = params?.get("keyword") as? String
                accessDetailPage("activity/searchList", keyword, null, completed)
                return
            }
            "indexActivityList" -> {
                accessDetailPage("index/activityList", null, null, completed)
                return
            }
            "venueList" -> {
                val keyword = params?.get("keyword") as? String
                accessDetailPage("venue/searchList", keyword, null, completed)
                return
            }
            "appPageJumpAfterBooking" -> {  //Web下单流程结束后的页面跳转
                //关闭Web页面
                runOnUI({
                    // Same close sequence as exitWebPage, with the same effect on the callback.
                    it.finish()
                    this@WebSDKService.mActivity = null
                    completed(WebSDKUtil.getResponse(true))
                }, completed)
                return
            }
            "activityListWithFilter"-> {
                val keyword = params?.get("keyword") as? String
                // The whole params map is also passed as router extras, so filter keys reach the
                // target page along with the keyword.
                accessDetailPage("activity/filterList", keyword, params, completed)
                return
            }
            "submitOrderSuccessAction" -> {     //活动支付成功后执行的脚本
                val orderId = params?.get("orderId") as? String
                // A missing or blank orderId is rejected before the listener is touched.
                if(orderId == null || orderId.isBlank()) {
                    completed(WebSDKUtil.getResponse(CTResponseCode.Error, "众筹支付参数错误"))
                    return
                }

                val orderNumber = params?.get("orderNumber") as? String
                val orderPrice = params?.get("orderPrice") as? String
                // With no listener set, the page still receives Success with 1.
                mPaySuccessListener?.also {
                    it.onPaySuccess(orderId, orderNumber, orderPrice)
                }
                completed(WebSDKUtil.getResponse(CTResponseCode.Success, 1))
                return
            }
            "saveImageToPhotoAlbum" -> {
                //保存图片到相册,H5传入图片字符串数据
                val imageData = params?.get("imageData") as? String
                // The image string is handed to WebSDKUtil unchanged, and its result is wrapped
                // directly as the response.
                if(imageData != null && WebSDKUtil.isValidString(imageData)) {
                    val act = this.mActivity?.get()
                    completed(WebSDKUtil.getResponse(WebSDKUtil.saveImageToPhotoAlbum(act, imageData)))
                } else {
                    completed(WebSDKUtil.getResponse(CTResponseCode.Error, "图片数据为空"))
                }
                return
            }
            "sendUserInfoToApp" -> {  //sdk不接收上报,直接结束
                // Only logged; completed is never called, so the page gets no callback.
                ToastUtil.logMessage(TAG, "sendUserInfoToApp: $params")
                return
            }
            "setAppShareButtonStatus" -> {
                runOnUI({
                    val isShow = params?.get("isShow")
                    // Kotlin's == on an Any value uses equals, so only a boxed Integer 1 matches;
                    // a Long or Double 1 falls through and hides the icon.
                    if(isShow is Number && isShow == 1) {
                        it.setRightIconVisible(true)
                    } else if(isShow is Boolean && isShow == true) {
                        it.setRightIconVisible(true)
                    } else if(isShow is String && (isShow == "1" || isShow == "true")) {
                        it.setRightIconVisible(true)
                    } else {
                        // Any other value, including null or a missing key, hides the share icon.
                        it.setRightIconVisible(false)
                    }
                    completed(WebSDKUtil.getResponse(true))
                }, completed)
                return
            }
            "appPhotoBrowser" -> {
                // The name is recognised but deliberately answered as Unsupported.
                completed(WebSDKUtil.getResponse(CTResponseCode.Unsupported, CT_API_UNSUPPORTED_MSG))
                return
            }
            "savePageAsPhoto" -> {
                //保存当前页面截图到相册
                if(getWebActivity() == null) {
                    // Checked before runOnUI so a missing host yields Error with 0 rather than
                    // runOnUI's SdkNull response.
                    completed(WebSDKUtil.getResponse(CTResponseCode.Error, 0))
                    return
                }

                runOnUI({ act ->
                    act.captureWithPermission(ValueCallback<Int?> {
                        // The capture result is remapped before replying: for example, 3 shows a
                        // toast and replies Error with 2, while 2 replies Success with 3 and shows
                        // no toast.
                        when(it) {
                            0 -> {
                                ToastUtil.showToast(act, "保存失败")
                                completed(WebSDKUtil.getResponse(CTResponseCode.Error, 3))
                            }
                            1 -> {
                                ToastUtil.showToast(act, "保存成功")
                                completed(WebSDKUtil.getResponse(CTResponseCode.Success, 1))
                            }
                            2 -> {
                                completed(WebSDKUtil.getResponse(CTResponseCode.Success, 3))
                            }
                            3 -> {
                                ToastUtil.showToast(act, "截图失败")
                                completed(WebSDKUtil.getResponse(CTResponseCode.Error, 2))
                            }
                            else -> {
                                completed(WebSDKUtil.getResponse(CTResponseCode.Error, 0))
                            }
                        }
                    })

                }, completed)
                return
            }
            "roamingDetail" -> {    //巡展详情
                val id = params?.get("id") as? String
                accessDetailPage("roaming/detail", id, null, completed)
                return
            }
            "shareByApp" -> {       //不处理,也不回调
                // Returns without calling completed, so the page never gets a callback.
                return
            }
        }

        // Reached only by names with no branch above; every branch returns early.
        completed(WebSDKUtil.getResponse(CTResponseCode.Unsupported, CT_API_UNSUPPORTED_MSG))
    }

    /**
     * 处理Web回调
     */
    internal fun handleJavaScriptCallback(callbackId: String, actionName: String, apiVersion: String?, data: Any?) {
        // Both references must still be live, otherwise the response is logged and dropped.
        if (mActivity?.get() == null) {
            ToastUtil.logMessage(TAG, "mActivity is null.")
            return
        }
        if (mWebView?.get() == null) {
            ToastUtil.logMessage(TAG, "mWebView is null.")
            return
        }

        // A String is sent as is, and maps, lists and arrays are converted to JSON; any other
        // value, such as a Boolean or a number, is sent as an empty string.
        val payload = if (data is String) {
            data
        } else if (data is Map<*, *> || data is List<*> || data is Array<*>) {
            WebSDKUtil.toJson(data)
        } else {
            ""
        }

        var js = "if (window.CT_WHY_JS_API && typeof CT_WHY_JS_API.callbackFromNative == 'function') "
        // Both arguments go inside single-quoted JS literals, so they are escaped first; a payload
        // such as a'b is written as a\'b.
        js += "{ CT_WHY_JS_API.callbackFromNative('${escapeJs(callbackId)}', '${escapeJs(payload)}'); }"

        // Posting to the UI thread lets this be called from the JavaScript bridge thread.
        mActivity?.get()?.also {
            it.runOnUiThread {
                mWebView?.get()?.loadUrl("javascript:$js")
            }
        }

    }

    /**
     * 转义后放入单引号的JS字符串中
     */
    private fun escapeJs(value: String): String = value
        .replace("\\", "\\\\")
        .replace("'", "\\'")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("\u2028", "\\u2028")
        .replace("\u2029", "\\u2029")


    /**
     * Replaces any earlier listener; onDestroy clears it again.
     */
    fun setPaySuccessListener(listener: PaySuccessListener) {
        mPaySuccessListener = listener
    }


}

/*
 * Business helpers built on app-wide utilities: dialing a checked phone number, allowing actions
 * only after a login at most fifteen days old, formatting activity prices, trimming city strings
 * and warning about disabled accounts. The methods are independent of each other. The login and
 * account checks read the shared user store, and several methods report to the user through toasts
 * or by opening the login screen.
 */
package com.v4.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.StringUtils
import app.common.StringUtil
import app.common.ToastUtils
import app.util2.ToastUtil
import com.qualeria.culturalJD.SampleApplicationLike
import com.v4.mvc.view.activity.LoginActivity
import java.util.Date

/**
 * 和业务逻辑相关的一些功能函数
 */
object LogicFunUtil {

    /**
     * Accepts three shapes: a string passing StringUtils.isNumeric, an area code of 2 to 5 digits
     * plus at least 6 digits (e.g. 010-12345678), or 3-3-4 digits (e.g. 400-123-4567). Either
     * separator may be a hyphen or an em dash.
     */
    private fun isValidPhone(phone: String): Boolean {
        if (StringUtils.isNumeric(phone)) {
            return true
        }
        if (phone.matches(Regex("^\\d{2,5}[-—]\\d{6,}$"))) {
            return true
        }
        if (phone.matches(Regex("^\\d{3}[-—]\\d{3}[-—]\\d{4}$"))) {
            return true
        }
        return false
    }

    /**
     * 拨打电话
     */
    fun callPhone(ctx: Context, phoneNumber: String?) {
        // A null number becomes empty, so it takes the same "no phone" toast path as a blank one.
        val phone = phoneNumber?.trim() ?: ""

        if (!StringUtil.isNotEmpty(phone)) {
            ToastUtil.showToast(ctx, "暂无联系电话")
            return
        }

        val phoneValid = isValidPhone(phone)

        if (phoneValid) {
            // 电话号码有效
            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            ctx.startActivity(dialIntent)
        } else {
            ToastUtil.showToast(ctx, "拨打电话失败，请手动尝试！\n电话：$phone")
        }
    }

    /**
     * 指定操作和页面是否需要用户登录才能进行？
     * 该方法会判断用户的登录状态和登录是否过期
     * true:已登录且登录未过期，无需跳转；false:未登录或登录已过期，已跳转到登录界面
     */
    fun checkUserLogin(ctx: Context, showAlert: Boolean): Boolean {
        // Starts true so that a logged-out user falls straight through to the login redirect.
        var forceToLogin = true // 强制登录（即当前用户未登录）
        val isLogin = UserInfoStore.isLoggedIn()

        if (isLogin) {
            // 检查登录是否过期：如果距上一次登录超过15天，要求用户重新登录
            val lastLoginTime = SampleApplicationLike.getLastLoginTime()
            val nowDate = Date()
            // Milliseconds become seconds, so the stored last login time is compared as epoch
            // seconds against 15*24*60*60 = 1,296,000 s. A non-positive stored time counts as not
            // expired.
            val currTime = nowDate.time / 1000
            val diff = currTime - lastLoginTime

            if (lastLoginTime > 0 && diff > 15 * 24 * 60 * 60) {
                if (showAlert) {
                    ToastUtils.showMessage("距离您上一次登录已经很长时间了，请重新登录！")
                }
                forceToLogin = true
            } else {
                forceToLogin = false // 没有过期
            }
        }

        if (forceToLogin) {
            val loginIntent = Intent(ctx, LoginActivity::class.java)
            ctx.startActivity(loginIntent)
        }

        return !forceToLogin
    }

    /**
     * 处理活动价格的显示
     * actPrice： 活动价格
     * actPayPrice：actIsFree为3时使用的价格
     * costCredit：免费活动所需的云豆数
     */
    fun handleActivityPrice(actIsFree: Int?, priceType: Int?, actPrice: String?, actPayPrice: String?, costCredit: Int?): String {
        // actIsFree为3时显示actPayPrice
        var actPrice = if (actIsFree == 3) actPayPrice else actPrice

        // 可能返回"null"字符串
        if (actPrice == null || actPrice == "null") {
            actPrice = ""
        }

        // 需要判断活动是免费的还是收费的
        if (actIsFree != 2 && actIsFree != 3) {
            // Any actIsFree other than 2 or 3, including null, counts as free: costCredit 20 gives
            // "20云豆/张", and a null or 0 costCredit gives "免费".
            return if (costCredit != null && costCredit > 0) {
                costCredit.toString() + "云豆/张"
            } else {
                "免费"
            }
        }

        // Paid activities get a unit chosen by priceType, e.g. priceType 1 with "30" gives
        // "30元/人". An empty or non-numeric price falls back to "收费".
        if (actPrice.length > 0 && StringUtil.isNumeric(actPrice)) {
            return when (priceType) {
                0 -> actPrice + "元起"
                1 -> actPrice + "元/人"
                2 -> actPrice + "元/张"
                3 -> actPrice + "元/份"
                else -> actPrice + "/张"
            }
        }

        return "收费"
    }

    fun handleCityData(data: String?): String {
        if (data == null || data.isBlank()) {
            return ""
        }

        try {
            // Keeps the text after the last comma, or else after the last colon, e.g. "A,B:C"
            // gives "B:C". A trailing separator yields an empty string.
            return when {
                data.contains(",") -> data.substring(data.lastIndexOf(",") + 1)
                data.contains(":") -> data.substring(data.lastIndexOf(":") + 1)
                else -> data
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return data
    }

    /**
     * 提示用户账号当前状态。返回 true/false代表是否成功提示；false代表未进行任何提示，用户账号状态由逻辑决定
     * @param fromBooking 用于控制提示语，为true时提示无法进行预订操作
     */
    fun showAccountForbiddenNotice(ctx: Context, fromBooking: Boolean = false): Boolean {
        var entity = UserInfoStore.getUser() ?: return false

        // Only the codes "0" and "2" trigger a toast; any other userIsDisable value returns false.
        if (entity.userIsDisable == "0") {
            // 用户账号未激活
            ToastUtils.showMessage("您的帐号还未激活，请激活后再使用！")
            return true
        } else if (entity.userIsDisable == "2") {
            // 用户账号已经冻结
            if (fromBooking) {
                ToastUtils.showMessage("您的帐号当前已被冻结，无法进行预订操作！")
            } else {
                ToastUtils.showMessage("您的帐号当前已被冻结，无法进行此操作！")
            }
            return true
        }

        return false
    }
}

/*
 * Shows the about page with the app version, a link that opens the ICP address through the app's
 * web page route, and a phone contact entry. The phone entry asks for CALL_PHONE through
 * PermissionX. Only once it is granted does it open MessageDialog carrying the number; a denial
 * only shows a toast.
 */
package com.v4.mvc.view.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config.RoutePaths
import app.util2.ToastUtil
import cn.galreren.culture.jiading.R
import com.permissionx.guolindev.PermissionX
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.dialog.MessageDialog
import com.qualeria.culturalJD.view.FastBlurHelper
import com.tortera.Base.BaseMvcActivity
import com.v4.util.CTRouter

/**
 * 关于我们
 */
class AboutUsActivity : BaseMvcActivity() {
    override fun initialized() {
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        compatImmersionPadding(findViewById(R.id.activity_top_iv_layout))
        (findViewById<View>(R.id.middle_tv) as TextView).text = "关于示例平台"
        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        // The version name comes from SampleApplicationLike and is prefixed with "v".
        tvVersion.text = "当前版本 v" + SampleApplicationLike.getVersionName(this)
        findViewById<TextView>(R.id.tv_icp).setOnClickListener { v: View? ->
            CTRouter.routePage(this, "common/h5", RoutePaths.ICP_URL, null)
        }
        findViewById<TextView>(R.id.tv_tel).setOnClickListener { v: View? -> callPhone() }
    }

    override fun setListeners() {
        (findViewById<View>(R.id.left_iv) as ImageView).setOnClickListener { v: View? -> finish() }
    }

    /**
     * 拨打电话
     */
    private fun callPhone() {
        PermissionX.init(this)
            .permissions(Manifest.permission.CALL_PHONE)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    //申请成功
                    val contentStr = "021-55501234"
                    // The screen is captured before MessageDialog starts, so the capture is taken
                    // of this page.
                    FastBlurHelper.captureScreen(this)
                    val `in` = Intent(this, MessageDialog::class.java)
                    `in`.putExtra("DialogType", 10)
                    `in`.putExtra("DialogContent", contentStr)
                    startActivity(`in`)
                } else {
                    // Shown when any requested permission is denied, because allGranted covers the
                    // whole permission list.
                    ToastUtil.showToast(this, "您还没有拨打电话的权限，请前往系统设置")
                }
            }
    }
}

/*
 * Hosts ClubPageFragment in the container view and passes on the view_type extra. The header is
 * titled for clubs and has a back button that finishes the activity.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.galreren.culture.jiading.R
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.view.ClubPageFragment

/**
 * 社团入驻页面
 */
class ClubJoinActivity : BaseMvcActivity() {

    private var mBackImg: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_club_join
    }

    override fun initialized() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment: Fragment = ClubPageFragment()

        // 设置参数给Fragment
        val bundle = Bundle()
        // Falls back to 0 when the starting intent has no view_type, and forwards the value to the
        // fragment under the same key.
        val viewType = intent.getIntExtra("view_type", 0)
        bundle.putInt("view_type", viewType)
        fragment.arguments = bundle

        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // but this add may then be lost if the activity is restored.
        transaction.add(R.id.container, fragment).commitAllowingStateLoss()
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        compatImmersionPadding(findViewById<View>(R.id.head_layout))

        mBackImg = findViewById<ImageView>(R.id.btn_back)
        findViewById<TextView>(R.id.tv_title).text = "社团"
    }

    override fun setListeners() {
        mBackImg?.setOnClickListener {
            finish()
        }
    }
}

/*
 * Shows search results by placing one CrowdListFragment in the container and passing it the
 * KeyWord string from the launching intent; setupViews must run before initialized for the title
 * to be set.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.galreren.culture.jiading.R
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.view.CrowdListFragment

class CrowdSearchActivity : BaseMvcActivity() {
    private  var mLeftBack: ImageView? = null
    private  var mHeadTitle: TextView? = null
    private  var mKeyword: String? = ""

    override fun initialized() {
        mHeadTitle?.setText("搜索结果")
        // This is null when the intent has no extras or no KeyWord entry, and the value is
        // forwarded under the same key either way.
        mKeyword = intent.getExtras()?.getString("KeyWord")

        val trans = supportFragmentManager.beginTransaction()
        val fragment = CrowdListFragment()

        // 传递参数
        val bundle = Bundle()
        bundle.putString("KeyWord", mKeyword)
        fragment.arguments = bundle

        trans.add(R.id.container, fragment)
        trans.commitAllowingStateLoss()
    }

    override fun setListeners() {
        mLeftBack?.setOnClickListener { finish() }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        compatImmersionPadding(findViewById(R.id.title))
        mLeftBack = findViewById(R.id.left_iv)
        mHeadTitle = findViewById(R.id.middle_tv)
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crowd_search
    }
}

/*
 * Hosts a club page: a ClubPageFragment fills the container using the view_type from the launching
 * intent, and three image buttons open the user's own community screen or ClubJoinActivity.
 * Handlers attach through safe calls, so a button gets one only if setupViews has already looked
 * it up.
 */
package com.v4.mvc.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.activity.community.IActivityMyCommunity
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.view.ClubPageFragment
import com.v4.util.LogicFunUtil

class ClubPageActivity : BaseMvcActivity() {
    private  var mBackImg: ImageView? = null
    private  var mBtnMyClub: ImageView? = null
    private  var mBtnJoinClub: ImageView? = null
    private  var mBtnVolunteerClub: ImageView? = null

    override fun initialized() {
        val trans = supportFragmentManager.beginTransaction()
        val accountFrag = ClubPageFragment()

        // 传递参数
        val bundle = Bundle()
        // A missing extra yields 0, so the fragment always receives a view_type.
        val viewType: Int = intent.getIntExtra("view_type", 0)
        bundle.putInt("view_type", viewType)
        accountFrag.arguments = bundle

        trans.add(R.id.container, accountFrag)
        // The fragment is added without a tag, so every call to initialized adds a fresh instance
        // to the container.
        trans.commitAllowingStateLoss()
    }

    override fun setListeners() {
        mBackImg?.setOnClickListener { finish() }
        mBtnMyClub?.setOnClickListener {
            // Two checks run in order: a false login check ends the click, then a true result from
            // the forbidden-account check ends it; only after both does the community screen open.
            if (!LogicFunUtil.checkUserLogin(this@ClubPageActivity, true)) {
                return@setOnClickListener
            }
            if (LogicFunUtil.showAccountForbiddenNotice(this@ClubPageActivity, false)) {
                return@setOnClickListener
            }

            val intent = Intent(this@ClubPageActivity, IActivityMyCommunity::class.java)
            startActivity(intent)
        }

        mBtnJoinClub?.setOnClickListener {
            val intent = Intent(this@ClubPageActivity, ClubJoinActivity::class.java)
            // Both join buttons open the same screen and differ only in this extra, 0 here and 1
            // for the volunteer button.
            intent.putExtra("view_type", 0)
            startActivity(intent)
        }

        mBtnVolunteerClub?.setOnClickListener {
            val intent=Intent(this@ClubPageActivity, ClubJoinActivity::class.java)
            intent.putExtra("view_type",1)
            startActivity(intent)
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        compatImmersionPadding(findViewById(R.id.head_layout))
        findViewById<TextView>(R.id.tv_title).text="社团"
        mBackImg = findViewById(R.id.btn_back)
        mBtnMyClub=findViewById(R.id.iv_my_club)
        mBtnJoinClub=findViewById(R.id.iv_join_club)
        mBtnVolunteerClub=findViewById(R.id.iv_volunteer_club)
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_club_page
    }
}

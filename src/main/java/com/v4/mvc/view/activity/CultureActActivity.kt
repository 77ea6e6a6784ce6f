/*
 * Hosts an ActivityFragment inside a screen with a title bar, using the layout from getLayoutId.
 * setupViews binds the four title-bar views and sets their icons and the default title.
 * initialized adds the fragment to the container view. setListeners makes the left icon finish the
 * screen and the right icon open SearchActivity with the extra "type" set to "activity".
 * changeTitleText lets other code replace the title later.
 */
package com.v4.mvc.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.qualeria.culturalJD.R
import com.qualeria.culturalJD.activity.SearchActivity
import com.qualeria.culturalJD.fragment.ActivityFragment
import com.v4.mvc.BaseActivity

class CultureActActivity : BaseActivity(){


    private var mLeftIv: ImageView? = null
    private var mMiddleTv: TextView? = null
    private var mMiddleIv: ImageView? = null
    private var mRightIv: ImageView? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        mLeftIv = findViewById(R.id.left_iv) as ImageView
        mMiddleTv = findViewById(R.id.middle_tv) as TextView
        mMiddleIv = findViewById(R.id.middle_iv) as ImageView
        mRightIv = findViewById(R.id.right_iv) as ImageView
        mMiddleIv?.setImageResource(R.drawable.icon_maptop)
        mRightIv?.setImageResource(R.drawable.sh_activity_search_icon)
        mMiddleTv!!.setText("文化活动")

    }

    private var mActivityFragment:ActivityFragment?= null
    override fun initialized() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        mActivityFragment = ActivityFragment()
        transaction.add(R.id.container,mActivityFragment!!)
        // commitAllowingStateLoss lets the add go ahead even after the activity state has been
        // saved, but the transaction may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * This needs setupViews to have bound mMiddleTv first, or the !! throws.
     */
    fun changeTitleText(title:String){
        mMiddleTv!!.setText(title)
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }



    override fun setListeners() {
        mLeftIv?.setOnClickListener { finish() }
        mMiddleIv?.setOnClickListener {
        }
        mRightIv?.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, SearchActivity::class.java)
            intent.putExtra("type","activity")
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_event
    }

}

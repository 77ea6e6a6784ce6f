/*
 * Collects a feedback message, up to three pictures and a target department, then posts them to
 * the server. On start, requestData loads the top-level departments, selects the first one and
 * calls itself again to load that department's sub-departments; the two pickers change these
 * choices later. Pressing submit starts a chain in which uploadPictureImg sends one picture at a
 * time and onUploadDone resumes the chain with the next index. When every picture has been
 * handled, submitFeedback posts the text, the joined server URLs and mDeptSecondId. The fields
 * uploadProcess and mPictureList are shared by this chain and by the code that picks and deletes
 * pictures.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comment.ImageUploader
import app.common.JsonUtils2
import app.common.StringUtils
import app.common.ToastUtils
import app.common.UploadManager
import app.net2.ResponseParser
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import app.util2.ToastUtil
import cn.galreren.culture.jiading.R
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.activity.CameraChooseActivity
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.CommentImgeInfo
import com.qualeria.culturalJD.view.FastBlurHelper
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.PictureAdapter
import com.v4.mvc.entity.FeedbackDeptEntity
import com.v4.util.UserInfoStore
import com.v4.util.dp
import com.v4.widget.GridDividerItemDecoration
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as an UploadManager listener in setupViews and removes itself in onDestroy, so
 * upload results arrive only while the screen exists.
 */
class FeedbackActivity : BaseMvcActivity(), UploadManager.UploadListener {

    private var mBackImg: ImageView? = null
    private var mParentFeedback: TextView? = null
    private var mSecondFeedback: TextView? = null
    private var mIvParent: ImageView? = null
    private var mIvSecond: ImageView? = null
    private var mFeedbackContent: EditText? = null
    private var mBtnPicture: ImageButton? = null
    private var mFeedbackNum: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mSecondLayout: LinearLayout? = null

    private var mFeedbackSubmit: Button? = null

    /**
     * Holds the same list instance as mPictureList, so changes to that list show after a notify
     * call.
     */
    private var mPictureAdapter: PictureAdapter? = null
    private var mPictureList: MutableList<CommentImgeInfo?> = ArrayList()
    private var mParentDeptList: MutableList<FeedbackDeptEntity?> = ArrayList()
    private var mSecondDeptList: MutableList<FeedbackDeptEntity?> = ArrayList()

    /**
     * Character limit used by the text watcher to work out how many characters are left.
     */
    private var mTotalNum: Int = 200
    /**
     * Passed unchanged to ImageUploader.uploadImage for each picture.
     */
    private val modeType: String = "3"
    /**
     * Becomes false after the first picture result comes back from the chooser.
     */
    private var back_img_bool = true
    /**
     * An empty value means the top-level list has not been loaded yet; requestData uses this to
     * decide which list a response fills.
     */
    private var mDeptParentId = ""
    /**
     * Department id sent on submit; an empty value makes requestData choose a default the next
     * time the sub-department list loads.
     */
    private var mDeptSecondId = ""
    /**
     * Index into mParentDeptList of the selected parent, used to copy that entity as the "总馆"
     * entry.
     */
    private var mParentPos = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_detail
    }

    override fun initialized() {
        requestData()
    }

    private fun requestData() {
        val params = HashMap<String, String>()
        // With no parent id the request returns top-level departments; with one it returns that
        // parent's children.
        if (!TextUtils.isEmpty(mDeptParentId)) params["deptParentId"] = mDeptParentId
        showLoading()
        MyHttpRequest.postForm("https://www.culture.example/app/dept/list.do", params) { requestCode: Int, rspData: String? ->
            dismissLoading()
            if (1 == requestCode) {
                try {
                    val jsonObject = JSONObject(rspData)
                    val jsoArray =
                        JsonUtils2.fromJsonList(
                            jsonObject.optString("data"),
                            FeedbackDeptEntity::class.java
                        )
                    // The same callback handles both levels, chosen by whether mDeptParentId was
                    // already set when the response arrived.
                    if (TextUtils.isEmpty(mDeptParentId)) {
                        mParentDeptList = jsoArray
                        if (jsoArray.isNotEmpty()) {
                            val parentDept = mParentDeptList[0]
                            if (parentDept != null) {
                                mParentFeedback?.text = parentDept.deptName
                                mDeptParentId = parentDept.deptId
                                // Runs again with mDeptParentId now set, so the second response
                                // fills mSecondDeptList; an empty or null first entry stops the
                                // chain here.
                                requestData()
                            }
                        }
                    } else {
                        mSecondDeptList = jsoArray
                        if (jsoArray.isNotEmpty()) {
                            mSecondLayout?.visibility = View.VISIBLE
                        } else {
                            // With no children the sub-department row is hidden and the parent id
                            // itself is used as the target.
                            mSecondLayout?.visibility = View.GONE
                        }
                        // A non-empty mDeptSecondId means a choice is already made, so the list is
                        // kept without the extra "总馆" entry.
                        if (TextUtils.isEmpty(mDeptSecondId)) {
                            if (mSecondDeptList.isNotEmpty()) {
                                // A copy of the selected parent entity is renamed and put at index 0
                                // of the sub-department list (the parent list keeps its name). This
                                // makes the parent itself the default choice, and its deptId becomes
                                // mDeptSecondId.
                                val secondDept = JsonUtils2.fromJson(JsonUtils2.toJson(mParentDeptList[mParentPos]), FeedbackDeptEntity::class.java)
                                //当前上级部门以“总馆”名称插入列表首位
                                if (secondDept != null) {
                                    secondDept.deptName = "总馆"
                                    mSecondDeptList.add(0, secondDept)
                                }
                                val secondDeptED = mSecondDeptList[0]
                                if (secondDeptED != null) {
                                    mSecondFeedback?.text = secondDeptED.deptName
                                    mDeptSecondId = secondDeptED.deptId
                                }
                            } else {
                                // For example, a parent "A" with no children gives mDeptSecondId =
                                // A's deptId.
                                mDeptSecondId = mDeptParentId
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed body is only logged and leaves the lists and labels unchanged.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Comma-joined local paths sent to and returned from the picture chooser.
     */
    private var selectImgs: String? = ""
    private var maxSelectImg = 3
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode, not requestCode, so the chooser's reply is recognised by the
        // result code it sets.
        when (resultCode) {
            101 -> {
                var path: String? = ""
                if (data != null) path = data.getStringExtra("path")
                if (path != null) {
                    val bitmap = BitmapFactory.decodeFile(path.toString())
                    if (bitmap != null) {
                        // This branch only logs the path when the file decodes; the picture list
                        // is not changed.
                        ToastUtil.logMessage("path2", path.toString())
                    }
                }
            }
            30 -> {
                if (!TextUtils.isEmpty(selectImgs) && !back_img_bool) {
                    selectImgs = ""
                }
                // The chooser returns the full selection, not only new pictures, so setImgData
                // replaces the whole list.
                selectImgs = data?.getStringExtra("select_imgs")
                back_img_bool = false
                if (!TextUtils.isEmpty(selectImgs)) setImgData(selectImgs!!)
            }
        }
    }

    /**
     * 图片赋值
     */
    private fun setImgData(imgs: String) {
        //解析路径
        val paths = imgs.split(",".toRegex()).toTypedArray()
        // Splitting an empty string still gives one empty element, so the trimmed-input check
        // keeps a blank entry out of the list.
        if (imgs.trim { it <= ' ' }.isNotEmpty() && paths.isNotEmpty()) {
            mPictureList.clear()
            // Restarts uploading from the first picture, because the rebuilt entries have no
            // server URLs yet.
            uploadProcess = 0
            for (i in paths.indices) {
                val commentImgeInfo = CommentImgeInfo()
                // For example, "a.jpg,b.jpg" gives two entries with ids 0 and 1, both marked as
                // images.
                commentImgeInfo.id  = i
                commentImgeInfo.localhostPath = (paths[i])
                commentImgeInfo.isImagePic = (true)
                mPictureList.add(commentImgeInfo)
                ToastUtil.logMessage("setImgData>> ", "" + paths[i])
            }
        }
        // The add button is hidden once three pictures are present, matching maxSelectImg.
        if (mPictureList.size < 3) {
            mBtnPicture?.visibility = View.VISIBLE
        } else {
            mBtnPicture?.visibility = View.GONE
        }
        mPictureAdapter?.setNewData(mPictureList)
        mPictureAdapter?.notifyDataSetChanged()
    }

    private fun submitFeedback() {
        var imgs = ""
        if (!mPictureList.isNullOrEmpty()) {
            for (commentImgeInfo in mPictureList) {
                if (commentImgeInfo != null && commentImgeInfo.isImagePic == true) {
                    // Each URL gets a leading comma, so u1 and u2 give ",u1,u2", and the substring
                    // below trims it to "u1,u2".
                    imgs = "$imgs," + commentImgeInfo.serverUrl
                }
            }
            // If no picture was added, imgs stays empty and is sent as an empty feedImgUrl.
            if (imgs.trim { it <= ' ' }.isNotEmpty()) imgs = imgs.substring(1, imgs.length)
        }
        val user_id = UserInfoStore.getUserId()
        //提交feedback
        val params = HashMap<String, String>()
        params["userId"] = user_id
        params["feedContent"] = mFeedbackContent?.text.toString()
        params["feedImgUrl"] = imgs
        params["deptId"] = mDeptSecondId
        MyHttpRequest.postForm("https://www.culture.example/appUser/appFeedInformation.do", params) { requestCode, rspData ->
            dismissLoading()
            if (requestCode == 1) {
                val response = ResponseParser.parseJson<Any>(rspData)
                response.setNullable(false)
                response.parseResponse("0", String::class.java)
                if (response.isSuccess()) {
                    // Shows the server's result string if there is one, otherwise a default
                    // success text, and closes the screen.
                    ToastUtil.showToast(this, (response.result as String?) ?: "反馈成功")
                    finish()
                } else {
                    ToastUtils.showMessage(response.message)
                }
            } else {
                ToastUtils.showMessage(rspData)
            }
        }
    }

    private var uploadProcess = 0

    private fun uploadPictureImg() {
        // uploadProcess is the index of the next picture to send; once it reaches the list size
        // the feedback itself is posted.
        if (!mPictureList.isNullOrEmpty() && uploadProcess < mPictureList.size) {
            ToastUtil.logMessage("uploadPictureImg >>", uploadProcess.toString())
            val commentImgeInfo: CommentImgeInfo? = mPictureList[uploadProcess]
            if (commentImgeInfo != null && commentImgeInfo.isImagePic == true && !TextUtils.isEmpty(commentImgeInfo.localhostPath)) {
                // The chain stops here until onUploadDone reports the result, which advances
                // uploadProcess and calls this method again.
                ImageUploader.uploadImage(commentImgeInfo.localhostPath, modeType)
                ToastUtil.logMessage("uploadPictureImg >>", commentImgeInfo.localhostPath.toString())
            } else {
                // Entries that are not images or have no local path are skipped without an upload.
                uploadProcess++
                uploadPictureImg()
            }
        } else {
            submitFeedback()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        compatImmersionPadding(findViewById<View>(R.id.head_layout))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        mBackImg = findViewById(R.id.btn_back) as ImageView?
        mParentFeedback = findViewById(R.id.tv_parent) as TextView?
        mSecondFeedback = findViewById(R.id.tv_second) as TextView?
        mIvParent = findViewById(R.id.iv_parent) as ImageView?
        mIvSecond = findViewById(R.id.iv_second) as ImageView?
        mSecondLayout = findViewById(R.id.layout_second) as LinearLayout?
        mFeedbackContent = findViewById<EditText>(R.id.feedback_content)
        mBtnPicture = findViewById<ImageButton>(R.id.btn_picture)
        mFeedbackNum = findViewById(R.id.feedback_content_num) as TextView?
        mRecyclerView = findViewById<RecyclerView>(R.id.recycleView)
        mFeedbackSubmit = findViewById(R.id.btn_submit) as Button?
        mRecyclerView?.layoutManager = GridLayoutManager(this, 3)
        // Three-column grid with 10dp gaps for the picture thumbnails.
        mRecyclerView?.addItemDecoration(GridDividerItemDecoration(10.dp))

        mPictureAdapter = PictureAdapter(this, mPictureList)
        mRecyclerView?.adapter = mPictureAdapter
        mPictureAdapter?.setItemDeleteClickListener(object : OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClickListener(view: View?, position: Int) {
                // Removing a picture shifts the later indices, so uploadProcess is reset and every
                // remaining picture is uploaded again on submit.
                mPictureList.removeAt(position)
                uploadProcess = 0
                mPictureAdapter?.notifyDataSetChanged()
                if (mPictureList.size < 3) {
                    mBtnPicture?.visibility = View.VISIBLE
                } else {
                    mBtnPicture?.visibility = View.GONE
                }
            }
        })
        // Paired with removeListener in onDestroy.
        UploadManager.getInstance().addListener(this)
    }

    override fun setListeners() {
        mBackImg?.setOnClickListener { finish() }
        mParentFeedback?.setOnClickListener {
            if (!mParentDeptList.isNullOrEmpty()) {
                mIvParent?.isSelected = true
                val optionsItems: MutableList<String> = ArrayList()
                for (deptLists in mParentDeptList) {
                    // Entries with an empty name are left out, so picker indices can differ from
                    // list indices.
                    if (!TextUtils.isEmpty(deptLists?.deptName)) optionsItems.add(deptLists?.deptName!!)
                }
                val pvOptions = OptionsPickerBuilder(this) { options1: Int, _: Int, _: Int, _: View? ->
                    val item = mParentDeptList.first { it?.deptName == optionsItems[options1] }
                    mParentFeedback?.text = item?.deptName
                    if (!TextUtils.isEmpty(item?.deptId)) {
                        mParentPos = mParentDeptList.indexOf(item)
                        mDeptParentId = item?.deptId ?: ""
                        // Clearing the sub-department choice lets the next requestData pick the
                        // parent's default entry again.
                        mDeptSecondId = ""
                        requestData()
                    }
                    mIvParent?.isSelected = false
                }.setCancelClickListener {
                    mIvParent?.isSelected = false
                }.setCyclic(false)
                    .build<String>()
                pvOptions.setPicker(optionsItems)
                pvOptions.show()
            }
        }
        mSecondFeedback?.setOnClickListener {
            if (!mSecondDeptList.isNullOrEmpty()) {
                mIvSecond?.isSelected = true
                val optionsItems: MutableList<String> = ArrayList()
                for (deptListED in mSecondDeptList) {
                    if (!TextUtils.isEmpty(deptListED?.deptName)) optionsItems.add(deptListED?.deptName!!)
                }

                val pvOptions = OptionsPickerBuilder(this) { options1: Int, _: Int, _: Int, _: View? ->
                    val item = mSecondDeptList.first { it?.deptName == optionsItems[options1] }
                    mSecondFeedback?.text = item?.deptName
                    if (!TextUtils.isEmpty(item?.deptId)) mDeptSecondId = item?.deptId ?: ""
                    mIvSecond?.isSelected = false
                }.setCancelClickListener {
                    mIvSecond?.isSelected = false
                }.setCyclic(false)
                    .build<String>()
                pvOptions.setPicker(optionsItems)
                pvOptions.show()
            }
        }
        mBtnPicture?.setOnClickListener {
            selectImgs = ""
            if (!mPictureList.isNullOrEmpty()) {
                // Sends the current paths back to the chooser so it can show which ones are
                // already selected.
                for (i in mPictureList.indices) {
                    if (!TextUtils.isEmpty(mPictureList[i]?.localhostPath)) {
                        selectImgs = selectImgs + mPictureList[i]?.localhostPath + ","
                    }
                }
            }
            // Removes the trailing comma, for example "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
            if (!TextUtils.isEmpty(selectImgs)) selectImgs = selectImgs!!.substring(0, selectImgs!!.length - 1)
            val intent = Intent()
            // Called before the chooser opens, with this activity as the capture source.
            FastBlurHelper.captureScreen(this@FeedbackActivity)
            intent.setClass(this@FeedbackActivity, CameraChooseActivity::class.java)
            intent.putExtra("select_imgs", selectImgs)
            // Together with the current selection, this tells the chooser the cap of three
            // pictures.
            intent.putExtra("max_imgs", maxSelectImg)
            startActivityForResult(intent, 20)
        }
        mFeedbackSubmit?.setOnClickListener {
            if (TextUtils.isEmpty(mFeedbackContent?.text)) {
                ToastUtil.showToast(this@FeedbackActivity, "请输入您的宝贵意见")
            } else {
                showLoading()
                // Pictures are uploaded before the form is posted; after a failed upload
                // uploadProcess stays put, so the next press resumes from the picture that failed.
                uploadPictureImg()
            }
        }
        mFeedbackContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // For example, with 205 counted characters leftNum is -5 and the warning shows;
                // typing is not blocked.
                val leftNum = mTotalNum - StringUtils.getCharCount(s).toInt()
                mFeedbackNum?.text = getString(R.string.string_feedback_num, leftNum)
                if (leftNum <= 0) {
                    ToastUtils.showMessage("您已超过限制的字数！")
                }
            }
        })
    }

    override fun onDestroy() {
        UploadManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun initUpload(fileSize: Int) {
    }

    override fun onUploadProcess(uploadSize: Int) {
    }

    override fun onUploadDone(responseCode: Int, message: String?) {
        // Upload results can arrive off the main thread, so handling them and updating the UI is
        // moved onto it.
        runOnUiThread { onUploadOneImgSuccess(responseCode, message) }
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    /**
     * Uses uploadProcess to find which picture the result belongs to, so only one upload may be in
     * progress at a time.
     */
    private fun onUploadOneImgSuccess(responseCode: Int, message: String?) {
        if (responseCode == 1) {
            val response = ResponseParser.parseJson<Any>(message)
            response.parseResponse("0", String::class.java)
            if (response.isSuccess()) {
                val commentImgeInfo = mPictureList[uploadProcess]
                // A successful reply with no result string stores an empty URL, which still counts
                // as an image in submitFeedback.
                commentImgeInfo?.serverUrl = (response.result as String?) ?: ""
                uploadProcess++
                uploadPictureImg()
            } else {
                dismissLoading()
                // On failure the chain stops, loading is dismissed and nothing is posted until the
                // user presses submit again.
                ToastUtils.showMessage(response.message)
            }
        } else {
            dismissLoading()
            ToastUtils.showMessage(message)
        }
    }
}

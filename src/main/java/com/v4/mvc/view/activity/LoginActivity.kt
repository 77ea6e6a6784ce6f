/*
 * Runs a two-tab sign-in screen: one tab logs in with phone, password, an image captcha and, for
 * numbers with no stored account, an SMS code; the other registers with phone, nickname, password
 * and SMS code. setupViews binds the views and builds the tappable agreement labels, initialized
 * builds the tabs, and setListeners wires the buttons to fastLogin, fastRegister and getSendCode.
 * Each request callback parses the reply through ResponseParser into ApiResponse, then shows a
 * toast, opens the support dialog for one status code, or passes the first UserEntity to a success
 * path. The flags isShowPassword, isRegShowPassword and isShowSmsCode carry UI state from the
 * listeners to the validators.
 */
package com.v4.mvc.view.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.galreren.culture.jiading.R

import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.BaseIndicator
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.activity.MainFragmentActivity
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.view.VerifyCode
import com.tortera.Base.ApiResponse
import com.tortera.Base.BaseMvcActivity
import com.tortera.Entity.UserEntity
import com.v4.util.UserInfoStore
import com.v4.widget.LoginTimeCount
import com.v4.widget.dialog.UsualDialog

import app.common.H5Router
import app.common.InputValidator
import app.util.Md5Util
import app.common.SharedPrefs
import app.common.ToastUtils
import app.storage.AppPreferences
import app.comment.UserApi
import app.net2.ResponseParser
import app.util2.ToastUtil

/**
 * 用户登录
 */
class LoginActivity : BaseMvcActivity() {
    private var mIvBack: ImageView? = null  //返回按钮
    private var mTabLayout: TabLayout? = null
    private var mEdName: EditText? = null    //用户名
    private var mIvDelete: ImageView? = null //清空按钮
    private var mEdPassword: EditText? = null  //用户密码
    private var mIvEye: ImageView? = null      //密码可见/不可见
    private var mEdVerifyCode: EditText? = null  //输入图形验证码
    private var mPicCode: VerifyCode? = null     //图形验证码
    private var mEdSmsCode: EditText? = null  //验证码
    private var mSendCode: Button? = null     //发送验证码
    private var mLayoutDynamic : LinearLayout? = null //动态登录
    private var mBtnLogin: Button? = null     //登录按钮
    private var mForgetPwd: TextView? = null  //忘记密码
    private var mLoginCheckAgreement: CheckBox? = null //隐私政策
    private var mLayoutLogin: LinearLayout? = null
    private var mEdRegName: EditText? = null   //注册手机号
    private var mIvRegDelete: ImageView? = null //注册时清空
    private var mEdNickName: EditText? = null   //注册用户名
    private var mEdRegPassword: EditText? = null  //密码
    private var mIvRegEye: ImageView? = null      //密码可见/不可见
    private var mEdRegPSmsCode: EditText? = null  //注册验证码
    private var mIvRegSendCode: Button? = null    //注册时发送验证码
    private var mCheckAgreement: CheckBox? = null //用户协议
    private var mIvRegister: Button? = null     //注册按钮
    private var mLayoutRegister: LinearLayout? = null
    /**
     * Tab titles in tab order. The tab listener matches a selected tab by its text against these
     * entries, so they must stay distinct and equal to what initialized adds.
     */
    private var mTabTitles: MutableList<String> = mutableListOf("登录","注册")
    /**
     * Index of the visible tab: 0 for login, 1 for registration. Only the tab listener writes it.
     */
    private var mSelectTabPosition: Int? = 0
    /**
     * Starts true. Each eye click picks the view from the current value, then flips it, so the
     * first click reveals the login password.
     */
    private var isShowPassword = true
    /**
     * Same scheme as isShowPassword, for the registration password field.
     */
    private var isRegShowPassword = true
    /**
     * True when the last 11-character login number had no stored account. fastLogin then demands
     * an SMS code; otherwise it sends an empty one.
     */
    private var isShowSmsCode : Boolean = false

    /**
     * Turns an agreement label into text with two tappable keywords that open the privacy and user
     * agreement pages through H5Router. The text is read from mCheckAgreement and then set on
     * checkBox. Both keywords must occur in that text, since indexOf returns -1 when a keyword is
     * absent.
     */
    private fun colourSpannableString(checkBox: TextView?) {
        //创建一个 SpannableStringBuilder对象
        val sb: SpannableStringBuilder = SpannableStringBuilder(mCheckAgreement?.text.toString())
    //需要变色的关键字区域

        val startPosition = mCheckAgreement?.text.toString().indexOf("隐私政策")
        // Each keyword is four characters long, so a match at index 7 gives the span 7 to 11, end
        // exclusive.
        val endPosition = startPosition+4

        val startPosition1 = mCheckAgreement?.text.toString().indexOf("用户协议")
        val endPosition1 = startPosition1+4


    //隐私政策
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                H5Router.openH5Page(this@LoginActivity, "https://assets.example/app/privacy_agreement.html")
            }
            // super runs first, so the theme colour and underline set here override the default
            // link drawing.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.color_theme)
                ds.isUnderlineText = true
            }
        }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    //用户协议
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                H5Router.openH5Page(this@LoginActivity, "https://assets.example/app/user_agreement.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.color_theme)
                ds.isUnderlineText = true
            }
        }, startPosition1, endPosition1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    //点击后没有高亮效果
        checkBox?.highlightColor = Color.TRANSPARENT
    //一定要调用setMovementMethod()方法，否则点击事件不会有响应
        checkBox?.text = sb
        checkBox?.movementMethod = LinkMovementMethod.getInstance()
    }
    /**
     * 登录
     */
    private fun fastLogin(){
        // Trimming with it <= ' ' drops leading and trailing spaces and control characters, as
        // Java's String.trim does.
        val userName = mEdName?.text.toString().trim { it <= ' ' }
        val password = mEdPassword?.text.toString().trim { it <= ' ' }
        var code = mEdSmsCode?.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(userName)){
            ToastUtil.showToast(this@LoginActivity,getString(R.string.register_null_phone))
            return
        }
        if (TextUtils.isEmpty(password)){
            ToastUtil.showToast(this@LoginActivity,getString(R.string.user_null_pw))
            return
        }
        // Accepts 6 to 20 characters inclusive. A 5-character password stops here; a 6-character
        // one passes.
        if (password.length<6 || password.length>20){
            ToastUtil.showToast(this@LoginActivity,getString(R.string.user_pw_error))
            return
        }
        if (TextUtils.isEmpty(mEdVerifyCode?.text)){
            ToastUtil.showToast(this@LoginActivity,getString(R.string.user_null_code))
            return
        }
        // Checks the typed text against the captcha held by VerifyCode. On a mismatch the image is
        // refreshed, so the next attempt is checked against a new captcha.
        val checkCode = mPicCode?.verify(mEdVerifyCode?.text.toString())
        if (!checkCode!!){
            ToastUtil.showToast(this@LoginActivity,"图片验证码不正确")
            mPicCode?.refresh()
            return
        }
        // The SMS code is required only when the phone watcher found no stored account. Otherwise
        // code is blanked, even if the hidden field still holds text.
        if (isShowSmsCode){
            if (TextUtils.isEmpty(code)){
                ToastUtil.showToast(this@LoginActivity,getString(R.string.user_sms_null_code))
                return
            }
        }else{
            code = ""
        }

        //验证隐私政策勾选
if (mLoginCheckAgreement?.isChecked == false){
    ToastUtil.showToast(this@LoginActivity,"请仔细阅读隐私政策和用户协议并勾选同意")
}else{
    // statusCode 1 marks a received reply. Any other value shows the raw response text as the
    // message.
    UserApi.login(userName, password, code) { statusCode, response ->
        if (statusCode == 1) {
            val apiResponse: ApiResponse<List<UserEntity>> = ResponseParser.parseJson(response)
            apiResponse.setNullable(false)
            // The TypeToken keeps the List<UserEntity> element type, so getResult can be cast back
            // to that list.
            apiResponse.parseResponse("0", object : TypeToken<List<UserEntity>>() {}.getType())
            if (apiResponse.isSuccess) {
                val items: List<UserEntity>? = apiResponse.getResult() as List<UserEntity>?
                if (items == null || items.isEmpty()) {
                    ToastUtils.showMessage("登录出现异常")
                } else {
                    // Only the first user in the returned list is used.
                    loginSuccess(items[0])
                }
            }else if(apiResponse.status=="131061"){
                showLogoutDialog("登录失败", apiResponse.message)
            } else {

                ToastUtils.showMessage(apiResponse.message)
            }
        } else {
            ToastUtils.showMessage(response)
        }
    }
}
    }

    /**
     * Checks the registration fields in a fixed order and stops at the first failure with a toast.
     * The order is: phone, nickname present, nickname accepted by InputValidator, password present
     * and 6 to 20 long, SMS code, then the agreement box. Only after all of them pass is the form
     * posted.
     */
    private fun fastRegister(){
        if (TextUtils.isEmpty(mEdRegName?.text)) {
            ToastUtil.showToast(this@LoginActivity,getString(R.string.register_null_phone))
            return
        }
        if (TextUtils.isEmpty(mEdNickName?.text)) {
      ToastUtil.showToast(this@LoginActivity,getString(R.string.user_null_name))
           return
        }
        if (!InputValidator.isValid(mEdNickName?.text.toString())) {
     ToastUtil.showToast(this@LoginActivity,"不能输入特殊字符")
       return
        }
        if (TextUtils.isEmpty(mEdRegPassword?.text)) {
          ToastUtil.showToast(this@LoginActivity,getString(R.string.user_null_pw))
            return
        }
        // Same inclusive 6 to 20 range as the login password.
        if (mEdRegPassword?.text?.length!! < 6 || mEdRegPassword?.text?.length!! > 20) {
      ToastUtil.showToast(this@LoginActivity,getString(R.string.user_pw_error))
            return
        }
        if (TextUtils.isEmpty(mEdRegPSmsCode?.text)){
         ToastUtil.showToast(this@LoginActivity,getString(R.string.user_sms_null_code))
            return
        }

        //验证隐私政策勾选
        if (mCheckAgreement?.isChecked == false)
        {
            ToastUtil.showToast(this@LoginActivity,"请仔细阅读隐私政策和用户协议并勾选同意")
            return
        }

        val paramMap = HashMap<String?, String?>()
        paramMap.put("userName", mEdNickName?.text.toString())
        // The password goes out as an MD5 hex digest. Phone, nickname and code are sent exactly as
        // typed, without trimming.
        paramMap.put("userPwd", Md5Util.md5Hex(mEdRegPassword?.text.toString()))
        paramMap.put("userMobileNo", mEdRegName?.text.toString())
        paramMap.put("code", mEdRegPSmsCode?.text.toString())
        val apiAction: String? = "https://portal.example/login/doRegister.do";
        // statusCode 1 means a reply arrived. The reply must then succeed and carry a non-blank
        // userId before registerSuccess runs.
        MyHttpRequest.postForm(apiAction, paramMap) { statusCode, result ->
            if (statusCode == 1) {
                val apiResponse: ApiResponse<String> =
                    ResponseParser.parseJson(result)
                apiResponse.setNullable(false)
                apiResponse.parseResponse("0", String::class.java)
                if (apiResponse.isSuccess) {
                    if (apiResponse.userId == null || apiResponse.userId.isBlank()) {
                        // 没有获取到用户
                        ToastUtils.showMessage("注册出现异常！")
                        // Returns from the callback lambda only, not from fastRegister.
                        return@postForm
                    }
                    registerSuccess(apiResponse.userId)
                } else {
                    val code = apiResponse.status ?: ""
                    if (code == "131061") {
                        showLogoutDialog("注册失败", apiResponse.message)
                    } else {
                        ToastUtils.showMessage(apiResponse.message)
                    }
                }
            } else {
                ToastUtils.showMessage(result)
            }
        }
    }

    /** 获取发送验证码 */
    private fun getSendCode(phone: String?, type: Int) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this@LoginActivity,getString(R.string.register_null_phone))
            return
        }
	    if(type==0) {
            UserApi.sendLoginCode(mEdName?.text.toString().trim { it <= ' ' }) { statusCode, result ->
                if (1 == statusCode) {
                    val apiResponse: ApiResponse<String> =
                        ResponseParser.parseJson(result)
                    apiResponse.setNullable(false)
                    apiResponse.parseResponse("0", String::class.java)
                    if (apiResponse.isSuccess) {
                        // LoginTimeCount gets 120000 ms in 1000 ms steps, a two-minute countdown
                        // on the login send button. It is started only while that button is
                        // clickable.
                        val timer: CountDownTimer =
                            LoginTimeCount(120000, 1000, mSendCode)
                        if (mSendCode != null && mSendCode!!.isClickable) {
                            timer.start()
                        }
                        ToastUtils.showMessage("短信发送成功！")
                    } else {
                        if( apiResponse.status=="131061"){
                            showLogoutDialog("短信发送失败", apiResponse.message)
                        }else{
                            ToastUtils.showMessage(apiResponse.message)
                        }
                    }
                }else{
                    ToastUtils.showMessage(result)
                }
            }
        }else{
            val apiAction: String? = "https://portal.example/login/userCode.do";
            val paramMap = HashMap<String?, String?>()
            paramMap.put("userMobileNo", phone!!)
            MyHttpRequest.postForm(apiAction, paramMap) { statusCode, result ->
                if (statusCode == 1) {
                    val apiResponse: ApiResponse<String> =
                        ResponseParser.parseJson(result)
                    apiResponse.setNullable(false)
                    apiResponse.parseResponse("0", String::class.java)
                    if (apiResponse.isSuccess) {
                        // The registration send button gets a 60000 ms countdown, half the login
                        // one, with the same clickable check.
                        val timer: CountDownTimer =
                            LoginTimeCount(60000, 1000, mIvRegSendCode)
                        if (mIvRegSendCode != null && mIvRegSendCode!!.isClickable) {
                            timer.start()
                        }
                        ToastUtils.showMessage("短信发送成功")
                    } else {

 if( apiResponse.status=="131061"){
     showLogoutDialog("短信发送失败", apiResponse.message)
 }else{
     ToastUtils.showMessage(apiResponse.message)
 }
                    }
                }else{
                    ToastUtils.showMessage(result)
                }
            }
        }
    }

    /**
     * 登录成功
     */
    private fun loginSuccess(entity: UserEntity) {
        // Sets register origin "1" on the user before it is stored.
        entity.setRegisterOrigin("1");
        /***** 登录成功	  */
        // 保存用户信息
        UserInfoStore.saveUser(entity)
        // Posts message 101 to the application's security handler when one exists, then sends the
        // login broadcast.
        SampleApplicationLike.getInstance().getSecurityHandler()?.sendEmptyMessage(101)
        sendMyBroadcast()
        // 保存登录账户
        AppPreferences.saveAccount(entity.getUserMobileNo())
        // 成功提示
        ToastUtils.showMessage("登录成功")
        // Records the login time and sets login_status to true. Result code 102 tells the calling
        // activity that a login happened, and finish then closes this screen.
        SampleApplicationLike.saveLastLoginTime()
        SharedPrefs.putBoolean( "login_status", true);
        setResult(102);
        finish();

    }

    /**
     * 注册成功
     */
    private fun registerSuccess(userId: String) {
        // Logs in with the phone and password from the registration form and no SMS code. It then
        // repeats loginSuccess's storage and broadcast steps, except saving the account through
        // AppPreferences. Instead of finishing, it opens MainFragmentActivity.
        ToastUtils.showMessage("注册成功");
        UserApi.login(mEdRegName?.text.toString(), mEdRegPassword?.text.toString(), null) { statusCode, response ->
            if (statusCode == 1) {
                var apiResponse: ApiResponse<List<UserEntity>> = ResponseParser.parseJson(response)
                apiResponse.setNullable(false)
                apiResponse.parseResponse("0", object : TypeToken<List<UserEntity>>() {}.getType())
                if (apiResponse.isSuccess) {
                    var items: List<UserEntity>? = apiResponse.getResult() as List<UserEntity>?
                    if (items == null || items.isEmpty()) {
                        ToastUtils.showMessage("登录出现异常")
                    } else {

                        val user = items!!.get(0);
                        user.setRegisterOrigin("1");
                       /***** 登录成功	  */
                        SampleApplicationLike.getInstance().getSecurityHandler()?.sendEmptyMessage(101)
                        sendMyBroadcast()
                        // 保存用户信息
                         UserInfoStore.saveUser(user)
                        SampleApplicationLike.saveLastLoginTime()
                        SharedPrefs.putBoolean( "login_status", true);
                        setResult(102);
                        val intent = Intent(this, MainFragmentActivity::class.java)
                        // With CLEAR_TOP, if MainFragmentActivity is already in the task, the
                        // activities above it, this one included, are closed.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                }else{
                    if( apiResponse.status=="131061"){
                        showLogoutDialog("登录失败", apiResponse.message)
                    }else{
                        ToastUtils.showMessage(apiResponse.message)
                    }
                }
            }
        }
    }

    /**
     * Sends a broadcast that carries only SampleApplicationLike.loginSuccessAction, with no
     * extras.
     */
    private fun sendMyBroadcast() {
        val intent = Intent()
        intent.action = SampleApplicationLike.loginSuccessAction
        sendBroadcast(intent)
    }
/**
 * Kept in a field so onDestroy can dismiss it. Each showLogoutDialog call replaces the previous
 * reference.
 */
private var mMyUsualDialog: UsualDialog? = null
    private fun showLogoutDialog(title:String,msg:String) {
        mMyUsualDialog =  UsualDialog.builder(this).
        setTitle(title).setMessage(msg)
            .setPositiveButton("联系客服") {
                // ACTION_DIAL only opens the dialer with the number filled in. It needs no call
                // permission, and the user still places the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"))
                startActivity(intent)
            }.
            setNegativeButton("取消") {
                mMyUsualDialog?.dismiss()
            }.build().show2()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_layout
    }

    /**
     * Binds every view by id. colourSpannableString must run after mCheckAgreement is bound,
     * because it reads that view's text for both labels.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        mIvBack = findViewById(R.id.btn_back)
        mTabLayout = findViewById(R.id.tab_layout)
        compatImmersionPadding(findViewById(R.id.head_layout))
        /** 登录 */
        mEdName = findViewById(R.id.ed_name)
        mIvDelete = findViewById(R.id.iv_clean)
        mEdPassword = findViewById(R.id.ed_password)
        mIvEye = findViewById(R.id.iv_eye)
        mEdVerifyCode = findViewById(R.id.ed_verify_code)
        mPicCode = findViewById(R.id.pic_code)
        mEdSmsCode = findViewById(R.id.ed_sms_code)
        mSendCode = findViewById(R.id.btn_sendCode)
        mLayoutDynamic = findViewById(R.id.layout_dynamic)
        mBtnLogin = findViewById(R.id.btn_login)
        mForgetPwd = findViewById(R.id.tv_forget_pwd)
        mLoginCheckAgreement = findViewById(R.id.login_check_agreement)
        mLayoutLogin = findViewById(R.id.layout_login)
        /** 注册 */
        mEdRegName = findViewById(R.id.ed_reg_name)
        mIvRegDelete = findViewById(R.id.iv_reg_clean)
        mEdNickName = findViewById(R.id.ed_nike_name)
        mEdRegPassword = findViewById(R.id.ed_reg_password)
        mIvRegEye = findViewById(R.id.iv_reg_eye)
        mEdRegPSmsCode = findViewById(R.id.ed_reg_sms_code)
        mIvRegSendCode = findViewById(R.id.btn_reg_sendCode)
        mCheckAgreement = findViewById(R.id.check_agreement)
        mIvRegister = findViewById(R.id.btn_register)
        mLayoutRegister = findViewById(R.id.layout_register)
        colourSpannableString(mLoginCheckAgreement)
        colourSpannableString(mCheckAgreement)
    }



    /**
     * Adds one tab per title at its index, styles the indicator and label text with the tab_expand
     * helpers, then selects the first tab.
     */
    override fun initialized() {
        /*****************设置TabLayout***************/
        mTabTitles.forEachIndexed { index, title ->
            val newTab = mTabLayout?.newTab()
            newTab?.text = title
            mTabLayout?.addTab(newTab!!, index)
        }

        // 指示器样式
        val indicator: BaseIndicator = LinearIndicator::class.java.newInstance()
        indicator.bindTabLayout(mTabLayout!!)
        (indicator as LinearIndicator).setWidth(28.toPx()).setHeight(2.toPx())
            .setColor(ContextCompat.getColor(this@LoginActivity,R.color.color_white)).bind()
        // 标签文字样式
        val tabText: BaseText = BaseText::class.java.newInstance()
        tabText.bindTabLayout(mTabLayout!!)
        // Labels are bold in both states, at size 15 when unselected and 18 when selected.
        tabText.setNormalTextBold(true).setSelectTextBold(true).setNormalTextSize(15f)
            .setSelectTextSize(18f).bind()
        mTabLayout?.getTabAt(0)?.select()
    }

    /**
     * Dismissing here keeps a dialog that is still showing from outliving the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mMyUsualDialog != null) {
            mMyUsualDialog?.dismiss()
        }
    }

    override fun setListeners() {
        mIvBack?.setOnClickListener {
            finish()
        }
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Chooses the layout by tab text, not position. A tab whose text matches neither title
            // changes nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when(tab?.text){
                    mTabTitles[0]->{
                        mSelectTabPosition = 0
                        mLayoutLogin?.visibility = View.VISIBLE
                        mLayoutRegister?.visibility = View.GONE
                    }
                    mTabTitles[1] ->{
                        mSelectTabPosition = 1
                        mLayoutLogin?.visibility = View.GONE
                        mLayoutRegister?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // 登录
        mEdName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // 文本变化之前调用此方法
            }

            // Only input of exactly 11 characters updates the SMS row. Any other length keeps the
            // last decision, so deleting one digit from a checked number leaves the row as it was.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 当文本正在变化时调用此方法，s 为变化后的文本
                if (s.length == 11){
                    // A number with a stored account hides the SMS row. An unknown number shows it
                    // and makes fastLogin require the code.
                    if (AppPreferences.hasAccount(s.toString())){
                        mLayoutDynamic?.visibility = View.GONE
                        isShowSmsCode = false
                    }else{
                        mLayoutDynamic?.visibility = View.VISIBLE
                        isShowSmsCode = true
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // 文本变化之后调用此方法
            }
        })
        mIvDelete?.setOnClickListener {
            mEdName?.setText("")
        }
        mIvEye?.setOnClickListener {
            when(isShowPassword){
                true ->{
                    mIvEye?.setImageResource(R.drawable.ic_eye)
                    mEdPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                false ->{
                    mIvEye?.setImageResource(R.drawable.ic_eye_close)
                    mEdPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            // Swapping the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            mEdPassword?.setSelection(mEdPassword?.length() ?: 0)
            // Flipped after use, so the flag always names the state the next click will apply.
            isShowPassword = !isShowPassword
        }
        mPicCode?.setOnClickListener {
            mPicCode?.refresh()
        }
        mSendCode?.setOnClickListener {
            // Type 0 routes to the login code request.
            getSendCode(mEdName?.text.toString(),0)
        }
        mBtnLogin?.setOnClickListener {
            fastLogin()
        }
        mForgetPwd?.setOnClickListener {
            startActivity(Intent(this@LoginActivity,FindPasswordActivity::class.java))
        }
        // 注册
        mIvRegDelete?.setOnClickListener {
            mEdRegName?.setText("")
        }
        mIvRegEye?.setOnClickListener {
            when(isRegShowPassword){
                true ->{
                    mIvRegEye?.setImageResource(R.drawable.ic_eye)
                    mEdRegPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                false ->{
                    mIvRegEye?.setImageResource(R.drawable.ic_eye_close)
                    mEdRegPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            mEdRegPassword?.setSelection(mEdRegPassword?.length() ?: 0)
            isRegShowPassword = !isRegShowPassword
        }
        mIvRegSendCode?.setOnClickListener {
            // Type 1 routes to the registration code endpoint with the registration phone.
            getSendCode(mEdRegName?.text.toString(),1)
        }
        mIvRegister?.setOnClickListener {
            fastRegister()
        }
    }



    override fun loadDataSuccess(`object`: Any?, requestTag: String?) {

    }

}
